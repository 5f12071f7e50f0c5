/*
 * Each test puts media files on a device with storage granted, starts the app, and opens Settings
 * and then Manage scan list through the menu. There it flips a folder's Hide/Show label with
 * toggle and backs out with leave(2), then checks the tabs' texts. s resolves string resources
 * through the app context, and shows matches a substring of any on-screen text.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * Settings, Manage scan list: a folder hidden on the Video or Music page leaves that tab, and
 * comes back when shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanListFragmentTest {
    AppDriver driver = new AppDriver().grantStorage();

    String s(int id) {
        return driver.app.getString(id);
    }

    /** Taps the Hide/Show label on the scan list row of this folder. */
    void toggle(String folder) {
        // Finds the row by its folder path text; the Hide/Show label must be a view under the same
        // parent.
        View name = driver.find(folder);
        ((View) name.getParent()).findViewById(R.id.hide).performClick();
        driver.settle();
    }

    boolean shows(String part) {
        // A substring match, so "talk" also matches longer texts such as the file name.
        return driver.texts().stream().anyMatch(text -> text.contains(part));
    }

    void leave(int screens) {
        // One back press per screen, with a settle after each; 2 leaves the scan list and then
        // Settings.
        for (int i = 0; i < screens; i++) {
            driver.top().onBackPressed();
            driver.settle();
        }
    }

    @Test
    public void hiddenVideoFolderLeavesTheVideoTab() {
        driver.putFile("Movies/a.mp4", new byte[16]);
        // The folder Clips, not the file, is the path hidden below.
        File clips = driver.putFile("Clips/b.mp4", new byte[16]).getParentFile();
        driver.start();
        assertNotNull(driver.find("Clips"));
        driver.menu(s(R.string.setting));
        driver.tap(s(R.string.manage_scan_list));
        toggle(clips.getAbsolutePath());
        // Once hidden, the row's label reads Show.
        assertTrue(driver.texts().contains(s(R.string.show)));
        leave(2);
        assertNull(driver.find("Clips"));
        assertNotNull(driver.find("Movies"));

        driver.menu(s(R.string.setting));
        driver.tap(s(R.string.manage_scan_list));
        // A hidden folder no scan finds is listed under its stored (lower-case) name.
        toggle(clips.getAbsolutePath().toLowerCase(java.util.Locale.ENGLISH));
        leave(2);
        assertNotNull(driver.find("Clips"));
    }

    @Test
    public void hiddenMusicFolderLeavesTheMusicTab() {
        File song = driver.putFile("Songs/tune.mp3", new byte[60000]);
        File talk = driver.putFile("Podcasts/talk.mp3", new byte[60000]);
        for (File file : new File[] {song, talk}) {
            // Registers a 180000 ms duration for each file with the shadow retriever.
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
        }
        driver.start();
        driver.tap(s(R.string.music));
        assertTrue(shows("talk"));
        driver.menu(s(R.string.setting));
        driver.tap(s(R.string.manage_scan_list));
        // The scan list has its own Music page, which must be opened before a music folder can be
        // toggled.
        driver.tap(s(R.string.music));
        toggle(talk.getParentFile().getAbsolutePath());
        leave(2);
        assertFalse(shows("talk"));
        assertTrue(shows("tune"));
    }

    /** A folder hidden before the list opened and shown again there is listed once after a pull. */
    @Test
    public void folderShownAgainIsListedOnceAfterAPull() {
        File talk = driver.putFile("Podcasts/talk.mp3", new byte[60000]);
        ShadowMediaMetadataRetriever.addMetadata(talk.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
        String folder = talk.getParentFile().getAbsolutePath();
        driver.start();
        driver.tap(s(R.string.music));
        // The Music tab is loaded once and then left before the folder is hidden.
        driver.tap(s(R.string.video));
        driver.menu(s(R.string.setting));
        driver.tap(s(R.string.manage_scan_list));
        driver.tap(s(R.string.music));
        toggle(folder);
        leave(2);

        driver.menu(s(R.string.setting));
        driver.tap(s(R.string.manage_scan_list));
        driver.tap(s(R.string.music));
        toggle(folder);
        MediaTabsFragment tabs = (MediaTabsFragment) ((androidx.fragment.app.FragmentActivity) driver.top())
                .getSupportFragmentManager().findFragmentById(R.id.body);
        // Reaches the tabs fragment in the body and calls onRefresh directly, in place of a pull
        // gesture.
        tabs.musicFragment.onRefresh();
        driver.settle();
        // equalsIgnoreCase also matches the lower-case stored name; exactly one match means the
        // folder is not listed twice.
        assertEquals(1, driver.texts().stream().filter(text -> text.equalsIgnoreCase(folder)).count());
    }
}
