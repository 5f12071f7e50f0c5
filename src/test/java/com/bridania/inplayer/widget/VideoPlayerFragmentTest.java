/*
 * Exercises the video player through PlayerDriver, which places videos of a given length on the
 * device, opens them from the file list and taps the player's controls. The tests cover held seek
 * buttons, next and previous at the list's ends, advancing and closing when videos end, resume
 * positions, aspect modes, and the error dialog for a file that cannot play. Time moves only when
 * the main looper is idled or the driver settles, so each test decides when repeats and video ends
 * happen.
 */
package com.bridania.inplayer.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.bridania.xdplayer.activities.PlayerActivity;
import com.bridania.xdplayer.activities.SettingWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.PlayerDriver;

/**
 * The player's own rules: hold-to-seek, next and previous at the list's ends, what follows a video's
 * end, resuming where a video was left, the aspect modes and the playback error dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentTest {
    /**
     * A new device is made for each test.
     */
    public final PlayerDriver device = new PlayerDriver();

    @Test
    public void holdingSeekButtonsMovesTenSecondsPerStep() {
        device.putVideo("Movies/a.mp4", 600000);
        device.open("Movies", "a.mp4");
        VideoPlayerFragment player = device.fragment();
        // Pausing keeps the position from moving except by seeking.
        device.player().findViewById(R.id.play_pause).performClick();
        int start = player.getCurrentPosition();
        // Tapping the video shows the controls, so the seek buttons can be touched.
        device.tapVideo();
        View forward = device.player().findViewById(R.id.video_ff10);
        PlayerDriver.touch(forward, MotionEvent.ACTION_DOWN);
        // Held for 1.2 s: the first step and two repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("+30s\n" + app.util.DurationFormatter.formatDuration(start + 30000), player.seekHint.getText().toString());
        PlayerDriver.touch(forward, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        // After release and idle, the position is start + 30000 ms.
        assertEquals(start + 30000, player.getCurrentPosition());
        device.driver.settle();
        assertEquals(View.GONE, player.seekHint.getVisibility());
        device.tapVideo();
        View back = device.player().findViewById(R.id.video_rew10);
        PlayerDriver.touch(back, MotionEvent.ACTION_DOWN);
        // A short press makes a single 10 s step back, from +30 s to +20 s.
        PlayerDriver.touch(back, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start + 20000, player.getCurrentPosition());
    }

    @Test
    public void nextAndPreviousStopAtTheListEnds() {
        device.putVideo("Movies/a.mp4", 600000);
        device.putVideo("Movies/b.mp4", 600000);
        device.open("Movies", "a.mp4");
        VideoPlayerFragment player = device.fragment();
        device.tapControl("Prev");
        // On the first video, Prev only shows a toast and stays on a.mp4.
        assertEquals("No previous video", ShadowToast.getTextOfLatestToast());
        assertTrue(player.currentPath.endsWith("/a.mp4"));
        device.tapControl("Next");
        assertTrue(player.currentPath.endsWith("/b.mp4"));
        assertTrue(player.isPlaying());
        device.tapControl("Next");
        assertEquals("No next video", ShadowToast.getTextOfLatestToast());
        assertTrue(player.currentPath.endsWith("/b.mp4"));
        device.tapControl("Prev");
        assertTrue(player.currentPath.endsWith("/a.mp4"));
        // The list panel plays the entry tapped.
        device.tapControl("List");
        device.driver.tap("b.mp4");
        assertTrue(player.currentPath.endsWith("/b.mp4"));
        // Picking an entry also hides the list panel.
        assertEquals(View.GONE, device.player().findViewById(R.id.play_list_panel).getVisibility());
    }

    @Test
    public void theEndOfAVideoPlaysTheNextAndTheLastClosesThePlayer() {
        device.putVideo("Movies/a.mp4", 8000);
        device.putVideo("Movies/b.mp4", 8000);
        device.open("Movies", "a.mp4");
        VideoPlayerFragment player = device.fragment();
        // Settling runs the 8 s video to its end; the same fragment then plays b.mp4 instead of a
        // new player taking over.
        device.driver.settle();
        assertSame(player, device.fragment());
        assertTrue(player.currentPath.endsWith("/b.mp4"));
        assertTrue(player.isPlaying());
        device.driver.settle();
        // Two more settles run b.mp4 out, and with no next video the player closes back to the
        // file list.
        device.driver.settle();
        assertTrue(device.driver.top() instanceof FileExplorerActivity);
    }

    @Test
    public void reopenedVideoResumesWhereItWasLeftUnlessNearItsEnd() {
        device.putVideo("Movies/a.mp4", 600000);
        device.putVideo("Movies/b.mp4", 38000);
        device.open("Movies", "a.mp4");
        // Settling lets a.mp4 play for at least 10 s, so it has a position to resume from.
        device.driver.settle();
        int left = device.fragment().getCurrentPosition();
        assertTrue(left >= 10000);
        device.tapControl("Back");
        device.driver.tap("a.mp4");
        VideoPlayerFragment player = device.fragment();
        // The reopened video resumes no earlier than where it was left and less than 6 s after
        // that.
        assertTrue(player.getCurrentPosition() >= left);
        assertTrue(player.getCurrentPosition() < left + 6000);
        device.tapControl("Back");

        device.driver.tap("b.mp4");
        player = device.fragment();
        device.player().findViewById(R.id.play_pause).performClick();
        int start = player.getCurrentPosition();
        device.tapVideo();
        View forward = device.player().findViewById(R.id.video_ff10);
        // Up to three 10 s steps, stopping once past 33 s, which is within 5 s of the 38 s end.
        for (int i = 0; i < 3 && player.getCurrentPosition() < 33000; i++) {
            PlayerDriver.touch(forward, MotionEvent.ACTION_DOWN);
            PlayerDriver.touch(forward, MotionEvent.ACTION_UP);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(player.getCurrentPosition() >= 33000);
        device.tapControl("Back");
        device.driver.tap("b.mp4");
        // A position that close to the end is not resumed, so b.mp4 starts within 6 s of its
        // earlier start.
        assertTrue(device.fragment().getCurrentPosition() < start + 6000);
    }

    @Test
    public void aspectButtonStepsThroughModesAndTheChoiceIsRememberedWhenSet() {
        // Every MediaPlayer created reports 1920x1080, so the expected sizes follow a 16:9
        // picture.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1920);
            ReflectionHelpers.setField(shadow, "videoHeight", 1080);
        });
        device.putVideo("Movies/a.mp4", 600000);
        shadowOf(device.driver.start()).clickMenuItem(R.id.setting);
        device.driver.settle();
        // Turns on the setting that keeps the aspect choice when a video is reopened.
        device.driver.tap("Remember aspect ratio");
        device.driver.top().onBackPressed();
        device.driver.settle();
        device.driver.tap("Movies");
        device.driver.tap("a.mp4");
        View surface = device.fragment().videoView.renderView;
        int width = device.fragment().videoView.getWidth();
        int height = device.fragment().videoView.getHeight();
        // Fit: the whole picture, 16:9.
        assertEquals(width, surface.getWidth());
        // Fit uses integer division, e.g. a 1080 px wide view gets 1080 * 1080 / 1920 = 607 px of
        // height.
        assertEquals(width * 1080 / 1920, surface.getHeight());
        device.player().findViewById(R.id.aspect).performClick();
        device.driver.settle();
        // Fill: the height filled, the sides cut.
        assertEquals(height, surface.getHeight());
        // Fill keeps the height and gives width = height * 1920 / 1080, truncated.
        assertEquals((int) (height * (1920f / 1080)), surface.getWidth());
        // Four more presses, five in all from fit, reach forced 4:3.
        for (int i = 0; i < 4; i++) {
            device.player().findViewById(R.id.aspect).performClick();
        }
        device.driver.settle();
        // 4:3 forced.
        assertEquals(width, surface.getWidth());
        // Forced 4:3 keeps the width and gives height = width * 3 / 4, truncated.
        assertEquals((int) (width / (4f / 3)), surface.getHeight());
        device.tapControl("Back");
        device.driver.tap("a.mp4");
        // On reopening, the remembered mode is 5.
        assertEquals(5, device.fragment().videoView.aspectRatio);
    }

    @Test
    public void videoThatCannotPlayShowsErrorDialogWithHelpAndFeedback() {
        device.putVideo("Movies/a.mp4", 600000);
        // Ten zero bytes cannot be decoded, so playback of this file fails.
        device.driver.putFile("Movies/broken.mp4", new byte[10]);
        device.open("Movies", "broken.mp4");
        assertTrue(device.player().playbackFailed);
        assertNotNull(device.driver.find("This video can't be played."));
        device.driver.tap("Help");
        assertTrue(device.driver.top() instanceof SettingWebViewActivity);
        // Help opens the web view screen with "Help" in its "content" extra; closing it returns to
        // the file list.
        assertEquals("Help", device.driver.top().getIntent().getStringExtra("content"));
        device.driver.top().finish();
        device.driver.settle();
        assertTrue(device.driver.top() instanceof FileExplorerActivity);

        device.driver.tap("broken.mp4");
        device.driver.tap("Feedback");
        // Feedback first asks a question, and "Not now" returns to the file list.
        assertNotNull(device.driver.find("Not now"));
        device.driver.tap("Not now");
        assertTrue(device.driver.top() instanceof FileExplorerActivity);
    }
}
