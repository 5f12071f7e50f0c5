/*
 * Plays a video with a subtitle, changes size, colour and background in the style panel, and
 * checks the label. Going back and opening the same video again then shows the chosen style was
 * kept. The panel hides the label and pauses playback while it is open, and closing it brings both
 * back. A second test moves the ASS font-scale slider and checks the percentage shown, the
 * player's scale and the label size.
 */
package subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;
import testsupport.SubtitleSteps;

/**
 * The subtitle style: size, colour and background box from the style panel, kept for later
 * videos; the font scale of ASS subtitles.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleStylePanelTest {
    /**
     * Storage permissions are granted, so the app can list the media the tests put on storage.
     */
    public AppDriver driver = new AppDriver().grantStorage();

    /**
     * Converts sp to pixels with the scaled density, e.g. 20 sp at a density of 2 gives 40 px; the
     * assertions allow 0.5 px either way.
     */
    public float sp(VideoPlayerFragment player, float size) {
        return size * player.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void styleChosenShowsAndIsKeptForLaterVideos() {
        SubtitleSteps.putVideo(driver, "Movies/Trip/beach.mp4");
        driver.putFile("Movies/Trip/beach.srt", SubtitleSteps.srt(0, 3000, "Hello"));
        VideoPlayerFragment player = SubtitleSteps.play(driver, "Trip", "beach.mp4");
        // The label starts at 20 sp before any style is chosen.
        assertEquals(sp(player, 20), player.subtitleLabel.getTextSize(), 0.5f);
        SubtitleSteps.openSubtitleMenu(driver, player);
        driver.tap("Subtitle style");
        assertTrue(driver.find("Subtitle sample").isShown());
        assertFalse(player.subtitleLabel.isShown());
        assertFalse(player.isPlaying());

        SeekBar size = player.rootView.findViewById(R.id.subtitle_size_seek_bar);
        // Progress 25 is expected to give 40 sp, as assertStyle checks.
        size.setProgress(25);
        RecyclerView colours = player.rootView.findViewById(R.id.hList);
        // A RecyclerView creates its rows only when laid out, so without measure and layout
        // getChildAt(1) would find no row; the second swatch is expected to be yellow.
        colours.measure(0, 0);
        colours.layout(0, 0, 320, 40);
        colours.getChildAt(1).performClick();
        // Switches to the background settings, where the seek bar at 128 gives black at alpha 128.
        driver.tap("Background");
        ((SeekBar) player.rootView.findViewById(R.id.cx)).setProgress(128);
        driver.tap("Close");
        assertTrue(player.subtitleLabel.isShown());
        assertTrue(player.isPlaying());
        assertStyle(player);

        // Leaves the player and opens the same video from the list; tap returns the top activity,
        // which is the new PlayerActivity.
        player.rootView.findViewById(R.id.back).performClick();
        driver.settle();
        player = ((com.bridania.xdplayer.activities.PlayerActivity) driver.tap("beach.mp4")).playerFragment;
        assertStyle(player);
    }

    /**
     * Expects 40 sp text, yellow colour and a half-transparent black box.
     */
    public void assertStyle(VideoPlayerFragment player) {
        assertEquals(sp(player, 40), player.subtitleLabel.getTextSize(), 0.5f);
        assertEquals(Color.YELLOW, player.subtitleLabel.getCurrentTextColor());
        assertEquals(Color.argb(128, 0, 0, 0), player.subtitleLabel.customBackgroundColor);
    }

    @Test
    public void assFontScaleSizesAssSubtitles() {
        SubtitleSteps.putVideo(driver, "Movies/Trip/beach.mp4");
        // One dialogue line from 0 to one hour, so it is on screen at once; the {\b1} tag must not
        // appear in the label text.
        driver.putFile("Movies/Trip/beach.ass", ("[Script Info]\nTitle: x\n\n[Events]\n"
                + "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                + "Dialogue: 0,0:00:00.00,1:00:00.00,Default,,0,0,0,,{\\b1}Big, bold\n").getBytes(StandardCharsets.UTF_8));
        VideoPlayerFragment player = SubtitleSteps.play(driver, "Trip", "beach.mp4");
        assertEquals("Big, bold", player.subtitleLabel.getText().toString());
        SubtitleSteps.openSubtitleMenu(driver, player);
        driver.tap("Subtitle style");
        assertTrue(driver.find("100%").isShown());
        // The scale seek bar is taken from the view two levels above the "100%" label.
        SeekBar scale = (SeekBar) ((View) driver.find("100%").getParent().getParent()).findViewById(R.id.subtitle_size_seek_bar);
        // Progress 20 shows 150% and a scale of 1.5, so the 20 sp default becomes 30 sp.
        scale.setProgress(20);
        assertTrue(driver.find("150%").isShown());
        assertEquals(1.5f, player.player.getAssFontScale(), 0.001f);
        assertEquals(sp(player, 30), player.subtitleLabel.getTextSize(), 0.5f);
    }
}
