package app.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bridania.xdplayer.service.PlaybackManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;
import testsupport.Songs;

@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {
    AppDriver driver = Songs.freshDevice();

    @After
    public void tearDown() {
        Songs.close(driver);
    }

    @Test
    public void musicTabListsRefreshesAndShufflesSongs() {
        Songs.put(driver, "Music/Alpha.mp3", 180_000);
        Songs.put(driver, "Download/Beta.mp3", 200_000);
        driver.start();
        Activity main = driver.tap("Music");
        assertNotNull(driver.find("Alpha.mp3"));
        assertNotNull(driver.find("Beta.mp3"));

        // A song copied later (to the top of the storage: without a media store, the walk only
        // enters folders changed since its last run) shows after the user pulls the list down.
        Songs.put(driver, "Gamma.mp3", 240_000);
        assertNull(driver.find("Gamma.mp3"));
        SwipeRefreshLayout pull = main.findViewById(R.id.SwipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) songsPage(main)).onRefresh();
        driver.settle();
        assertNotNull(driver.find("Gamma.mp3"));
        assertFalse(pull.isRefreshing());

        driver.tap("Shuffle 3");
        assertTrue(PlaybackManager.getInstance().isPlaying());
        assertEquals(3, PlaybackManager.getInstance().playlist.size());
        assertNotNull(driver.find("Now playing"));
    }

    @Test
    public void sortDialogOrdersSongsByEachKeyBothWays() {
        long day = 24 * 3600_000L;
        Songs.put(driver, "Music/Alpha.mp3", 200_000, 100_000).setLastModified(System.currentTimeMillis() - 3 * day);
        Songs.put(driver, "Music/Beta.mp3", 300_000, 60_000).setLastModified(System.currentTimeMillis() - day);
        Songs.put(driver, "Music/Gamma.mp3", 100_000, 80_000).setLastModified(System.currentTimeMillis() - 2 * day);
        driver.start();
        Activity main = driver.tap("Music");

        assertEquals("[Alpha, Beta, Gamma]", sortBy(main, "Name", "A to Z"));
        assertEquals("[Gamma, Beta, Alpha]", sortBy(main, "Name", "Z to A"));
        assertEquals("[Alpha, Gamma, Beta]", sortBy(main, "Date", "Oldest first"));
        assertEquals("[Beta, Gamma, Alpha]", sortBy(main, "Date", "Newest first"));
        assertEquals("[Beta, Gamma, Alpha]", sortBy(main, "Size", "Smallest first"));
        assertEquals("[Alpha, Gamma, Beta]", sortBy(main, "Size", "Largest first"));
        assertEquals("[Gamma, Alpha, Beta]", sortBy(main, "Length", "Shortest first"));
        assertEquals("[Beta, Alpha, Gamma]", sortBy(main, "Length", "Longest first"));
        // The dialog opens on the last choice, direction included.
        shadowOf(main).clickMenuItem(R.id.sort);
        driver.settle();
        assertTrue(((android.widget.RadioButton) driver.find("Longest first")).isChecked());
    }

    String sortBy(Activity main, String key, String direction) {
        shadowOf(main).clickMenuItem(R.id.sort);
        driver.settle();
        driver.tap(key);
        driver.tap(direction);
        driver.tap("OK");
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String text : driver.texts()) {
            if (text.endsWith(".mp3")) {
                names.add(text.replace(".mp3", ""));
            }
        }
        return names.toString();
    }

    static MusicFragment2 songsPage(Activity main) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicFragment) {
                return ((MusicFragment) f).songsFragment;
            }
        }
        throw new AssertionError("no music tab");
    }
}
