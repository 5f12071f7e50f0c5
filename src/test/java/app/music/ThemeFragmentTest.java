/*
 * Applies a theme through Settings, Theme and checks that Save finishes the old main activity and
 * starts a new one coloured by the chosen theme. The static ThemeManager.currentTheme is reset
 * after each test so the choice does not carry into the next one.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridania.xdplayer.activities.FileExplorerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.ThemeManager;
import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * Settings, Theme: a free theme is applied by Save and the main screen restarts in it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeFragmentTest {
    AppDriver driver = new AppDriver().grantStorage();

    @After
    public void forgetTheme() {
        // The field is static and outlives the test's app, so it is set back to -1 after each
        // test.
        ThemeManager.currentTheme = -1;
    }

    /**
     * The theme grid's cell at this list position (position 0 is "follow system").
     */
    public static View cell(AppDriver driver, int position) {
        // Takes the first RecyclerView in the top window; findViewHolderForAdapterPosition returns
        // null for a position that is not laid out, so the cell must be on screen.
        RecyclerView grid = AppDriver.find(driver.top().getWindow().getDecorView(), RecyclerView.class);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void freeThemeAppliesAndTheScreenRestarts() {
        driver.start();
        driver.tap(driver.app.getString(R.string.music));
        driver.menu(driver.app.getString(R.string.setting));
        Activity before = driver.tap(driver.app.getString(R.string.theme));
        // The cell at position 2 is the one applied; its tick must be visible once the click
        // settles.
        cell(driver, 2).performClick();
        driver.settle();
        assertEquals(View.VISIBLE, cell(driver, 2).findViewById(R.id.theme_selected).getVisibility());
        Activity after = driver.menu(driver.app.getString(R.string.save));

        // Save must finish the old activity and start a new FileExplorerActivity whose toolbar
        // background equals themeMainColor2.
        assertTrue(before.isFinishing());
        assertTrue(after instanceof FileExplorerActivity && after != before);
        int dark = after.getResources().getColor(R.color.themeMainColor2);
        assertEquals(dark, ((ColorDrawable) after.findViewById(R.id.toolbar).getBackground()).getColor());
        // The restarted screen shows the settings again, naming the theme.
        assertTrue(driver.texts().contains(driver.app.getString(R.string.theme_name_2)));
    }
}
