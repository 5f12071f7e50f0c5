/*
 * Tests how the subtitle menu switches between the .srt beside the video, the video's embedded
 * text track and no subtitles. A Robolectric shadow of MediaPlayer reports three tracks and
 * selects only the text track at index 2. It delivers that track's line through the app's
 * timed-text listener, posted on the main looper. Each test plays the video, picks a menu entry
 * and checks the label; the last test runs without the shadow, so only the file exists there.
 */
package app.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Handler;
import android.os.Looper;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import testsupport.AppDriver;
import testsupport.SubtitleSteps;

/**
 * Choosing what subtitles show: the .srt lying beside the video, the video's own (embedded) track,
 * or none.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleTracksTest {

    /**
     * The device's player for a video that carries an English text track (track 2) beside its
     * video and audio tracks; the selected text track's line is "Embedded line".
     */
    @Implements(MediaPlayer.class)
    public static class ShadowSubtitledPlayer extends ShadowMediaPlayer {
        /**
         * The MediaPlayer this shadow belongs to, used to reach its listener field.
         */
        @RealObject
        public MediaPlayer real;
        /**
         * Index of the selected text track, or -1 when none is selected.
         */
        public int selectedText = -1;

        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            // Track types 1, 2 and 3 (video, audio and timed text in MediaPlayer.TrackInfo) fill
            // indices 0, 1 and 2; only the text track is tagged "eng", the others "und".
            MediaPlayer.TrackInfo[] tracks = new MediaPlayer.TrackInfo[3];
            for (int type = 1; type <= 3; type++) {
                MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_LANGUAGE, type == 3 ? "eng" : "und");
                // TrackInfo's (int, MediaFormat) constructor is not public, so it is called
                // through reflection.
                tracks[type - 1] = ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                        ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, format));
            }
            return tracks;
        }

        @Implementation
        protected int getSelectedTrack(int type) {
            // Video and audio report their own index (type 1 gives 0, type 2 gives 1); text
            // reports the current selection.
            return type == 3 ? selectedText : type - 1;
        }

        @Implementation
        protected void selectTrack(int index) {
            // Selecting any index other than the text track does nothing.
            if (index == 2) {
                selectedText = index;
                showText(new TimedText("Embedded line", null));
            }
        }

        @Implementation
        protected void deselectTrack(int index) {
            // Deselecting a track that is not selected changes nothing.
            if (index == selectedText) {
                selectedText = -1;
                showText(null);
            }
        }

        /**
         * As the device's player does, the text comes to the listener on the main thread later.
         */
        public void showText(TimedText text) {
            // Reads the listener the app registered from MediaPlayer's private field; a null text
            // sent to it clears the line.
            MediaPlayer.OnTimedTextListener listener = ReflectionHelpers.getField(real, "mOnTimedTextListener");
            // Posting delays delivery until the main looper runs, instead of calling the listener
            // inside selectTrack.
            new Handler(Looper.getMainLooper()).post(() -> listener.onTimedText(real, text));
        }
    }

    @Test
    @Config(shadows = ShadowSubtitledPlayer.class)
    public void choosesTheFileTheEmbeddedTrackOrNone() {
        AppDriver driver = new AppDriver().grantStorage();
        SubtitleSteps.putVideo(driver, "Movies/Trip/beach.mp4");
        driver.putFile("Movies/Trip/beach.srt", SubtitleSteps.srt(0, 3000, "From the file"));
        VideoPlayerFragment player = SubtitleSteps.play(driver, "Trip", "beach.mp4");
        // The .srt beside the video is loaded as soon as playback starts.
        assertEquals("From the file", player.subtitleLabel.getText().toString());

        SubtitleSteps.openSubtitleMenu(driver, player);
        assertNotNull(driver.find("beach.srt"));
        driver.tap("Select subtitle");
        // The embedded track is listed by its number among the text tracks plus its language.
        driver.tap("Subtitle 1 - eng");
        // The line is checked before and after settle, so the delayed timed-text delivery must
        // leave it unchanged.
        assertEquals("Embedded line", player.subtitleLabel.getText().toString());
        driver.settle();
        assertEquals("Embedded line", player.subtitleLabel.getText().toString());

        SubtitleSteps.openSubtitleMenu(driver, player);
        assertNotNull(driver.find("Subtitle 1 - eng"));
        driver.tap("Select subtitle");
        driver.tap("None");
        // Choosing None empties the label.
        assertEquals("", player.subtitleLabel.getText().toString());
        SubtitleSteps.openSubtitleMenu(driver, player);
        assertNotNull(driver.find("None"));
        driver.tap("Select subtitle");
        // The file's menu entry is its full path, taken here from player.subtitleDelay.
        driver.tap(player.subtitleDelay.getPath());
        assertEquals("From the file", player.subtitleLabel.getText().toString());
    }

    @Test
    @Config(shadows = ShadowSubtitledPlayer.class)
    public void turnsTheOnlyEmbeddedTrackOnAndOff() {
        AppDriver driver = new AppDriver().grantStorage();
        SubtitleSteps.putVideo(driver, "Movies/Trip/beach.mp4");
        VideoPlayerFragment player = SubtitleSteps.play(driver, "Trip", "beach.mp4");
        SubtitleSteps.openSubtitleMenu(driver, player);
        // With only an embedded track, the menu offers a single on/off entry instead of a list.
        driver.tap("Turn subtitles on");
        assertEquals("Embedded line", player.subtitleLabel.getText().toString());
        SubtitleSteps.openSubtitleMenu(driver, player);
        driver.tap("Turn off");
        assertEquals("", player.subtitleLabel.getText().toString());
    }

    @Test
    public void turnsTheOnlySubtitleOffAndOn() {
        AppDriver driver = new AppDriver().grantStorage();
        SubtitleSteps.putVideo(driver, "Movies/Trip/beach.mp4");
        driver.putFile("Movies/Trip/beach.srt", SubtitleSteps.srt(0, 3000, "From the file"));
        VideoPlayerFragment player = SubtitleSteps.play(driver, "Trip", "beach.mp4");
        SubtitleSteps.openSubtitleMenu(driver, player);
        // The same single entry appears for a lone .srt; after turning it off, None is shown as
        // the current choice.
        driver.tap("Turn off");
        assertEquals("", player.subtitleLabel.getText().toString());
        SubtitleSteps.openSubtitleMenu(driver, player);
        assertNotNull(driver.find("None"));
        driver.tap("Turn subtitles on");
        assertEquals("From the file", player.subtitleLabel.getText().toString());
    }
}
