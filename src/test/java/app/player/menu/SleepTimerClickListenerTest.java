/*
 * Checks the sleep timer by driving one player and advancing the paused Robolectric main looper
 * with idleFor, so timers of many minutes fire in virtual time without waiting. Each choice is
 * made from the "Sleep timer" control and then read back through the fragment's label and button
 * visibility and through the flags countdownActive and stopAtEnd, which sit on the app-wide
 * AppContextWrapper.instance rather than on the fragment. Where the timer closes the player, the
 * test expects settle to end on the file explorer.
 */
package app.player.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bridania.inplayer.widget.VideoPlayerFragment;
import com.bridania.xdplayer.activities.FileExplorerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.core.AppContextWrapper;
import testsupport.PlayerDriver;

/**
 * The player's sleep timer: after a time, at the end of the video, or off.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerClickListenerTest {
    /**
     * JUnit 4 builds a new test instance for each test method, so this initializer gives every
     * test its own driver.
     */
    public final PlayerDriver device = new PlayerDriver();

    @Test
    public void sleepTimerClosesThePlayerWhenItRunsOutAndOffCancelsIt() {
        // One hour of video, longer than either timer, so only the timer can end playback here.
        device.putVideo("Movies/a.mp4", 3600000);
        device.open("Movies", "a.mp4");
        VideoPlayerFragment player = device.fragment();
        device.tapControl("Sleep timer");
        device.driver.tap("30 min");
        assertEquals(View.VISIBLE, player.timerLabel.getVisibility());
        assertEquals(View.GONE, player.timerButton.getVisibility());
        // The label must already read below 30:00, for example 29:59, so the countdown is running
        // as soon as it shows.
        assertTrue(player.timerLabel.getText().toString().startsWith("29:"));
        // Tapping the label reopens the timer choices; settle lets that dialog appear before "Off"
        // is tapped.
        player.timerLabel.performClick();
        device.driver.settle();
        device.driver.tap("Off");
        assertEquals(View.GONE, player.timerLabel.getVisibility());
        assertFalse(AppContextWrapper.instance.countdownActive);
        // 31 virtual minutes pass the cancelled 30-minute deadline; the same fragment still being
        // current shows that nothing closed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertSame(player, device.fragment());

        device.tapControl("Sleep timer");
        device.driver.tap("15 min");
        // 14 minutes leaves the 15-minute timer one minute short, so the video is still playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertSame(player, device.fragment());
        assertTrue(player.isPlaying());
        // The last minute reaches 15 and the timer stops playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(player.isPlaying());
        assertTrue(device.driver.settle() instanceof FileExplorerActivity);
        assertFalse(AppContextWrapper.instance.countdownActive);
    }

    @Test
    public void endOfThisVideoClosesThePlayerInsteadOfPlayingTheNext() {
        device.putVideo("Movies/a.mp4", 60000);
        // A second video in the same folder gives the player a next video that it must not move on
        // to.
        device.putVideo("Movies/b.mp4", 60000);
        device.open("Movies", "a.mp4");
        VideoPlayerFragment player = device.fragment();
        device.tapControl("Sleep timer");
        device.driver.tap("End of this video");
        assertEquals(View.VISIBLE, player.timerLabel.getVisibility());
        assertTrue(AppContextWrapper.instance.stopAtEnd);
        // After 20 seconds the label follows the time left in the video, duration minus position,
        // through the same formatter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(app.util.DurationFormatter.formatDuration(player.getDuration() - player.getCurrentPosition()),
                player.timerLabel.getText().toString());
        // 20 plus 40 seconds reach the end of the 60,000 ms video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(player.currentPath.endsWith("/a.mp4"));
        assertTrue(device.driver.settle() instanceof FileExplorerActivity);
        // Both flags are cleared once the stop has fired.
        assertFalse(AppContextWrapper.instance.stopAtEnd);
        assertFalse(AppContextWrapper.instance.countdownActive);
    }
}
