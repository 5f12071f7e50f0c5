/*
 * Turns on three items in the settings' Display dialog, fakes the battery level with a sticky
 * ACTION_BATTERY_CHANGED broadcast, then opens a video and reads the overlay's text views while
 * the controls are hidden. The clock line holds the battery percent followed by the time, and the
 * remaining line holds a minus sign and the time left. A later broadcast checks that the percent
 * follows changes while the overlay is showing.
 */
package app.player.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.PlayerDriver;

/**
 * What the player shows over the video while its controls are hidden: battery, clock and the time
 * left, as chosen in the settings' Display dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoOverlayTest {
    @Test
    public void overlayShowsBatteryClockAndTimeLeftChosenInSettings() {
        PlayerDriver device = new PlayerDriver();
        // The device's battery.
        device.driver.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        // A ten-minute video, 600,000 ms.
        device.putVideo("Movies/a.mp4", 600000);
        // start returns the launched activity; clicking the menu item on its shadow opens the
        // settings without opening the options menu.
        shadowOf(device.driver.start()).clickMenuItem(R.id.setting);
        device.driver.settle();
        device.driver.tap("Display");
        // The three items are tapped before OK closes the dialog; the checks below expect all
        // three shown.
        device.driver.tap("Remaining time");
        device.driver.tap("Clock");
        device.driver.tap("Battery");
        device.driver.tap("OK");
        // Leaves the settings for the start screen, where the folder list can be tapped.
        device.driver.top().onBackPressed();
        device.driver.settle();
        device.driver.tap("Movies");
        device.driver.tap("a.mp4");
        VideoPlayerFragment player = device.fragment();
        // The controls hid by themselves: the overlay shows.
        assertFalse(player.controls.isShowing());
        assertEquals(View.VISIBLE, player.infoOverlay.container.getVisibility());
        String top = player.infoOverlay.clockText.getText().toString();
        // The percent comes first, then a run of spaces before the clock.
        assertTrue(top, top.startsWith("57%     "));
        // The clock part uses the overlay's own timeFormat at the current time, so the check does
        // not depend on a 12- or 24-hour format.
        assertTrue(top, top.endsWith(player.infoOverlay.timeFormat.format(new Date(System.currentTimeMillis()))));
        // Time left is a minus sign in front of the formatted duration minus position.
        assertEquals("-" + app.util.DurationFormatter.formatDuration(player.getDuration() - player.getCurrentPosition()),
                player.infoOverlay.remainingText.getText().toString());
        // A new sticky broadcast with 56 must change the percent the overlay already shows.
        device.driver.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 56));
        device.driver.settle();
        assertTrue(player.infoOverlay.clockText.getText().toString().startsWith("56%"));
        // With the controls up, the overlay hides.
        device.tapVideo();
        assertEquals(View.GONE, player.infoOverlay.container.getVisibility());
    }
}
