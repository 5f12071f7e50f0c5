/*
 * Robolectric tests of the music player screen. Each test begins with an AppDriver from
 * Songs.freshDevice and ends with Songs.close. openPlayer puts three songs in a Music folder,
 * starts the app, plays the first song from the Music tab and opens the player through the mini
 * player's Now playing. The tests then tap the screen through AppDriver and read fields of the
 * PlaybackManager singleton to check the queue, index, mode and playing state. The helpers
 * endTrack, tapRepeat, drag and row carry out gestures and lookups, and the fixed screen
 * qualifiers keep the layout that drag measures the same on every run.
 */
package com.bridania.xdplayer.activities;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.playlist.PlaylistDialog;

import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.service.PlaybackManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;
import testsupport.Songs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MusicPlayActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own device. player
     * stays null until openPlayer or the intent test reads the singleton.
     */
    AppDriver driver = Songs.freshDevice();
    PlaybackManager player;

    @After
    public void tearDown() {
        Songs.close(driver);
    }

    @Test
    public void repeatButtonCyclesModesThatDecideWhatFollowsATrack() {
        MusicPlayActivity screen = openPlayer();
        // Modes cycle 0, 1, 2, 3 and back to 0 on each repeat tap, shown as In order, Shuffle,
        // Repeat one and Repeat all.
        assertEquals(0, player.playMode);
        tapRepeat(screen, "Shuffle", 1);
        tapRepeat(screen, "Repeat one", 2);
        // In repeat-one, playing out the first track restarts that same track: the index stays 0
        // and playback goes on.
        endTrack(screen);
        assertEquals(0, player.currentIndex);
        assertTrue(player.isPlaying());

        tapRepeat(screen, "Repeat all", 3);
        // In repeat-all, previous at index 0 wraps to the last song (index 2), and playing out
        // that song wraps forward to 0.
        driver.tap(screen.findViewById(R.id.play_previous));
        assertEquals(2, player.currentIndex);
        endTrack(screen);
        assertEquals(0, player.currentIndex);
        assertTrue(player.isPlaying());

        // In order: next goes from 0 to 1, its end advances to 2, and the end of the last track
        // stops playback and clears the queue.
        tapRepeat(screen, "In order", 0);
        driver.tap(screen.findViewById(R.id.music_play_next));
        endTrack(screen);
        assertEquals(2, player.currentIndex);
        endTrack(screen);
        assertFalse(player.isPlaying());
        assertNull(player.playlist);
        // The mode is kept for the next start.
        assertEquals(0, android.preference.PreferenceManager.getDefaultSharedPreferences(driver.app).getInt("sKrMspmkr", -1));
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheTrackFromMyFavorite() {
        MusicPlayActivity screen = openPlayer();
        // Captured now because it is compared after the player has been closed and reopened.
        String path = player.currentPath;
        driver.tap(screen.findViewById(R.id.add_favorite));
        assertTrue(PlayListManager.getInstance().playlistPaths.contains(path));
        // Finishing the player returns to the main screen, where the Playlist tab shows My
        // favorite with a count of one song.
        screen.finish();
        driver.settle();
        driver.tap("Playlist");
        assertNotNull(driver.find("My favorite"));
        assertNotNull(driver.find("1 song"));
        driver.tap("My favorite");
        assertNotNull(driver.find(new java.io.File(path).getName()));

        // The mini player reopens the player on the same track, and a second favourite tap toggles
        // the track off. The first playlist from getPlayLists is then checked to be empty.
        screen = (MusicPlayActivity) driver.tap("Now playing");
        driver.tap(screen.findViewById(R.id.add_favorite));
        assertFalse(PlayListManager.getInstance().playlistPaths.contains(path));
        assertEquals(0, PlayListManager.getInstance().getPlaylistItems(PlayListManager.getInstance().getPlayLists().get(0)).size());
    }

    @Test
    public void sleepTimerStopsPlaybackEvenWithThePlayerClosed() {
        // Songs of 1,200,000, 1,220,000 and 1,260,000 ms, all longer than the 15-minute timer, so
        // the stop comes from the timer and not from a track ending.
        MusicPlayActivity screen = openPlayer(20 * 60_000);
        driver.tap(screen.findViewById(R.id.timer_music));
        driver.tap("15 minutes");
        TextView countdown = screen.findViewById(R.id.timer_count);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // Right after 15 minutes is chosen, the countdown already reads 14:xx, so it counts down
        // from just under 15:00.
        assertTrue(countdown.getText().toString().startsWith("14:"));

        screen.finish();
        driver.settle();
        // Advancing the main looper's clock by 15 minutes fires the timer while the player screen
        // is finished. The mini player's Now playing then disappears with the stopped playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        driver.settle();
        assertFalse(player.isPlaying());
        assertNull(driver.find("Now playing"));

        // "After this track": the queue stops when the playing track ends.
        java.util.List<String> texts = driver.texts();
        // The text right after the 'Shuffle 3' entry is the first song's row, as in openPlayer;
        // tapping it starts the queue again.
        driver.tap(texts.get(texts.indexOf("Shuffle 3") + 1));
        screen = (MusicPlayActivity) driver.tap("Now playing");
        driver.tap(screen.findViewById(R.id.timer_music));
        driver.tap("After this track");
        // With 'After this track' chosen, the track's end stops and clears the queue instead of
        // advancing, and the countdown is hidden.
        endTrack(screen);
        assertFalse(player.isPlaying());
        assertNull(player.playlist);
        assertNotEquals(View.VISIBLE, screen.findViewById(R.id.timer_count).getVisibility());
    }

    @Test
    public void queueSheetPlaysRemovesReordersAndCyclesRepeat() {
        MusicPlayActivity screen = openPlayer();
        // The queue sheet opens with a count of 3.
        driver.tap(screen.findViewById(R.id.play_list_btn));
        PlaylistDialog sheet = screen.playlistDialog;
        assertEquals("3", sheet.countView.getText().toString());
        // In this setup a track's title and its row name equal its path, so the paths serve as row
        // labels for taps and for row().
        String first = player.playlist.get(0).path, second = player.playlist.get(1).path, third = player.playlist.get(2).path;

        driver.tap(third);
        assertEquals(2, player.currentIndex);
        assertTrue(player.isPlaying());

        // The second row is dragged down below the third by its handle.
        drag(sheet.recyclerView, 1, 2);
        assertEquals(java.util.Arrays.asList(first, third, second), names());
        assertEquals(1, player.currentIndex);

        // Removing the playing row plays the one after it; removing another only drops it.
        driver.tap(row(sheet, third).findViewById(R.id.music_item_close));
        assertEquals(java.util.Arrays.asList(first, second), names());
        assertEquals(second, player.currentTitle);
        assertEquals("2", sheet.countView.getText().toString());
        // Removing first, which sits before the playing row, shifts the playing index from 1 to 0.
        driver.tap(row(sheet, first).findViewById(R.id.music_item_close));
        assertEquals(java.util.Arrays.asList(second), names());
        assertEquals(0, player.currentIndex);

        // The sheet's repeat button and the player's share the mode.
        driver.tap(sheet.rootView.findViewById(R.id.shuffle_play));
        assertEquals("Shuffle", ShadowToast.getTextOfLatestToast());
        assertEquals(1, player.playMode);
        assertEquals(1, screen.repeatMode);
        driver.tap(screen.findViewById(R.id.loop_mode));
        assertEquals(2, player.playMode);
    }

    @Test
    public void moreSheetShowsInfoSharesAndDeletesTheTrack() {
        MusicPlayActivity screen = openPlayer();
        java.io.File playing = new java.io.File(player.currentPath);
        String name = player.currentTitle;
        // clickMenuItem fires the toolbar's more item directly; settle lets the sheet show before
        // its entries are tapped.
        shadowOf(screen).clickMenuItem(R.id.more);
        driver.settle();
        driver.tap("Info");
        assertNotNull(driver.find(name));
        assertNotNull(driver.find(playing.getParent()));
        driver.tap("OK");

        shadowOf(screen).clickMenuItem(R.id.more);
        driver.settle();
        driver.tap("Share");
        // driver.outside collects intents that leave the app. The newest one must be a chooser.
        android.content.Intent share = driver.outside.get(driver.outside.size() - 1);
        assertEquals(android.content.Intent.ACTION_CHOOSER, share.getAction());

        shadowOf(screen).clickMenuItem(R.id.more);
        driver.settle();
        // The first Delete is the sheet entry and the second confirms it.
        driver.tap("Delete");
        driver.tap("Delete");
        assertFalse(playing.exists());
        // Deleting the playing file moves on to another track and keeps playing. The queue shrinks
        // from 3 to 2 and the index lands at 0, and the title label shows the new track.
        assertTrue(player.isPlaying());
        assertNotEquals(playing.getPath(), player.currentPath);
        assertEquals(player.currentTitle, ((TextView) screen.findViewById(R.id.song_name)).getText().toString());
        // The deleted song leaves the queue.
        assertEquals(2, player.playlist.size());
        assertEquals(0, player.currentIndex);
    }

    @Test
    public void audioOpenedFromAnotherAppPlaysWithItsFolderQueued() {
        // Three audio files, a text file, and a song in another folder. Only the audio files in
        // the opened file's folder make up the queue, in name order a, b, c.
        Songs.put(driver, "Download/b-side.mp3", 30_000);
        java.io.File tapped = Songs.put(driver, "Download/c-side.ogg", 40_000);
        Songs.put(driver, "Download/a-side.m4a", 50_000);
        driver.putFile("Download/notes.txt", new byte[10]);
        Songs.put(driver, "Other/elsewhere.mp3", 50_000);
        android.content.Intent view = new android.content.Intent(android.content.Intent.ACTION_VIEW)
                .setDataAndType(android.net.Uri.fromFile(tapped), "audio/ogg")
                .setClassName(driver.app, MusicPlayActivity.class.getName());
        // The intent starts the player directly, not through the main screen, so player is read
        // from the singleton only after settling.
        MusicPlayActivity screen = (MusicPlayActivity) driver.launch(view);
        driver.settle();
        player = PlaybackManager.getInstance();
        assertTrue(player.isPlaying());
        assertEquals(tapped.getPath(), player.currentPath);
        assertEquals(java.util.Arrays.asList("a-side.m4a", "b-side.mp3", "c-side.ogg"), names());
        assertEquals("c-side.ogg", ((TextView) screen.findViewById(R.id.song_name)).getText().toString());

        // Shared to the app (SEND): the same.
        java.io.File other = new java.io.File(tapped.getParentFile().getParentFile(), "Other/elsewhere.mp3");
        // onNewIntent reuses the open screen. The queue then has one entry, matching the single
        // file in Other.
        screen.onNewIntent(new android.content.Intent(android.content.Intent.ACTION_SEND).setType("audio/mpeg")
                .putExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri.fromFile(other)));
        driver.settle();
        assertEquals(other.getPath(), player.currentPath);
        assertEquals(1, player.playlist.size());

        // Nothing to play: a message, and the screen closes.
        screen.onNewIntent(new android.content.Intent(android.content.Intent.ACTION_SEND));
        driver.settle();
        assertEquals("A small problem occurred, please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /**
     * Queue paths in order, read straight from PlaybackManager.playlist, so list assertions
     * compare paths.
     */
    java.util.List<String> names() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.bridania.inplayer.bean.VideoPlayListBean bean : player.playlist) {
            names.add(bean.path);
        }
        return names;
    }

    /**
     * Searches only the RecyclerView's attached child views, so the row must be on screen. It
     * throws instead of returning null, so a missing row fails with its name.
     */
    View row(PlaylistDialog sheet, String name) {
        for (int i = 0; i < sheet.recyclerView.getChildCount(); i++) {
            View row = sheet.recyclerView.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.music_name)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * A finger on the row's drag handle, moved down until it is over the target row, and lifted.
     */
    void drag(RecyclerView list, int from, int to) {
        View row = list.getChildAt(from);
        View handle = row.findViewById(R.id.drag_handle);
        // Touch coordinates are in the list's frame: the row's offset, plus the handle's offset
        // within the row, plus half the handle's size, which is the handle's centre.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // From the top of the dragged row to the bottom of the target row. For example, rows 100
        // px tall with the source at top 100 and the target at 200..300 give 300 - 100 = 200 px,
        // which ends past the target.
        float distance = list.getChildAt(to).getBottom() - row.getTop();
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart, with the main looper idled after each, so the list handles each
        // step before the next one comes.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y + distance * step / 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The up event comes 300 ms after down at the final position and ends the drag; settle
        // then runs the work it queued.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, y + distance, 0));
        driver.settle();
    }

    /**
     * One tap on the player screen's repeat button, checking the toast and the resulting mode
     * together.
     */
    void tapRepeat(MusicPlayActivity screen, String toast, int mode) {
        driver.tap(screen.findViewById(R.id.loop_mode));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(mode, player.playMode);
    }

    /**
     * The user drags the bar close to the end, and the track plays out.
     */
    void endTrack(MusicPlayActivity screen) {
        SeekBar seek = screen.findViewById(R.id.seek_progress);
        // The bar is in milliseconds (see the 90,000 seek in playerPlaysPausesSkipsAndSeeks), so
        // this is 1.5 s before the end. For a 180,000 ms track it is 178,500, and settle then
        // plays out the rest so the end-of-track handling runs.
        seek.setProgress(seek.getMax() - 1500);
        // SeekBar calls onStopTrackingTouch only when a touch is released, so the test calls it
        // itself after setting the progress.
        screen.seekBarListener.onStopTrackingTouch(seek);
        driver.settle();
    }

    /**
     * From the app's start: three songs in one folder; the user plays the first song of the list
     * and opens the player from the mini player.
     */
    MusicPlayActivity openPlayer() {
        // The default length of 180,000 ms gives songs of 3:00, 3:20 and 4:00.
        return openPlayer(180_000);
    }

    MusicPlayActivity openPlayer(int durationMs) {
        // The three songs get lengths d, d + 20 s and d + 60 s, so no two are the same.
        Songs.put(driver, "Music/Alpha.mp3", durationMs);
        Songs.put(driver, "Music/Beta.mp3", durationMs + 20_000);
        Songs.put(driver, "Music/Gamma.mp3", durationMs + 60_000);
        driver.start();
        driver.tap("Music");
        java.util.List<String> texts = driver.texts();
        // The row after 'Shuffle 3' is the first song, so playback starts at index 0.
        driver.tap(texts.get(texts.indexOf("Shuffle 3") + 1));
        player = PlaybackManager.getInstance();
        assertEquals(0, player.currentIndex);
        // The mini player's Now playing opens the player screen on the playing track.
        Activity shown = driver.tap("Now playing");
        assertTrue(shown instanceof MusicPlayActivity);
        return (MusicPlayActivity) shown;
    }

    @Test
    public void playerPlaysPausesSkipsAndSeeks() {
        MusicPlayActivity screen = openPlayer();
        String first = player.currentTitle;
        assertEquals(first, ((TextView) screen.findViewById(R.id.song_name)).getText().toString());
        assertTrue(player.isPlaying());

        driver.tap(screen.findViewById(R.id.music_play));
        assertFalse(player.isPlaying());
        // The paused player reports buffering; the track stays paused.
        player.infoListener.onInfo(player.player, 701, 0);
        assertFalse(player.playing);
        driver.tap(screen.findViewById(R.id.music_play));
        assertTrue(player.isPlaying());

        driver.tap(screen.findViewById(R.id.music_play_next));
        assertEquals(1, player.currentIndex);
        assertEquals(player.currentTitle, ((TextView) screen.findViewById(R.id.song_name)).getText().toString());
        driver.tap(screen.findViewById(R.id.play_previous));
        assertEquals(0, player.currentIndex);
        assertEquals(first, player.currentTitle);
        // In the default in-order mode, previous at index 0 only shows a toast and keeps the
        // index.
        driver.tap(screen.findViewById(R.id.play_previous));
        assertEquals("No previous song", ShadowToast.getTextOfLatestToast());
        assertEquals(0, player.currentIndex);

        SeekBar seek = screen.findViewById(R.id.seek_progress);
        // 90,000 ms is 1:30, so after settling the elapsed label starts with 01:3.
        seek.setProgress(90_000);
        screen.seekBarListener.onStopTrackingTouch(seek);
        driver.settle();
        assertTrue(player.player.getCurrentPosition() >= 90_000);
        assertTrue(((TextView) screen.findViewById(R.id.time_played)).getText().toString().startsWith("01:3"));
    }

    @Test
    public void nextSkipsATrackThatCannotBeOpened() {
        MusicPlayActivity screen = openPlayer();
        // The next song's file can no longer be opened.
        String broken = player.playlist.get(1).title;
        // ShadowMediaPlayer throws this IOException when the data source set equals the title.
        // Here the title equals the song's path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("unreadable"));

        // Next from 0 fails to open index 1 and moves on to 2, which plays and whose title the
        // label shows.
        driver.tap(screen.findViewById(R.id.music_play_next));
        assertEquals(2, player.currentIndex);
        assertTrue(player.isPlaying());
        assertEquals(player.currentTitle, ((TextView) screen.findViewById(R.id.song_name)).getText().toString());
        assertEquals(player.playlist.get(2).path, player.currentTitle);
    }
}
