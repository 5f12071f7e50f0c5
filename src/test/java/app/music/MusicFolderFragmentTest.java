/*
 * Tests the Folders page of the Music tab on a device set up through Songs, which places song
 * files with fake durations. The tests list folders with their song counts, open a folder, and
 * play from it. They also run each action of the folder sheet, delete a folder that holds queued
 * songs, and check the empty-state hint. The effects are checked on the PlaybackManager singleton
 * (its playlist, current index, play mode and playing state), on the files, and on the
 * PlayListManager.
 */
package app.music;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.service.PlaybackManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;
import testsupport.Songs;

/**
 * The qualifiers give a tall 411 by 891 dp screen for all tests in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MusicFolderFragmentTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own device from
     * Songs.freshDevice.
     */
    AppDriver driver = Songs.freshDevice();

    @After
    public void tearDown() {
        Songs.close(driver);
    }

    @Test
    public void foldersListAndOpenOne() {
        Songs.put(driver, "Rock/One.mp3", 180_000);
        Songs.put(driver, "Rock/Two.mp3", 200_000);
        Songs.put(driver, "Jazz/Three.mp3", 240_000);
        driver.start();
        driver.tap("Music");
        Activity main = driver.tap("Folders");
        // The count column shows how many songs each folder holds: two in Rock, one in Jazz.
        assertEquals("2", ((android.widget.TextView) row("Rock").findViewById(R.id.count)).getText().toString());
        assertEquals("1", ((android.widget.TextView) row("Jazz").findViewById(R.id.count)).getText().toString());

        driver.tap("Rock");
        // An opened folder puts its own name in the action bar title.
        assertEquals("Rock", ((AppCompatActivity) main).getSupportActionBar().getTitle().toString());
        assertNotNull(driver.find("One.mp3"));
        assertNotNull(driver.find("Two.mp3"));
        assertNull(driver.find("Three.mp3"));
        driver.tap("Two.mp3");
        assertTrue(PlaybackManager.getInstance().currentPath.endsWith("Rock/Two.mp3"));
        // Playing a song from an opened folder queues only that folder's two songs.
        assertEquals(2, PlaybackManager.getInstance().playlist.size());

        // Going back returns from the opened folder to the folder list.
        main.onBackPressed();
        driver.settle();
        assertNotNull(driver.find("Jazz"));
    }

    @Test
    public void folderSheetActsOnTheWholeFolder() {
        File one = Songs.put(driver, "Rock/One.mp3", 180_000);
        File two = Songs.put(driver, "Rock/Two.mp3", 200_000);
        Songs.put(driver, "Jazz/Three.mp3", 240_000);
        Songs.put(driver, "Blues/Four.mp3", 240_000);
        driver.start();
        driver.tap("Music");
        driver.tap("Folders");
        PlaybackManager player = PlaybackManager.getInstance();

        driver.tap(more("Rock"));
        driver.tap("Shuffle");
        assertTrue(player.isPlaying());
        assertEquals(2, player.playlist.size());
        // Shuffle starts playback of the folder's two songs and sets playMode to 1.
        assertEquals(1, player.playMode);

        driver.tap(more("Jazz"));
        driver.tap("Add to queue");
        assertEquals(3, player.playlist.size());
        // Add to queue puts Jazz's song at the end, after the two Rock songs, at index 2.
        assertTrue(player.playlist.get(2).title.endsWith("Jazz/Three.mp3"));
        driver.tap(more("Blues"));
        driver.tap("Play next");
        // Play next puts Blues's song right after the one playing, at currentIndex + 1.
        assertTrue(player.playlist.get(player.currentIndex + 1).title.endsWith("Blues/Four.mp3"));

        driver.tap(more("Jazz"));
        driver.tap("Add to playlist");
        driver.tap("Create playlist");
        Songs.type(driver, R.id.create_playlist, "Cool");
        driver.tap("Create");
        PlayListManager.PlayListBean cool = Songs.playlist("Cool");
        assertEquals(1, PlayListManager.getInstance().getPlaylistItems(cool).size());

        driver.tap(more("Jazz"));
        driver.tap("Share");
        Intent share = driver.outside.get(driver.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        driver.tap(more("Jazz"));
        driver.tap("Hide");
        // The first Hide is the sheet item and the second confirms it; OK then closes the note
        // that follows.
        driver.tap("Hide");
        driver.tap("OK");
        assertNull(driver.find("Jazz"));
        driver.tap("Songs");
        // A hidden folder's songs also leave the Songs page, not just the folder list.
        assertNull(driver.find("Three.mp3"));
        driver.tap("Folders");

        driver.tap(more("Rock"));
        driver.tap("Delete");
        driver.tap("Delete");
        assertFalse(one.exists());
        assertFalse(two.exists());
        // The song playing came from the Rock shuffle, so deleting Rock also stops playback.
        assertFalse(player.isPlaying());
        assertNull(driver.find("Rock"));
    }

    @Test
    public void deletedFolderLeavesTheQueue() {
        Songs.put(driver, "Jazz/Alpha.mp3", 180_000);
        Songs.put(driver, "Rock/One.mp3", 180_000);
        Songs.put(driver, "Rock/Two.mp3", 200_000);
        driver.start();
        driver.tap("Music");
        // Tapping a song on the Songs page queues all three songs.
        driver.tap("Alpha.mp3");
        PlaybackManager player = PlaybackManager.getInstance();
        assertEquals(3, player.playlist.size());
        driver.tap("Folders");
        driver.tap(more("Rock"));
        driver.tap("Delete");
        driver.tap("Delete");
        // Deleting Rock takes its two songs out of the queue, and Alpha, which is not in Rock,
        // keeps playing.
        assertEquals(1, player.playlist.size());
        assertTrue(player.isPlaying());
    }

    @Test
    public void noMusicHintShowsAgainAfterSettings() {
        driver.start();
        Activity main = driver.tap("Music");
        driver.tap("Folders");
        String noMusic = main.getString(R.string.no_music);
        // On a device with no songs, the Folders page shows the no_music text.
        assertNotNull(AppDriver.find(foldersPage(main).getView(), noMusic));

        driver.menu(main.getString(R.string.setting));
        driver.top().onBackPressed();
        driver.settle();
        // After a visit to settings and back, the hint must still show on both pages.
        assertNotNull(AppDriver.find(foldersPage(main).getView(), noMusic));
        assertNotNull(AppDriver.find(MusicFragmentTest.songsPage(main).getView(), noMusic));
    }

    static MusicFolderFragment foldersPage(Activity main) {
        // Finds the MusicFragment among the activity's fragments and returns its foldersFragment;
        // it throws AssertionError when the Music tab is absent.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicFragment) {
                return ((MusicFragment) f).foldersFragment;
            }
        }
        throw new AssertionError("no music tab");
    }

    View more(String folder) {
        return row(folder).findViewById(R.id.more);
    }

    View row(String folder) {
        return Songs.row(driver, folder);
    }
}
