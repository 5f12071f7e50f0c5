/*
 * Tests the Video tab's folder list, run from app start on videos placed in storage. Before each
 * test, static singletons are cleared so no scan or player state leaks in. Three videos are then
 * placed in two folders beside a non-video file, and each video gets a 65-second duration in
 * Robolectric's metadata retriever and media player shadows. Tests act on folders through a row's
 * more menu, the options menu or the fragment's onRefresh, and read the result with folderNames,
 * which lists the rows in display order.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.EditText;


import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.content.ScanState;
import com.bridania.xdplayer.service.PlaybackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * The main screen's Video tab, run from the app's start on videos placed
 * in storage.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFolderFragmentTest {
    /**
     * Set in placeVideos, so every test gets a fresh driver and fresh files.
     */
    public AppDriver driver;
    public File alpha;
    public File beta;
    public File clip;

    @Before
    public void placeVideos() {
        // Static state outlives a test; these are nulled before the driver is built so the app
        // scans again and creates its managers anew.
        ScanState.folders = null;
        PlayListManager.instance = null;
        PlaybackManager.instance = null;
        driver = new AppDriver().grantStorage();
        alpha = driver.putFile("Movies/alpha.mp4", new byte[1000]);
        beta = driver.putFile("Movies/beta.mkv", new byte[2000]);
        clip = driver.putFile("DCIM/Camera/clip.3gp", new byte[300]);
        // A text file in Download must not produce a folder row.
        driver.putFile("Download/notes.txt", new byte[3]);
        // Without registered metadata the shadows know no duration for these paths; each video is
        // given 65000 ms.
        for (File file : new File[]{alpha, beta, clip}) {
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        }
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void listsVideoFoldersWithCounts() {
        driver.start();
        List<String> texts = driver.texts();
        // Movies holds two videos and Camera one, so the counts read "2 videos" and "1 video".
        assertTrue(texts.toString(), texts.containsAll(List.of("Camera", "1 video", "Movies", "2 videos")));
        assertFalse(texts.contains("Download"));
    }

    @Test
    public void pullToRefreshFindsNewFolderAndSortingOrdersThem() {
        driver.start();
        // Files added after start only appear after onRefresh, which is called directly as the
        // pull-to-refresh callback.
        driver.putFile("Series/one.mp4", new byte[10]);
        driver.putFile("Series/two.mp4", new byte[10]);
        driver.putFile("Series/three.mp4", new byte[10]);
        folderTab().onRefresh();
        driver.settle();
        // With the default order the folders are alphabetical; "Most videos first" gives Series
        // (3), Movies (2), Camera (1).
        assertEquals(List.of("Camera", "Movies", "Series"), folderNames());
        driver.menu(R.id.sort);
        driver.tap("Most videos first");
        assertEquals(List.of("Series", "Movies", "Camera"), folderNames());
    }

    @Test
    public void hiddenAndNoMediaFoldersFollowTheirSettings() {
        // .secret is a dot-folder and Quiet holds a .nomedia file. By default Quiet is listed and
        // .secret is not; flipping both switches reverses that, and .secret appears at the top.
        driver.putFile(".secret/a.mp4", new byte[10]);
        driver.putFile("Quiet/b.mp4", new byte[10]);
        driver.putFile("Quiet/.nomedia", new byte[0]);
        driver.start();
        assertEquals(List.of("Camera", "Movies", "Quiet"), folderNames());
        driver.menu(R.id.setting);
        driver.top().findViewById(R.id.show_hidden_file_switch).performClick();
        driver.top().findViewById(R.id.show_no_media_file_switch).performClick();
        driver.top().onBackPressed();
        driver.settle();
        assertEquals(List.of(".secret", "Camera", "Movies"), folderNames());
    }

    @Test
    public void shufflePlayPlaysTheFolder() {
        driver.start();
        // Acts on the Movies row's more button.
        driver.tap("Movies", R.id.more);
        driver.tap("Shuffle play");
        PlaybackManager manager = PlaybackManager.getInstance();
        // Shuffle sets playMode to 1 and queues the folder's two videos; a track's title holds its
        // absolute path.
        assertEquals(1, manager.playMode);
        assertEquals(2, manager.playlist.size());
        assertTrue(List.of(alpha.getAbsolutePath(), beta.getAbsolutePath()).contains(manager.getCurrentTrack().title));
        assertTrue(manager.isPlaying());
    }

    @Test
    public void addFolderToNewPlaylist() {
        driver.start();
        driver.tap("Movies", R.id.more);
        driver.tap("Add to playlist");
        driver.tap("Create playlist");
        driver.editText().setText("Road trip");
        driver.tap("Create");
        // Finds the new playlist by name; if several share that name, the last one wins.
        PlayListManager.PlayListBean trip = null;
        for (PlayListManager.PlayListBean list : PlayListManager.getInstance().getPlayLists()) {
            if ("Road trip".equals(list.name)) {
                trip = list;
            }
        }
        assertNotNull(trip);
        List<String> paths = new ArrayList<>();
        for (VideoPlayListBean bean : PlayListManager.getInstance().getPlaylistItems(trip)) {
            // Playlist items keep the video's absolute path in title.
            paths.add(bean.title);
        }
        assertTrue(paths.toString(), paths.containsAll(List.of(alpha.getAbsolutePath(), beta.getAbsolutePath())));
    }

    @Test
    public void deleteFolderRemovesItsVideos() {
        driver.start();
        driver.tap("Movies", R.id.more);
        // The menu Delete, then the confirming Delete; both videos and the Movies row must go.
        driver.tap("Delete");
        driver.tap("Delete");
        assertFalse(alpha.exists() || beta.exists());
        assertEquals(List.of("Camera"), folderNames());
    }

    @Test
    public void hideFolderKeepsItOutOfTheList() {
        driver.start();
        // Hide, confirm Hide, then OK. The folder stays out even after a rescan, while its file is
        // left on disk.
        driver.tap("Camera", R.id.more);
        driver.tap("Hide");
        driver.tap("Hide");
        driver.tap("OK");
        assertEquals(List.of("Movies"), folderNames());
        folderTab().onRefresh();
        driver.settle();
        assertEquals(List.of("Movies"), folderNames());
        assertTrue(clip.exists());
    }

    @Test
    public void renameFolder() {
        driver.start();
        driver.tap("Movies", R.id.more);
        driver.tap("Rename");
        driver.editText().setText("Films");
        driver.tap("OK");
        // The renamed folder stays in the same parent, two levels above alpha.mp4, and keeps its
        // file.
        assertTrue(new File(alpha.getParentFile().getParentFile(), "Films/alpha.mp4").exists());
        assertFalse(alpha.exists());
        assertEquals(List.of("Camera", "Films"), folderNames());
    }

    @Test
    public void renameRefusesEmptyOrTakenName() {
        driver.start();
        driver.tap("Movies", R.id.more);
        driver.tap("Rename");
        EditText input = driver.editText();
        // A name of only spaces counts as empty, and the name of an existing sibling, DCIM, counts
        // as taken; in both cases the error is shown on the field and nothing is moved.
        input.setText("  ");
        driver.tap("OK");
        assertEquals(driver.app.getString(R.string.rename_empty), String.valueOf(input.getError()));
        input.setText("DCIM");
        driver.tap("OK");
        assertEquals(driver.app.getString(R.string.rename_exists), String.valueOf(input.getError()));
        assertTrue(alpha.exists());
    }

    @Test
    public void shareFolderSendsItsVideos() {
        driver.start();
        driver.tap("Movies", R.id.more);
        driver.tap("Share");
        // The first outgoing intent is a chooser wrapping SEND_MULTIPLE, with one content URI for
        // each of the folder's two videos.
        Intent chooser = driver.outside.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());
    }

    @Test
    public void menuOpensTheNetworkStreamDialog() {
        driver.start();
        // Here the menu is given a view id rather than a label.
        driver.menu(R.id.network_stream);
        assertTrue(driver.texts().toString(), driver.texts().contains("Network stream URL"));
        assertNotNull(driver.editText());
    }

    /**
     * The Video tab is the fragment in the body container of the top activity; the cast fails if
     * another fragment sits there.
     */
    public VideoFolderFragment folderTab() {
        return (VideoFolderFragment) ((androidx.fragment.app.FragmentActivity) driver.top()).getSupportFragmentManager()
                .findFragmentById(R.id.body);
    }

    /**
     * The folder names the list shows, top to bottom.
     */
    public List<String> folderNames() {
        // Reads only the RecyclerView's attached children, that is, the rows laid out on screen,
        // which covers the few folders in these tests.
        androidx.recyclerview.widget.RecyclerView list = folderTab().getView().findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }



}
