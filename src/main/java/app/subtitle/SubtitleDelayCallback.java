package app.subtitle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import subtitle.AssSubtitleDelayCallback;

/**
 * A subtitle file loaded beside the player (SubRip or WebVTT here, ASS/SSA in
 * AssSubtitleDelayCallback): its cues, whether it is shown, and the delay the sync bar sets.
 */
public class SubtitleDelayCallback {

    public static class Cue {
        public final long start;
        public final long end;
        public final String text;

        public Cue(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    public final String path;
    /**
     * null when the file could not be read.
     */
    public List<Cue> cues;
    /**
     * Milliseconds the cues are shown later (negative: earlier).
     */
    public int delay;
    public boolean enabled = true;

    public SubtitleDelayCallback(String path) {
        this.path = path;
        try {
            cues = parse(readLines(path));
        } catch (IOException e) {
            e.printStackTrace();
            cues = null;
        }
    }

    /**
     * Opens a subtitle file with the reader its extension needs.
     */
    public static SubtitleDelayCallback open(String path) {
        String lower = path.toLowerCase(Locale.ENGLISH);
        if (lower.endsWith(".ass") || lower.endsWith(".ssa")) {
            return new AssSubtitleDelayCallback(path);
        }
        return new SubtitleDelayCallback(path);
    }

    public String getPath() {
        return path;
    }

    public int getDelay() {
        return delay;
    }

    public void onDelayChanged(int delayMs) {
        delay = delayMs;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True when the file could not be read, so there is no delay to adjust.
     */
    public boolean isAvailable() {
        return cues == null;
    }

    public boolean isAss() {
        return false;
    }

    /**
     * The text to show at a playback position, or null when no cue covers it.
     */
    public String textAt(long positionMs) {
        if (cues == null) {
            return null;
        }
        long time = positionMs - delay;
        StringBuilder text = null;
        for (Cue cue : cues) {
            if (cue.start <= time && time < cue.end) {
                if (text == null) {
                    text = new StringBuilder(cue.text);
                } else {
                    text.append('\n').append(cue.text);
                }
            }
        }
        return text == null ? null : text.toString();
    }

    public static List<String> readLines(String path) throws IOException {
        byte[] data;
        try (InputStream in = new FileInputStream(new File(path))) {
            data = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        String text = new String(data, StandardCharsets.UTF_8);
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\r\n|\n|\r", -1)) {
            lines.add(line);
        }
        return lines;
    }

    /**
     * SubRip and WebVTT: blocks whose time line holds "start --> end", followed by the text lines
     * up to a blank line.
     */
    public List<Cue> parse(List<String> lines) {
        List<Cue> result = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            int arrow = line.indexOf("-->");
            if (arrow < 0) {
                continue;
            }
            long start = parseTime(line.substring(0, arrow).trim());
            String endPart = line.substring(arrow + 3).trim();
            int space = endPart.indexOf(' ');
            long end = parseTime(space > 0 ? endPart.substring(0, space) : endPart);
            StringBuilder text = new StringBuilder();
            while (i + 1 < lines.size() && !lines.get(i + 1).trim().isEmpty()) {
                i++;
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(SubtitleTextUtils.stripHtmlTags(lines.get(i).trim()));
            }
            if (start >= 0 && end > start) {
                result.add(new Cue(start, end, text.toString()));
            }
        }
        return result;
    }

    /**
     * "h:mm:ss,mmm", "hh:mm:ss.mmm", "mm:ss.mmm" or ASS's "h:mm:ss.cc"; -1 when it is none of them.
     */
    public static long parseTime(String time) {
        try {
            String[] parts = time.replace(',', '.').split(":");
            long ms = 0;
            for (int i = 0; i < parts.length - 1; i++) {
                ms = ms * 60 + Long.parseLong(parts[i].trim());
            }
            String last = parts[parts.length - 1].trim();
            int dot = last.indexOf('.');
            long seconds = Long.parseLong(dot < 0 ? last : last.substring(0, dot));
            long fraction = 0;
            if (dot >= 0) {
                String digits = (last.substring(dot + 1) + "000").substring(0, 3);
                fraction = Long.parseLong(digits);
            }
            return (ms * 60 + seconds) * 1000 + fraction;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
