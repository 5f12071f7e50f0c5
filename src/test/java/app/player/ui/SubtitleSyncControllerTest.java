/*
 * Plays a video with a matching .srt file through SubtitleSteps, changes the delay from the delay
 * bar in the subtitle menu, and reads which cue the subtitle label shows. The bar's text holds the
 * delay in seconds with one decimal, while getDelay returns milliseconds. The second test turns
 * the setting on by writing true under its preference key, then moves between two videos in one
 * folder to check that the delay stays with the video it was set on.
 */
package app.player.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppPreferences;
import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;
import testsupport.SubtitleSteps;

/**
 * The subtitle delay bar, and the delay kept per video when the "remember subtitle" setting is on.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleSyncControllerTest {
    public AppDriver driver = new AppDriver().grantStorage();

    /**
     * Taps a video by name in the list now on screen, so the folder must already be showing, as it
     * is after close.
     */
    public VideoPlayerFragment open(String video) {
        return ((com.bridania.xdplayer.activities.PlayerActivity) driver.tap(video)).playerFragment;
    }

    /**
     * Returns the bar's text field, which lives in the activity rather than in the fragment's root
     * view.
     */
    public EditText openDelayBar(VideoPlayerFragment player) {
        SubtitleSteps.openSubtitleMenu(driver, player);
        driver.tap("Subtitle delay");
        return player.activity.findViewById(R.id.adjust_text);
    }

    /**
     * Leaves the player through its back button; settle lets the folder list come back before the
     * next tap.
     */
    public void close(VideoPlayerFragment player) {
        player.rootView.findViewById(R.id.back).performClick();
        driver.settle();
    }

    /**
     * Sends a real touch down and up 50 ms apart instead of performClick, so listeners that act on
     * touch events are reached; idling in between runs whatever the down posted.
     */
    public void tap(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        driver.settle();
    }

    @Test
    public void delayShiftsTheSubtitles() {
        SubtitleSteps.putVideo(driver, "Movies/Trip/beach.mp4");
        driver.putFile("Movies/Trip/beach.srt", SubtitleSteps.srt(0, 300, "Hello", 300, 3600, "Later"));
        VideoPlayerFragment player = SubtitleSteps.play(driver, "Trip", "beach.mp4");
        assertEquals("Hello", player.subtitleLabel.getText().toString());

        EditText delay = openDelayBar(player);
        assertEquals("0.0", delay.getText().toString());
        // -300 seconds moves the later cue to the start, so "Later" shows instead of "Hello".
        delay.setText("-300");
        driver.settle();
        assertEquals("Later", player.subtitleLabel.getText().toString());
        // Each add step is +0.1 s: -300.0 becomes -299.9, or -299,900 ms.
        tap(player.activity.findViewById(R.id.adjust_add));
        assertEquals("-299.9", delay.getText().toString());
        assertEquals(-299900, player.subtitleDelay.getDelay());
        // Two reduce steps of 0.1 s take -299.9 to -300.1, or -300,100 ms.
        tap(player.activity.findViewById(R.id.adjust_reduce));
        tap(player.activity.findViewById(R.id.adjust_reduce));
        assertEquals(-300100, player.subtitleDelay.getDelay());
    }

    @Test
    public void delayIsKeptPerVideoWhileTheSettingIsOn() {
        // commit writes at once, so the value is stored before the player is opened.
        AppPreferences.getPreferences(driver.app).edit().putBoolean("yw1w9Q6K", true).commit();
        SubtitleSteps.putVideo(driver, "Movies/Trip/beach.mp4");
        driver.putFile("Movies/Trip/beach.srt", SubtitleSteps.srt(0, 300, "Hello", 300, 3600, "Later"));
        SubtitleSteps.putVideo(driver, "Movies/Trip/dunes.mp4");
        driver.putFile("Movies/Trip/dunes.srt", SubtitleSteps.srt(0, 300, "Sand", 300, 3600, "More sand"));
        VideoPlayerFragment player = SubtitleSteps.play(driver, "Trip", "beach.mp4");
        openDelayBar(player).setText("-300");
        driver.settle();
        close(player);

        player = open("dunes.mp4");
        // The other video shows its first cue, so the delay set on beach.mp4 did not carry over to
        // it.
        assertEquals("Sand", player.subtitleLabel.getText().toString());
        close(player);
        player = open("beach.mp4");
        // Reopened, beach.mp4 gets its -300 s delay back.
        assertEquals("Later", player.subtitleLabel.getText().toString());
        assertEquals("-300.0", openDelayBar(player).getText().toString());
        close(player);

        AppPreferences.getPreferences(driver.app).edit().putBoolean("yw1w9Q6K", false).commit();
        // With the setting off, the stored delay is not applied and the first cue shows.
        player = open("beach.mp4");
        assertEquals("Hello", player.subtitleLabel.getText().toString());
    }
}
