/*
 * Two Robolectric tests reach the theme grid through the Music tab's settings menu and try to
 * unlock the theme at cell 3. One goes through the buy flow, sees the failure text, cancels, saves
 * and checks that the current theme is not Black. The other asks for the rewarded video, advances
 * the main looper past the dialog's wait and checks that no Black entry was stored in the ThemeSP
 * preferences. After each test, forgetTheme resets the static current theme so no choice leaks
 * into the next one.
 */
package unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.music.ThemeFragmentTest;
import app.util.ThemeManager;
import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * A premium theme (position 3, "Black") on an unpaid install: the unlock dialog's purchase ends
 * unpaid, and its rewarded video never comes.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockDialogTest {
    AppDriver driver = new AppDriver().grantStorage();

    @After
    public void forgetTheme() {
        // currentTheme is static, so without this reset a theme picked here would stay set for
        // later tests in the same JVM.
        ThemeManager.currentTheme = -1;
    }

    /**
     * Labels are resolved through the app's resources, so the taps match whatever text the app
     * shows.
     */
    String s(int id) {
        return driver.app.getString(id);
    }

    void openThemes() {
        driver.start();
        driver.tap(s(R.string.music));
        driver.menu(s(R.string.setting));
        driver.tap(s(R.string.theme));
    }

    @Test
    public void premiumThemeStaysLockedWhenTheBuyEndsUnpaid() {
        openThemes();
        // Before clicking, the cell's btn_theme_play view must be visible.
        View black = ThemeFragmentTest.cell(driver, 3);
        assertEquals(View.VISIBLE, black.findViewById(R.id.btn_theme_play).getVisibility());
        black.performClick();
        driver.settle();
        assertTrue(driver.texts().contains(s(R.string.unlock_for_free)));
        driver.tap(s(R.string.unlock_all_themes));
        // The button is found by the buy string formatted with "loading.." as its price argument.
        driver.tap(driver.app.getString(R.string.buy_it_with_price, "loading.."));
        assertTrue(driver.texts().contains(s(R.string.remove_ad_failed)));
        driver.tap(s(R.string.cancel));

        // Saving is done through the options menu; the screen must stay open afterwards.
        Activity activity = driver.menu(s(R.string.save));
        assertFalse(activity.isFinishing());
        // The current theme index is mapped to its key, which must not be Black.
        assertNotEquals("Black", ThemeManager.themes[ThemeManager.getCurrentTheme()].key);
    }

    @Test
    public void rewardedVideoNeverComesAndTheAppCarriesOn() {
        openThemes();
        ThemeFragmentTest.cell(driver, 3).performClick();
        driver.settle();
        driver.tap(s(R.string.watch_video));
        assertTrue(driver.texts().contains(s(R.string.unlock_loading)));
        // The unlock dialog waits 60 s for the video, then carries on as its code does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(driver.texts().contains(s(R.string.unlock_loading)));
        assertTrue(driver.texts().contains(s(R.string.unlock_lucky)));
        // No reward came, so the theme is not unlocked for good.
        assertFalse(driver.app.getSharedPreferences("ThemeSP", 0).contains("Black"));
    }
}
