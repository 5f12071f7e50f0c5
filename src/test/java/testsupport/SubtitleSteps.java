package testsupport;

import android.app.Activity;
import android.media.MediaMetadataRetriever;

import com.bridania.inplayer.widget.VideoPlayerFragment;
import com.bridania.xdplayer.activities.PlayerActivity;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * The user's steps to a video's subtitle menu: a one-hour video (and any files beside it) placed in
 * storage, the app started, its folder and the video tapped, the player's menu opened.
 */
public final class SubtitleSteps {
    public static final int HOUR = 3600000;

    private SubtitleSteps() {
    }

    /**
     * A one-hour video the device can play, with distinct bytes so its hash is its own.
     */
    public static File putVideo(AppDriver driver, String relativePath) {
        byte[] movie = new byte[150000];
        for (int i = 0; i < movie.length; i++) {
            movie[i] = (byte) (i * 31 + relativePath.length());
        }
        File video = driver.putFile(relativePath, movie);
        for (String source : new String[]{video.getPath(), "file://" + video.getPath()}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(HOUR, 0));
        }
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(HOUR));
        return video;
    }

    /**
     * SubRip text with one cue a line pair: start second, end second, text.
     */
    public static byte[] srt(Object... cues) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < cues.length; i += 3) {
            text.append(i / 3 + 1).append('\n').append(time((Integer) cues[i])).append(" --> ")
                    .append(time((Integer) cues[i + 1])).append('\n').append(cues[i + 2]).append("\n\n");
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String time(int seconds) {
        return String.format("%02d:%02d:%02d,000", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * From the app's start: the Video tab's folder, then the video; returns the player shown.
     */
    public static VideoPlayerFragment play(AppDriver driver, String folder, String video) {
        driver.start();
        driver.tap(folder);
        Activity player = driver.tap(video);
        return ((PlayerActivity) player).playerFragment;
    }

    /**
     * The player's top menu, then its Subtitle entry.
     */
    public static void openSubtitleMenu(AppDriver driver, VideoPlayerFragment player) {
        player.rootView.findViewById(R.id.more).performClick();
        driver.settle();
        driver.tap("Subtitle");
    }

    /**
     * Lets the app run until the condition holds (work on the app's own threads, a local server).
     */
    public static void settleUntil(AppDriver driver, BooleanSupplier condition) {
        for (int round = 0; round < 40 && !condition.getAsBoolean(); round++) {
            driver.settle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the app never got there; shown: " + driver.texts());
        }
    }
}
