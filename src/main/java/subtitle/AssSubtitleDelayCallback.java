package subtitle;

import app.subtitle.SubtitleDelayCallback;
import app.subtitle.SubtitleTextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * An ASS/SSA subtitle file: its Dialogue lines become cues. Their size follows the player's ASS
 * font scale, which applyTo reads.
 */
public class AssSubtitleDelayCallback extends SubtitleDelayCallback {
    public float fontScale = 1.0f;

    public AssSubtitleDelayCallback(String path) {
        super(path);
    }

    @Override
    public boolean isAss() {
        return true;
    }

    /**
     * Takes over the player's ASS font scale for the cues shown from now on.
     */
    public void applyTo(IjkMediaPlayer player) {
        if (player != null) {
            fontScale = player.getAssFontScale();
        }
    }

    /**
     * Reads the [Events] section: its Format line tells where Start, End and Text stand; Text is
     * the last field and may hold commas.
     */
    @Override
    public List<Cue> parse(List<String> lines) {
        List<Cue> result = new ArrayList<>();
        int startField = 1, endField = 2, textField = 9;
        boolean events = false;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.startsWith("[")) {
                events = line.equalsIgnoreCase("[Events]");
                continue;
            }
            if (!events) {
                continue;
            }
            if (line.startsWith("Format:")) {
                String[] names = line.substring(7).split(",");
                for (int i = 0; i < names.length; i++) {
                    String name = names[i].trim();
                    if (name.equalsIgnoreCase("Start")) startField = i;
                    else if (name.equalsIgnoreCase("End")) endField = i;
                    else if (name.equalsIgnoreCase("Text")) textField = i;
                }
            } else if (line.startsWith("Dialogue:")) {
                String[] fields = line.substring(9).split(",", textField + 1);
                if (fields.length <= textField) {
                    continue;
                }
                long start = parseTime(fields[startField].trim());
                long end = parseTime(fields[endField].trim());
                String text = SubtitleTextUtils.stripAssTags(fields[textField]);
                if (start >= 0 && end > start && text != null) {
                    result.add(new Cue(start, end, text.replace("<BR/>", "\n")));
                }
            }
        }
        return result;
    }
}
