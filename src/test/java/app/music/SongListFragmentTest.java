/*
 * Exercises song search inside the Music tab on a device prepared by Songs.freshDevice, with audio
 * files placed through Songs.put and released after each test by Songs.close. Tests open search
 * through the activity's search menu item, type keywords into the search field and read results
 * and history from the visible texts. Playing a result is checked on the shared PlaybackManager
 * singleton, whose queue holds the current results.
 */
package app.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bridania.xdplayer.service.PlaybackManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;
import testsupport.Songs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SongListFragmentTest {
    AppDriver driver = Songs.freshDevice();

    @After
    public void tearDown() {
        Songs.close(driver);
    }

    @Test
    public void searchFindsSongsAndPlaysTheTappedOne() {
        File alpha = Songs.put(driver, "Music/Alpha.mp3", 180_000);
        Songs.put(driver, "Music/Beta.mp3", 200_000);
        Songs.put(driver, "Music/Palace.mp3", 240_000);
        driver.start();
        Activity main = driver.tap("Music");
        openSearch(main);
        // "AL" must match Alpha and Palace but not Beta, so matching ignores case. Tapping Palace
        // queues both results, so the playlist holds 2.
        search("AL");
        assertNotNull(driver.find("Alpha.mp3"));
        assertNotNull(driver.find("Palace.mp3"));
        assertNull(driver.find("Beta.mp3"));
        driver.tap("Palace.mp3");
        PlaybackManager player = PlaybackManager.getInstance();
        assertTrue(player.isPlaying());
        assertTrue(player.currentPath.endsWith("Palace.mp3"));
        assertEquals(2, player.playlist.size());

        // Deleting from the results: the file, its row and its queue entry go.
        View row = driver.find("Alpha.mp3");
        // Climbs from the name's text view to the list row, so the tapped more button belongs to
        // this row and not to another.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        driver.tap(row.findViewById(R.id.more));
        // The first Delete is the menu item and the second confirms the dialog; the file, the row
        // and one queue entry go.
        driver.tap("Delete");
        driver.tap("Delete");
        assertFalse(alpha.exists());
        assertNull(driver.find("Alpha.mp3"));
        assertEquals(1, player.playlist.size());

        search("zz");
        assertNotNull(driver.find("No results"));
    }

    @Test
    public void historyKeepsTheLastFiveKeywordsNewestFirst() {
        Songs.put(driver, "Music/Abcdef.mp3", 180_000);
        driver.start();
        Activity main = driver.tap("Music");
        openSearch(main);
        // Seven searches, each confirmed by tapping the result. History keeps five, and repeating
        // "c" moves it to the front instead of adding a second copy, giving [c, f, e, d, b], with
        // "a" dropped.
        for (String keyword : new String[]{"a", "b", "c", "d", "e", "f", "c"}) {
            search(keyword);
            driver.tap("Abcdef.mp3");
        }
        // Closing and reopening search redraws the history list.
        driver.tap(main.findViewById(R.id.back_search));
        openSearch(main);
        assertEquals("[c, f, e, d, b]", history().toString());
        // A search picked from the history runs again.
        driver.tap("e");
        assertNotNull(driver.find("Abcdef.mp3"));
    }

    void openSearch(Activity main) {
        shadowOf(main).clickMenuItem(R.id.search);
        driver.settle();
    }

    void search(String keyword) {
        ((EditText) driver.top().findViewById(R.id.search_keyword)).setText(keyword);
        driver.settle();
    }

    /**
     * Collects the texts after the "Search history" heading and stops at the first one longer than
     * one character, which works only because every keyword here is a single letter. If the
     * heading is absent, indexOf gives -1 and the scan starts at index 0.
     */
    List<String> history() {
        List<String> texts = driver.texts();
        int from = texts.indexOf("Search history");
        List<String> entries = new ArrayList<>();
        for (int i = from + 1; i < texts.size() && texts.get(i).length() == 1; i++) {
            entries.add(texts.get(i));
        }
        return entries;
    }
}
