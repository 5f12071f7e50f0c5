package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.bridania.xdplayer.activities.FileExplorerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;
import testsupport.PlayerDriver;

/**
 * The rate dialog offered at the main screen's start. The app shows it once its hidden use counter
 * ("xkJaZTb9", a count of videos played to their end) has reached the show's turn; most tests set it
 * as a device that has been used would have it.
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTaskTest {
    AppDriver driver = new AppDriver().grantStorage();

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(driver.app);
    }

    String s(int id) {
        return driver.app.getString(id);
    }

    void rate(int stars) {
        prefs().edit().putInt("xkJaZTb9", 1).apply();
        driver.start();
        View star = driver.find(s(R.string.lib_rate_dialog_tip)).getRootView().findViewById(
                new int[] {R.id.rate_star_1, R.id.rate_star_2, R.id.rate_star_3, R.id.rate_star_4, R.id.rate_star_5}[stars - 1]);
        star.performClick();
        driver.tap(s(R.string.lib_rate_btn_rate).toUpperCase());
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        rate(5);
        Intent store = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + driver.app.getPackageName(), store.getDataString());
        assertTrue(prefs().getBoolean("hasRated", false));
        assertNull(driver.find(s(R.string.lib_rate_feedback_tip)));
    }

    @Test
    public void fewerStarsOpenTheFeedbackForm() {
        rate(3);
        assertTrue(driver.outside.isEmpty());
        assertNotNull(driver.find(s(R.string.lib_rate_feedback_1)));
        driver.tap(s(R.string.lib_rate_feedback_1));
        driver.tap(s(R.string.lib_rate_btn_submit).toUpperCase());
        assertNull(driver.find(s(R.string.lib_rate_feedback_tip)));
        assertFalse(prefs().getBoolean("hasRated", false));
    }

    @Test
    public void offeredOnceAVideoWasPlayedToItsEnd() {
        PlayerDriver device = new PlayerDriver();
        device.putVideo("Movies/a.mp4", 8000);
        device.driver.start();
        assertNull(device.driver.find(s(R.string.lib_rate_dialog_tip)));
        device.driver.top().finish();
        device.open("Movies", "a.mp4");
        // The video ends, the player closes, and the main screen offers the dialog.
        assertTrue(device.driver.settle() instanceof FileExplorerActivity);
        assertNotNull(device.driver.find(s(R.string.lib_rate_dialog_tip)));
    }

    @Test
    public void offeredOnlyInItsTurn() {
        // Not yet used: no dialog.
        driver.start();
        assertNull(driver.find(s(R.string.lib_rate_dialog_tip)));
        driver.top().finish();
        // Used, but already rated or offered four times: no dialog either.
        prefs().edit().putInt("xkJaZTb9", 3).putBoolean("hasRated", true).apply();
        driver.start();
        assertNull(driver.find(s(R.string.lib_rate_dialog_tip)));
        driver.top().finish();
        prefs().edit().putBoolean("hasRated", false).putInt("showRateCount", 4).apply();
        driver.start();
        assertNull(driver.find(s(R.string.lib_rate_dialog_tip)));
        driver.top().finish();
        // Offered the first time: the count is kept and the use counter starts again.
        prefs().edit().putInt("showRateCount", 0).apply();
        driver.start();
        assertNotNull(driver.find(s(R.string.lib_rate_dialog_tip)));
        assertEquals(1, prefs().getInt("showRateCount", 0));
        assertFalse(prefs().contains("xkJaZTb9"));
    }
}
