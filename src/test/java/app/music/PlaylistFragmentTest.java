/*
 * Tests the Playlist tab: the list of playlists with song and video counts, the create and rename
 * dialog, the song picker, and each playlist's more sheet. Taps go through AppDriver, and results
 * are checked on screen and in the PlayListManager and PlaybackManager singletons. The find helper
 * searches every window root the driver reports, because dialogs and sheets are not part of the
 * activity's own view tree. Each test gets its own driver from Songs.freshDevice, and Songs.close
 * runs after it.
 */
package app.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bridania.xdplayer.activities.MusicSelectActivity;
import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.service.PlaybackManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;
import testsupport.Songs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PlaylistFragmentTest {
    AppDriver driver = Songs.freshDevice();

    @After
    public void tearDown() {
        Songs.close(driver);
    }

    @Test
    public void playlistTabListsPlaylistsWithTheirCounts() {
        Songs.put(driver, "Music/Alpha.mp3", 180_000);
        Songs.put(driver, "Music/Beta.mp3", 200_000);
        driver.start();
        driver.tap("Playlist");
        // A fresh device holds only the favourite playlist. Counts of 0 and 1 use the singular ("0
        // song", "1 song"), 2 the plural.
        assertNotNull(driver.find("1 playlist"));
        assertEquals("0 song", subtitle("My favorite"));

        driver.tap("Music");
        driver.tap(Songs.row(driver, "Alpha.mp3").findViewById(R.id.more));
        driver.tap("Add to playlist");
        // Creating from the add-to-playlist sheet puts Alpha straight into the new playlist
        // without the picker, so Road ends with 1 song.
        driver.tap("Create playlist");
        Songs.type(driver, R.id.create_playlist, "Road");
        driver.tap("Create");
        driver.tap(Songs.row(driver, "Beta.mp3").findViewById(R.id.more));
        driver.tap("Add to playlist");
        driver.tap("My favorite");
        driver.tap(Songs.row(driver, "Alpha.mp3").findViewById(R.id.more));
        driver.tap("Add to playlist");
        driver.tap("My favorite");

        driver.tap("Playlist");
        assertNotNull(driver.find("2 playlists"));
        // Beta then Alpha went into the favourite, so it counts 2.
        assertEquals("2 songs", subtitle("My favorite"));
        assertEquals("1 song", subtitle("Road"));
    }

    @Test
    public void createPlaylistPicksSongsAndVideos() {
        Songs.put(driver, "Music/Alpha.mp3", 180_000);
        Songs.put(driver, "Music/Beta.mp3", 200_000);
        Songs.put(driver, "Music/Gamma.mp3", 200_000);
        driver.putFile("Movies/clip.mp4", new byte[200_000]);
        driver.start();
        Activity main = driver.tap("Playlist");
        driver.tap("Create playlist");
        Songs.type(driver, R.id.create_playlist, "Mix");
        // From the Playlist tab, Create opens the picker activity instead of returning to the
        // list.
        Activity select = driver.tap("Create");
        assertTrue(select instanceof MusicSelectActivity);
        assertEquals("0 selected", title(select));
        driver.tap("Alpha.mp3");
        assertEquals("1 selected", title(select));
        shadowOf(select).clickMenuItem(R.id.search);
        driver.settle();
        // "gam" filters the list down to Gamma, so Beta disappears.
        Songs.type(driver, R.id.search_keyword, "gam");
        assertNull(driver.find("Beta.mp3"));
        driver.tap("Gamma.mp3");
        // Leaving search brings back the full list and keeps Gamma selected, which the final count
        // of 3 (Alpha, Gamma, clip) confirms.
        driver.tap(select.findViewById(R.id.back_search));
        assertNotNull(driver.find("Beta.mp3"));
        driver.tap("Video");
        driver.tap("clip.mp4");
        assertEquals("3 selected", title(select));
        shadowOf(select).clickMenuItem(R.id.confirm);

        assertSame(main, driver.settle());
        // Songs and videos are counted apart: 2 songs, 1 video.
        assertEquals("2 songs, 1 video", subtitle("Mix"));
        assertEquals(3, PlayListManager.getInstance().getPlaylistItems(Songs.playlist("Mix")).size());
    }

    @Test
    public void playlistNamesMustNotBeEmptyButMayRepeat() {
        driver.start();
        driver.tap("Playlist");
        driver.tap("Create playlist");
        // android.R.id.button1 is the dialog's positive button.
        View create = find(android.R.id.button1);
        // The button is off while the name field is empty, and clearing the text turns it off
        // again.
        assertFalse(create.isEnabled());
        Songs.type(driver, R.id.create_playlist, "Road");
        assertTrue(create.isEnabled());
        Songs.type(driver, R.id.create_playlist, "");
        assertFalse(create.isEnabled());
        Songs.type(driver, R.id.create_playlist, "Road");
        driver.tap(create);
        // Creating opens the picker, which is confirmed with nothing chosen.
        shadowOf(driver.top()).clickMenuItem(R.id.confirm);
        driver.settle();
        // The same name again makes a second playlist: names are not keys.
        driver.tap("Create playlist");
        Songs.type(driver, R.id.create_playlist, "Road");
        driver.tap("Create");
        shadowOf(driver.top()).clickMenuItem(R.id.confirm);
        driver.settle();
        // The favourite plus two playlists both named Road make 3.
        assertNotNull(driver.find("3 playlists"));

        // Renaming starts from the old name and refuses an empty one.
        driver.tap(Songs.row(driver, "Road").findViewById(R.id.more));
        driver.tap("Rename");
        View rename = find(android.R.id.button1);
        assertEquals("Road", ((TextView) find(R.id.create_playlist)).getText().toString());
        // The unchanged old name leaves the button off until the text differs.
        assertFalse(rename.isEnabled());
        Songs.type(driver, R.id.create_playlist, "");
        assertFalse(rename.isEnabled());
        Songs.type(driver, R.id.create_playlist, "Trip");
        driver.tap(rename);
        assertNotNull(driver.find("Trip"));
        // Only the tapped Road is renamed; the second Road stays.
        assertNotNull(driver.find("Road"));
    }

    @Test
    public void playlistSheetQueuesShufflesCopiesRenamesAndDeletes() {
        Songs.put(driver, "Music/Alpha.mp3", 180_000);
        Songs.put(driver, "Music/Beta.mp3", 200_000);
        Songs.put(driver, "Music/Gamma.mp3", 200_000);
        driver.start();
        driver.tap("Playlist");
        driver.tap("Create playlist");
        Songs.type(driver, R.id.create_playlist, "Road");
        driver.tap("Create");
        driver.tap("Alpha.mp3");
        driver.tap("Beta.mp3");
        shadowOf(driver.top()).clickMenuItem(R.id.confirm);
        driver.settle();
        PlaybackManager player = PlaybackManager.getInstance();

        // The sheet's Shuffle plays Road's two songs in mode 1 with Road as the source.
        driver.tap(more("Road"));
        driver.tap("Shuffle");
        assertTrue(player.isPlaying());
        assertEquals(2, player.playlist.size());
        assertEquals(1, player.playMode);
        assertEquals("Road", player.playlistSource);

        driver.tap(more("My favorite"));
        driver.tap("Add to playlist");
        driver.tap("Create playlist");
        Songs.type(driver, R.id.create_playlist, "Empty");
        // Created from the favourite's sheet while it has no songs, so Empty starts empty.
        driver.tap("Create");
        driver.tap(more("Road"));
        driver.tap("Add to playlist");
        driver.tap("My favorite");
        // Road's two songs are copied into the favourite.
        assertEquals("2 songs", subtitle("My favorite"));

        driver.tap(more("My favorite"));
        driver.tap("Add to queue");
        // Both favourites are already in the queue from Road, so the size stays 2: queued songs
        // are not added twice.
        assertEquals(2, player.playlist.size());
        driver.tap("Music");
        driver.tap(Songs.row(driver, "Gamma.mp3").findViewById(R.id.more));
        driver.tap("Add to playlist");
        driver.tap("My favorite");
        driver.tap("Playlist");
        driver.tap(more("My favorite"));
        driver.tap("Add to queue");
        // Only the newly added Gamma joins the queue, making 3.
        assertEquals(3, player.playlist.size());
        driver.tap(more("Road"));
        driver.tap("Play next");
        // Road's songs are all queued already, so Play next keeps 3.
        assertEquals(3, player.playlist.size());

        driver.tap(more("Road"));
        driver.tap("Rename");
        Songs.type(driver, R.id.create_playlist, "Trip");
        driver.tap(find(android.R.id.button1));
        assertEquals("Trip", Songs.playlist("Trip").name);
        driver.tap(more("Trip"));
        driver.tap("Delete");
        // The first Delete is on the sheet, the second confirms in a dialog.
        driver.tap("Delete");
        assertNull(driver.find("Trip"));
        // The favourite and Empty remain.
        assertEquals(2, PlayListManager.getInstance().getPlayLists().size());
        // The favourite playlist can be neither renamed nor deleted.
        driver.tap(more("My favorite"));
        assertNull(driver.find("Rename"));
        assertNull(driver.find("Delete"));
    }

    View more(String playlist) {
        return Songs.row(driver, playlist).findViewById(R.id.more);
    }

    View find(int id) {
        // Roots are searched in the driver's order and the first match wins.
        for (View root : driver.roots()) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no view " + id);
    }

    String title(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    String subtitle(String playlist) {
        // Reads the subtitle view inside the playlist's row.
        return ((TextView) Songs.row(driver, playlist).findViewById(R.id.subtitle)).getText().toString();
    }
}
