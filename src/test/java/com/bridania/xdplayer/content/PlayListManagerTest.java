/*
 * Checks the playlist manager under Robolectric: creating a playlist, adding items while skipping
 * duplicates, removing items, pruning entries whose file is gone, and reading a list back after
 * the manager is rebuilt. Each test starts with a null singleton, so getInstance builds a new
 * manager. The reopen helper does the same partway through a test, so the assertions after it
 * check what was stored rather than what is held in memory. Items point at real files written
 * through AppDriver, so deleting a file changes what the manager reports.
 */
package com.bridania.xdplayer.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridania.inplayer.bean.VideoPlayListBean;

import app.core.AppContextWrapper;
import app.playlist.PlaylistMigrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class PlayListManagerTest {
    /**
     * JUnit makes a new test object for each test, so each test gets its own driver, and its
     * constructor mounts storage and resets the app's static media state.
     */
    public AppDriver driver = new AppDriver();

    @Before
    public void freshProcess() {
        // Without this, getInstance would hand back the manager left by an earlier test, along
        // with its playlists.
        PlayListManager.instance = null;
    }

    /**
     * Writes a one-byte file and uses its absolute path as the item's title, so later lookups by
     * path match a file that exists.
     */
    public VideoPlayListBean item(String relativePath, boolean audio) {
        VideoPlayListBean bean = new VideoPlayListBean();
        bean.title = driver.putFile(relativePath, new byte[]{1}).getPath();
        bean.audioOnly = audio;
        return bean;
    }

    /**
     * Matches with Objects.equals, so reopen(null) finds a playlist whose name is null, as the
     * favorites list is in the second test; throws an AssertionError when nothing matches.
     */
    public PlayListManager.PlayListBean reopen(String name) {
        PlayListManager.instance = null;
        for (PlayListManager.PlayListBean bean : PlayListManager.getInstance().getPlayLists()) {
            if (java.util.Objects.equals(name, bean.name)) {
                return bean;
            }
        }
        throw new AssertionError("no playlist " + name);
    }

    /**
     * Lists the items the manager returns, tagging audio items, e.g. a song at /x/c.mp3 becomes
     * "/x/c.mp3 audio", so one list comparison covers order, paths and kind.
     */
    public List<String> titles(PlayListManager.PlayListBean list) {
        List<String> titles = new ArrayList<>();
        for (VideoPlayListBean bean : PlayListManager.getInstance().getPlaylistItems(list)) {
            titles.add(bean.title + (bean.audioOnly ? " audio" : ""));
        }
        return titles;
    }

    @Test
    public void createAddSkipDuplicatesRemoveAndKeepAcrossReinstall() {
        VideoPlayListBean a = item("Movies/a.mp4", false), b = item("Movies/b.mp4", false), song = item("Music/c.mp3", true);
        PlayListManager manager = PlayListManager.getInstance();
        PlayListManager.PlayListBean trip = new PlayListManager.PlayListBean();
        trip.name = "Trip";
        manager.createPlayList(trip);

        // One video and one song, so each count is 1.
        PlayListManager.AddPlayListResult added = manager.addItems(trip, new ArrayList<>(List.of(a, song)), true);
        assertEquals(1, added.videoAddedCount);
        assertEquals(1, added.audioAddedCount);
        // The item a is already in the list, so only b is added and the total is 1.
        added = manager.addItems(trip, new ArrayList<>(List.of(a, b)), true);
        assertEquals(1, added.totalCount);
        manager.removeItems(trip, List.of(song), new ArrayList<>(List.of(a, b)), null);

        // Uninstalled and installed again: the copy on the storage brings the playlist back.
        PlaylistMigrator.instance.run();
        AppContextWrapper.application.deleteDatabase("plist.db");
        PlayListManager.PlayListBean stored = reopen("Trip");
        // After removing the song, only a and b remain: 2 videos, 0 audio, and the thumbnail is
        // the first item's path.
        assertEquals(2, stored.videoCount);
        assertEquals(0, stored.audioCount);
        assertEquals(a.title, stored.thumbnailPath);
        assertEquals(List.of(a.title, b.title), titles(stored));
    }

    @Test
    public void favoritesRefuseDuplicatesAndMissingFilesArePruned() {
        VideoPlayListBean a = item("Movies/a.mp4", false), song = item("Music/c.mp3", true);
        PlayListManager manager = PlayListManager.getInstance();
        // The favorites playlist is expected to exist without being created, as the first entry.
        PlayListManager.PlayListBean favorite = manager.getPlayLists().get(0);
        assertTrue(favorite.isFavorite());
        // addItem returns 1 when the item goes in and 0 when it is already there, as the third
        // call shows.
        assertEquals(1, manager.addItem(favorite, a));
        assertEquals(1, manager.addItem(favorite, song));
        assertEquals(0, manager.addItem(favorite, a));
        assertTrue(manager.containsPath(favorite, a.title));

        // Once the file is gone, the listing drops it, and the reopened counts are 0 videos and 1
        // song.
        new File(a.title).delete();
        assertEquals(List.of(song.title + " audio"), titles(favorite));
        PlayListManager.PlayListBean stored = reopen(null);
        assertEquals(0, stored.videoCount);
        assertEquals(1, stored.audioCount);
        assertFalse(PlayListManager.getInstance().containsPath(stored, a.title));
    }
}
