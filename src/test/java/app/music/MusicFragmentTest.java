/*
 * Tests the Songs page of the Music tab on a device set up through Songs: scanning,
 * pull-to-refresh, shuffle, sorting, the song sheet, the edit offer and selection mode. Songs are
 * placed with chosen durations, and sometimes sizes and dates, so the expected filters and sort
 * orders can be traced by hand. Results are checked on the PlaybackManager queue through queue(),
 * on the files, on PlayListManager, and on the intents the app sends outside. songsPage is static
 * so the folder tests can reach the same page.
 */
package app.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bridania.inplayer.bean.VideoPlayListBean;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.service.PlaybackManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.ads2.PromoAds;


import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;
import testsupport.Songs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MusicFragmentTest {
    /**
     * Each test instance gets a new device from Songs.freshDevice, and tearDown hands it to
     * Songs.close.
     */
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

        // A song copied later into a folder that was already there shows after the user pulls
        // the list down.
        Songs.put(driver, "Music/Gamma.mp3", 240_000);
        // The song placed after start is not listed until the page refreshes.
        assertNull(driver.find("Gamma.mp3"));
        // onRefresh is called directly on the songs page instead of a swipe; afterwards the layout
        // must have left its refreshing state.
        SwipeRefreshLayout pull = main.findViewById(R.id.SwipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) songsPage(main)).onRefresh();
        driver.settle();
        assertNotNull(driver.find("Gamma.mp3"));
        assertFalse(pull.isRefreshing());

        // The shuffle button's text carries the song count, "Shuffle 3".
        driver.tap("Shuffle 3");
        assertTrue(PlaybackManager.getInstance().isPlaying());
        assertEquals(3, PlaybackManager.getInstance().playlist.size());
        assertNotNull(driver.find("Now playing"));
    }

    /**
     * Kept: Song (61 s), Live.ape (30 s) and Tune.mid (10 KB), hence "Shuffle 3". Left out:
     * Ringtone (exactly 60 s), Tiny (exactly 50 * 1024 bytes), Unread.mp3 (no metadata) and
     * notes.txt, so .ape and .mid files count even though they are shorter or smaller.
     */
    @Test
    public void scanKeepsSongsOverAMinuteAndFiftyKilobytes() {
        Songs.put(driver, "Music/Song.mp3", 61_000);
        Songs.put(driver, "Music/Ringtone.mp3", 60_000);
        Songs.put(driver, "Music/Tiny.mp3", 200_000, 50 * 1024);
        Songs.put(driver, "Music/Live.ape", 30_000);
        Songs.put(driver, "Music/Tune.mid", 120_000, 10 * 1024);
        driver.putFile("Music/Unread.mp3", new byte[100 * 1024]);
        driver.putFile("Music/notes.txt", new byte[100 * 1024]);
        driver.start();
        driver.tap("Music");
        assertNotNull(driver.find("Shuffle 3"));
        assertNotNull(driver.find("Song.mp3"));
        assertNotNull(driver.find("Live.ape"));
        assertNotNull(driver.find("Tune.mid"));
    }

    @Test
    public void sortDialogOrdersSongsByEachKeyBothWays() {
        // Duration, size, date: Alpha 200 s, 100 KB, 3 days old; Beta 300 s, 60 KB, 1 day old;
        // Gamma 100 s, 80 KB, 2 days old. For example, shortest first is Gamma 100, Alpha 200,
        // Beta 300.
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
        // settle runs after the menu click so the dialog is up before its radio button is read.
        driver.settle();
        assertTrue(((android.widget.RadioButton) driver.find("Longest first")).isChecked());
    }

    @Test
    public void songSheetQueuesSharesShowsAndDeletes() {
        Songs.put(driver, "Music/Alpha.mp3", 180_000);
        File beta = Songs.put(driver, "Music/Beta.mp3", 200_000);
        Songs.put(driver, "Music/Gamma.mp3", 240_000);
        driver.start();
        driver.tap("Music");
        // Tapping Alpha starts playback and queues all three songs.
        driver.tap("Alpha.mp3");
        PlaybackManager player = PlaybackManager.getInstance();

        driver.tap(more("Gamma.mp3"));
        driver.tap("Play next");
        // Play next places Gamma right after Alpha.
        assertEquals(queue().indexOf("Alpha.mp3") + 1, queue().indexOf("Gamma.mp3"));
        driver.tap(more("Alpha.mp3"));
        driver.tap("Add to queue");
        assertEquals(3, PlaybackManager.getInstance().playlist.size());
        // Adding Alpha, which is already queued, keeps the queue at 3. The sum measures how far
        // Beta sits after Alpha, wrapping past the end: for Beta at 0 and Alpha at 1 it is 0 - 1 +
        // 3 = 2.
        assertEquals(2, queue().indexOf("Beta.mp3") - queue().indexOf("Alpha.mp3") + (queue().indexOf("Beta.mp3") == 0 ? 3 : 0));

        driver.tap(more("Beta.mp3"));
        driver.tap("Properties");
        // 200_000 ms is 200 s, shown as "03:20".
        assertNotNull(driver.find("03:20"));
        assertNotNull(driver.find(beta.getParent()));
        driver.tap("OK");

        driver.tap(more("Beta.mp3"));
        driver.tap("Share");
        Intent share = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("audio/*", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        driver.tap(more("Beta.mp3"));
        driver.tap("Delete");
        driver.tap("Delete");
        assertFalse(beta.exists());
        assertNull(driver.find("Beta.mp3"));
        // Deleting Beta takes it out of the queue, leaving two songs, and Alpha keeps playing.
        assertEquals(2, PlaybackManager.getInstance().playlist.size());
        assertTrue(player.isPlaying());
    }

    @Test
    public void editWithoutACutterOffersItFromTheStore() {
        Songs.put(driver, "Music/Alpha.mp3", 180_000);
        // App Locker is installed, but in a version without the audio cutter; the store is there.
        PackageInfo locker = new PackageInfo();
        // Only the package name is set, so the installed package has no activity for the cutter.
        locker.packageName = PromoAds.packageNames[0];
        shadowOf(driver.app.getPackageManager()).installPackage(locker);
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(driver.app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(driver.app.getPackageManager()).addIntentFilterForActivity(store, market);
        // With checkActivities on, Robolectric throws for any started activity that nothing
        // resolves, so the store's market: filter above is what lets the download intent go out.
        shadowOf(driver.app).checkActivities(true);
        driver.start();
        driver.tap("Music");
        driver.tap(more("Alpha.mp3"));
        driver.tap("Edit");

        TextView download = null;
        for (View root : driver.roots()) {
            // The download view may sit in a dialog's window, so every root is searched and the
            // first match is kept.
            download = download != null ? download : (TextView) root.findViewById(R.id.freeDownload);
        }
        assertEquals(driver.app.getString(R.string.free_download), download.getText().toString());
        driver.tap(download);
        assertEquals(1, driver.outside.size());
        // Exactly one intent left the app: a market details link for the first promoted package.
        assertTrue(driver.outside.get(0).getDataString().startsWith("market://details?id=" + PromoAds.packageNames[0]));
        // After the tap, the dialog with the download text is gone.
        assertNull(driver.find(driver.app.getString(R.string.free_download)));
    }

    @Test
    public void selectModeActsOnTheChosenSongs() {
        File alpha = Songs.put(driver, "Music/Alpha.mp3", 180_000);
        Songs.put(driver, "Music/Beta.mp3", 200_000);
        File gamma = Songs.put(driver, "Music/Gamma.mp3", 240_000);
        driver.start();
        Activity main = driver.tap("Music");
        // Tapping Beta starts playback, so the later queue checks are measured against Beta.
        driver.tap("Beta.mp3");

        row("Alpha.mp3").performLongClick();
        // A second long click on a row already selected keeps the count at 1.
        row("Alpha.mp3").performLongClick();
        assertEquals("1 selected", ((AppCompatActivity) main).getSupportActionBar().getTitle().toString());
        driver.tap("Alpha.mp3");
        // A tap on a selected row unselects it; selection mode stays on and shows "0 selected".
        assertEquals("0 selected", ((AppCompatActivity) main).getSupportActionBar().getTitle().toString());
        assertFalse(((android.widget.CheckBox) row("Alpha.mp3").findViewById(R.id.checkbox)).isChecked());

        row("Alpha.mp3").performLongClick();
        driver.tap("Gamma.mp3");
        assertEquals("2 selected", ((AppCompatActivity) main).getSupportActionBar().getTitle().toString());
        shadowOf(main).clickMenuItem(R.id.add_to_playlist);
        driver.settle();
        driver.tap("Create playlist");
        Songs.type(driver, R.id.create_playlist, "Road");
        driver.tap("Create");
        PlayListManager.PlayListBean road = Songs.playlist("Road");
        assertEquals(2, PlayListManager.getInstance().getPlaylistItems(road).size());
        // Adding to a new playlist saves both chosen songs and ends selection mode.
        assertNull(driver.find("2 selected"));

        row("Alpha.mp3").performLongClick();
        shadowOf(main).clickMenuItem(R.id.playNext);
        driver.settle();
        // Play next on a selection places Alpha right after the playing Beta.
        assertEquals(queue().indexOf("Beta.mp3") + 1, queue().indexOf("Alpha.mp3"));

        row("Alpha.mp3").performLongClick();
        driver.tap("Gamma.mp3");
        shadowOf(main).clickMenuItem(R.id.delete);
        driver.settle();
        driver.tap("Delete");
        assertFalse(alpha.exists());
        assertFalse(gamma.exists());
        // Deleting the two chosen songs takes them out of the queue, leaving only Beta.
        assertEquals("[Beta.mp3]", queue().toString());
        assertNull(driver.find("Alpha.mp3"));
        assertNotNull(driver.find("Beta.mp3"));
    }

    View more(String song) {
        return row(song).findViewById(R.id.more);
    }

    View row(String song) {
        return Songs.row(driver, song);
    }

    static java.util.List<String> queue() {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Collects each entry's path field, which the assertions compare with bare file names.
        for (VideoPlayListBean bean : PlaybackManager.getInstance().playlist) {
            names.add(bean.path);
        }
        return names;
    }

    /**
     * Opens the sort dialog, picks a key and direction, confirms, then keeps the texts ending in
     * ".mp3" without that ending. The result depends on texts() listing them in the order the list
     * shows.
     */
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
        // Finds the MusicFragment and returns its songsFragment, throwing AssertionError when the
        // Music tab is absent.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicFragment) {
                return ((MusicFragment) f).songsFragment;
            }
        }
        throw new AssertionError("no music tab");
    }
}
