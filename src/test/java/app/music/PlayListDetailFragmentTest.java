/*
 * Tests the playlist detail screen. Each test builds a playlist with the Playlist tab's create
 * dialog and the song picker, opens it, and then plays, selects, shares, removes and adds songs.
 * Results are checked on screen and in the PlaybackManager and PlayListManager singletons.
 * Songs.freshDevice gives each test instance its own driver, and Songs.close runs after each test.
 * sharedType reads the last outgoing chooser that the driver recorded in outside.
 */
package app.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.bridania.xdplayer.activities.MusicSelectActivity;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PlayListDetailFragmentTest {
    /**
     * JUnit builds a new instance per test, so this runs once per test.
     */
    AppDriver driver = Songs.freshDevice();

    @After
    public void tearDown() {
        Songs.close(driver);
    }

    @Test
    public void detailPlaysSelectsAndAddsSongs() {
        // The numbers are durations in milliseconds, so 180_000 is three minutes.
        Songs.put(driver, "Music/Alpha.mp3", 180_000);
        Songs.put(driver, "Music/Beta.mp3", 200_000);
        Songs.put(driver, "Music/Gamma.mp3", 200_000);
        File delta = Songs.put(driver, "Music/Delta.mp3", 200_000);
        driver.start();
        driver.tap("Playlist");
        driver.tap("Create playlist");
        Songs.type(driver, R.id.create_playlist, "Road");
        driver.tap("Create");
        driver.tap("Alpha.mp3");
        driver.tap("Beta.mp3");
        driver.tap("Gamma.mp3");
        // The picker is the top activity here; its confirm item saves the three tapped songs into
        // the new playlist and returns.
        shadowOf(driver.top()).clickMenuItem(R.id.confirm);
        driver.settle();

        Activity main = driver.tap("Road");
        assertNotNull(driver.find("Road"));
        // "3" is the playlist's song count in the detail header.
        assertNotNull(driver.find("3"));
        driver.tap("Beta.mp3");
        PlaybackManager player = PlaybackManager.getInstance();
        assertTrue(player.isPlaying());
        assertTrue(player.currentPath.endsWith("Beta.mp3"));
        // Playing a row queues the whole playlist, three songs, and names the playlist as the
        // source.
        assertEquals(3, player.playlist.size());
        assertEquals("Road", player.playlistSource);
        driver.tap("Shuffle all");
        // Shuffle all leaves playMode at 1.
        assertEquals(1, player.playMode);

        // Select mode: the long-pressed song and one more, then remove them from the playlist.
        Songs.row(driver, "Alpha.mp3").performLongClick();
        driver.settle();
        driver.tap("Gamma.mp3");
        Toolbar toolbar = detail(main).toolbar;
        // The long-pressed Alpha plus the tapped Gamma make the count of 2.
        assertEquals("2 selected", toolbar.getTitle().toString());
        menu(toolbar, R.id.add_to_playlist);
        driver.tap("My favorite");
        // Songs.playlist(null) resolves the playlist that now holds the two songs added through
        // the My favorite choice.
        assertEquals(2, PlayListManager.getInstance().getPlaylistItems(Songs.playlist(null)).size());
        // Select mode is entered again with the same two songs before sharing.
        Songs.row(driver, "Alpha.mp3").performLongClick();
        driver.settle();
        driver.tap("Gamma.mp3");
        menu(toolbar, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, driver.outside.get(driver.outside.size() - 1).getAction());
        assertEquals("audio/*", sharedType());
        // Removing Alpha and Gamma leaves only Beta, so the count falls from 3 to 1.
        menu(toolbar, R.id.delete);
        assertNull(driver.find("Alpha.mp3"));
        assertNull(driver.find("Gamma.mp3"));
        assertEquals(1, PlayListManager.getInstance().getPlaylistItems(Songs.playlist("Road")).size());

        // Add songs: the picker leaves out what the playlist holds.
        Activity select = driver.tap("Add songs");
        assertTrue(select instanceof MusicSelectActivity);
        // Beta is already in the playlist, so it is absent from the picker's view tree.
        assertNull(AppDriver.find(select.getWindow().getDecorView(), "Beta.mp3"));
        driver.tap("Delta.mp3");
        shadowOf(select).clickMenuItem(R.id.confirm);
        assertSame(main, driver.settle());
        assertNotNull(driver.find("Delta.mp3"));
        // Beta plus the newly added Delta make 2.
        assertEquals(2, PlayListManager.getInstance().getPlaylistItems(Songs.playlist("Road")).size());

        driver.tap(Songs.row(driver, "Delta.mp3").findViewById(R.id.more));
        driver.tap("Properties");
        // The Properties dialog shows the song's parent folder path.
        assertNotNull(driver.find(delta.getParent()));
        driver.tap("OK");
        main.onBackPressed();
        driver.settle();
        // Back on the playlist list, the Road row reflects the edits: 3 added, 2 removed, 1 added,
        // so "2 songs".
        assertEquals("2 songs", ((android.widget.TextView) Songs.row(driver, "Road").findViewById(R.id.subtitle)).getText().toString());
    }

    @Test
    public void shareTellsVideosFromSongs() {
        Songs.put(driver, "Music/Alpha.mp3", 180_000);
        // 200000 plain bytes with no metadata; the picker's Video tab lists it by its .mp4 name.
        driver.putFile("Movies/clip.mp4", new byte[200_000]);
        driver.start();
        driver.tap("Playlist");
        driver.tap("Create playlist");
        Songs.type(driver, R.id.create_playlist, "Mix");
        driver.tap("Create");
        driver.tap("Alpha.mp3");
        driver.tap("Video");
        driver.tap("clip.mp4");
        shadowOf(driver.top()).clickMenuItem(R.id.confirm);
        driver.settle();

        Activity main = driver.tap("Mix");
        Toolbar toolbar = detail(main).toolbar;
        Songs.row(driver, "clip.mp4").performLongClick();
        driver.settle();
        menu(toolbar, R.id.share);
        assertEquals("video/*", sharedType());
        driver.tap("Alpha.mp3");
        // In select mode a tap adds the row to the selection instead of playing it.
        assertEquals("2 selected", toolbar.getTitle().toString());
        menu(toolbar, R.id.share);
        assertEquals("*/*", sharedType());
    }

    String sharedType() {
        Intent chooser = driver.outside.get(driver.outside.size() - 1);
        // The chooser wraps the real share intent in EXTRA_INTENT; that inner intent carries the
        // MIME type.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType();
    }

    /**
     * Searches every fragment the activity holds, since the detail screen is not looked up by
     * container id; fails the test if none is found.
     */
    static PlayListDetailFragment detail(Activity main) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayListDetailFragment) {
                return (PlayListDetailFragment) f;
            }
        }
        throw new AssertionError("no playlist screen");
    }

    void menu(Toolbar toolbar, int id) {
        // Runs the item's handler as a click would, then settles so dialogs and list updates
        // appear before the next check.
        toolbar.getMenu().performIdentifierAction(id, 0);
        driver.settle();
    }
}
