/*
 * Plays a track, opens the now-playing screen and uses its more menu's "Add to playlist" three
 * times: to create a playlist, to add to the favourites and to add again to the playlist just
 * made. Results are read from the PlayListManager singleton, where the favourites live in
 * playlistPaths and other playlists are read by name through Songs.playlist.
 */
package app.playlist.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.bridania.xdplayer.activities.MusicPlayActivity;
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
public class PlaylistMenuClickListenerTest {
    AppDriver driver = Songs.freshDevice();

    @After
    public void tearDown() {
        Songs.close(driver);
    }

    @Test
    public void playingTrackGoesToANewOrAnExistingPlaylist() {
        Songs.put(driver, "Music/Alpha.mp3", 180_000);
        driver.start();
        driver.tap("Music");
        driver.tap("Alpha.mp3");
        MusicPlayActivity screen = (MusicPlayActivity) driver.tap("Now playing");
        // The path being played is what each add should store.
        String path = PlaybackManager.getInstance().currentPath;

        addToPlaylist(screen, "Create playlist");
        Songs.type(driver, R.id.create_playlist, "Drive");
        driver.tap("Create");
        PlayListManager playlists = PlayListManager.getInstance();
        // The new playlist's first item holds the full path as its title.
        assertEquals(path, playlists.getPlaylistItems(Songs.playlist("Drive")).get(0).title);

        addToPlaylist(screen, "My favorite");
        assertTrue(playlists.playlistPaths.contains(path));
        // Once in, the track is not added twice.
        addToPlaylist(screen, "Drive");
        assertEquals(1, playlists.getPlaylistItems(Songs.playlist("Drive")).size());
    }

    /**
     * Opens the screen's more menu through its shadow, waits for it to show, then picks "Add to
     * playlist" and the given row.
     */
    void addToPlaylist(MusicPlayActivity screen, String row) {
        shadowOf(screen).clickMenuItem(R.id.more);
        driver.settle();
        driver.tap("Add to playlist");
        driver.tap(row);
    }
}
