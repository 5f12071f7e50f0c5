/*
 * Tests one opened video folder, reached by starting the app and tapping "Movies", with two videos
 * placed in storage before each test. The @Before step gives the files known sizes and
 * modification times and registers fake durations with Robolectric's ShadowMediaMetadataRetriever,
 * so the expected list texts can be worked out in advance. Most checks read the screen through
 * rows(), which takes the names from the RecyclerView of the MediaListFragment in R.id.body. Other
 * checks look at the files on disk, the PlayListManager singleton, the intent sent to the share
 * chooser, or the intent that starts PlayerActivity.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.activities.PlayerActivity;
import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.content.RecentMediaStorage;
import com.bridania.xdplayer.content.ScanState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * One opened video folder: its list, search, sorting, selection, the file
 * sheet, and a tap that starts the player; from the app's start on videos placed in storage.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaListFragmentTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86400000.
     */
    public static final long DAY = 86400000L;
    public AppDriver driver;
    public File alpha;
    public File beta;

    @Before
    public void placeVideos() {
        // Both statics outlive a single test, so they are reset before the app starts;
        // PlayListManager.getInstance() then builds a new manager.
        ScanState.folders = null;
        PlayListManager.instance = null;
        driver = new AppDriver().grantStorage();
        // The sizes of 1000 and 2000 bytes set the size sort and the size text "1,000 B".
        alpha = driver.putFile("Movies/alpha.mp4", new byte[1000]);
        beta = driver.putFile("Movies/beta.mkv", new byte[2000]);
        alpha.setLastModified(1700000000000L);
        // beta is made three days newer than alpha, so the two files differ in date as well as
        // size.
        beta.setLastModified(1700000000000L + 3 * DAY);
        // 65000 ms is 65 s, shown as "01:05"; 3725000 ms is 3725 s = 1 h 2 min 5 s, shown as
        // "1:02:05".
        ShadowMediaMetadataRetriever.addMetadata(alpha.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(beta.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
    }

    @After
    public void stop() {
        driver.stop();
    }

    public void openMovies() {
        driver.start();
        // Opening a folder is done by tapping its name in the folder list of the started app.
        driver.tap("Movies");
    }

    @Test
    public void listsTheFolderVideosWithDurationSizeAndDate() {
        openMovies();
        List<String> texts = driver.texts();
        // The expected date is formatted with the default-locale DateFormat, so the test does not
        // hard-code a date text.
        String date = DateFormat.getDateInstance().format(new Date(alpha.lastModified()));
        // Size and date share one text, joined by two spaces.
        assertTrue(texts.toString(), texts.containsAll(List.of("Movies", "2 videos", "alpha.mp4", "01:05", "1,000 B  " + date,
                "beta.mkv", "1:02:05")));
        assertEquals(List.of("alpha.mp4", "beta.mkv"), rows());
    }

    @Test
    public void searchShowsOnlyMatchingVideos() {
        openMovies();
        driver.menu(R.id.search);
        EditText search = driver.top().findViewById(R.id.search_keyword);
        // An upper-case keyword still finds beta.mkv, so matching ignores case; "A" then matches
        // both names.
        search.setText("BET");
        // settle is called after each keyword change, before rows() reads the list.
        driver.settle();
        assertEquals(List.of("beta.mkv"), rows());
        search.setText("A");
        driver.settle();
        assertEquals(List.of("alpha.mp4", "beta.mkv"), rows());
        search.setText("zzz");
        driver.settle();
        assertEquals(List.of(), rows());
        // When no video matches, the list is empty and the search_no_result text shows.
        assertTrue(driver.texts().contains(driver.app.getString(R.string.search_no_result)));
        // Closing the search brings back the full list.
        driver.top().findViewById(R.id.back_search).performClick();
        driver.settle();
        assertEquals(List.of("alpha.mp4", "beta.mkv"), rows());
    }

    @Test
    public void sortBySizeLargestFirst() {
        openMovies();
        driver.menu(R.id.sort);
        // The sort dialog takes a key, then a direction, then OK; with sizes 2000 and 1000 this
        // order puts beta first.
        driver.tap(driver.app.getString(R.string.sort_label_size));
        driver.tap(driver.app.getString(R.string.sort_by_size_toast_desc));
        driver.tap("OK");
        assertEquals(List.of("beta.mkv", "alpha.mp4"), rows());
        // The choice is kept for the next folder opened.
        driver.top().onBackPressed();
        // After going back, settle runs before the folder is tapped again.
        driver.settle();
        driver.tap("Movies");
        assertEquals(List.of("beta.mkv", "alpha.mp4"), rows());
    }

    @Test
    public void selectionModeDeletesTheChosenVideos() {
        // A third file, with no duration registered, so the selection can take two files and leave
        // beta.
        driver.putFile("Movies/gamma.mp4", new byte[10]);
        openMovies();
        // A long click starts selection mode with that row selected; while the mode is on, a plain
        // tap adds a row instead of playing it.
        driver.find("alpha.mp4").performLongClick();
        driver.settle();
        assertTrue(driver.texts().contains("1 selected"));
        driver.tap("gamma.mp4");
        assertTrue(driver.texts().contains("2 selected"));
        driver.menu(R.id.delete);
        // The first Delete is the menu item, and this tap confirms it in the dialog.
        driver.tap("Delete");
        assertFalse(alpha.exists() || new File(alpha.getParentFile(), "gamma.mp4").exists());
        assertEquals(List.of("beta.mkv"), rows());
        // Once the deletion is done, the selection title is gone, so selection mode has ended.
        assertFalse(driver.texts().contains("2 selected"));
    }

    @Test
    public void recentPositionShowsHowFarAVideoWasSeen() {
        // Stores a record for beta with position equal to the full 3725000 ms duration and
        // recentPosition at a quarter, 931250 ms, so the bar reads 931250 * 100 / 3725000 = 25.
        RecentMediaStorage.DBBean bean = new RecentMediaStorage.DBBean(beta.getAbsolutePath());
        bean.position = 3725000;
        bean.recentPosition = 3725000 / 4;
        new RecentMediaStorage(driver.app).update(bean);
        openMovies();
        // alpha has no stored record, so its progress bar is hidden.
        assertEquals(View.GONE, row("alpha.mp4").findViewById(R.id.progress).getVisibility());
        ProgressBar progress = row("beta.mkv").findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(25, progress.getProgress());
    }

    @Test
    public void renameFile() {
        openMovies();
        // Taps the R.id.more button inside the row named alpha.mp4, which opens the file sheet.
        driver.tap("alpha.mp4", R.id.more);
        driver.tap("Rename");
        // The rename field shows the name without its extension, and the ".mp4" is added back on
        // save.
        assertEquals("alpha", driver.editText().getText().toString());
        driver.editText().setText("gamma");
        driver.tap("OK");
        assertTrue(new File(alpha.getParentFile(), "gamma.mp4").exists());
        assertFalse(alpha.exists());
        assertEquals(List.of("gamma.mp4", "beta.mkv"), rows());
    }

    @Test
    public void renameRefusesEmptyOrTakenName() {
        // A second beta with the same extension as alpha, so renaming alpha to "beta" would target
        // an existing file.
        beta = driver.putFile("Movies/beta.mp4", new byte[20]);
        openMovies();
        driver.tap("alpha.mp4", R.id.more);
        driver.tap("Rename");
        EditText input = driver.editText();
        input.setText("");
        driver.tap("OK");
        // An empty name is refused with an error on the field and the dialog stays open for the
        // next try.
        assertEquals(driver.app.getString(R.string.rename_empty), String.valueOf(input.getError()));
        input.setText("beta");
        driver.tap("OK");
        assertEquals(driver.app.getString(R.string.rename_exists), String.valueOf(input.getError()));
        driver.tap("Cancel");
        assertTrue(alpha.exists());
        // beta.mp4 still holds its own 20 bytes, so the refused rename did not overwrite it.
        assertEquals(20, beta.length());
    }

    @Test
    public void deleteFile() {
        openMovies();
        driver.tap("alpha.mp4", R.id.more);
        driver.tap("Delete");
        driver.tap("Delete");
        assertFalse(alpha.exists());
        assertEquals(List.of("beta.mkv"), rows());
        // With one file left, the count text takes the singular "1 video".
        assertTrue(driver.texts().toString(), driver.texts().contains("1 video"));
    }

    @Test
    public void shareFile() {
        openMovies();
        driver.tap("beta.mkv", R.id.more);
        driver.tap("Share");
        // The first intent sent out of the app is the chooser; the send intent is carried inside
        // it as EXTRA_INTENT.
        Intent send = driver.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through a content URI rather than a file path, and its path still
        // ends with the folder and file name.
        assertEquals("content", uri.getScheme());
        assertTrue(uri.toString(), uri.getPath().endsWith("/Movies/beta.mkv"));
    }

    @Test
    public void infoShowsTheFileProperties() {
        openMovies();
        driver.tap("alpha.mp4", R.id.more);
        driver.tap("Info");
        List<String> texts = driver.texts();
        // The sheet lists the name, the parent folder, the size in two forms and the duration.
        assertTrue(texts.toString(), texts.containsAll(List.of("Properties", "alpha.mp4", alpha.getParent(),
                "1,000 B (1,000 bytes)", "01:05")));
    }

    @Test
    public void addFileToAnExistingPlaylist() {
        openMovies();
        PlayListManager.PlayListBean trip = new PlayListManager.PlayListBean();
        trip.name = "Holiday";
        // The playlist is created straight through the manager after the folder opens, so the
        // sheet's playlist picker can list it.
        PlayListManager.getInstance().createPlayList(trip);
        driver.tap("beta.mkv", R.id.more);
        driver.tap("Add to playlist");
        driver.tap("Holiday");
        List<String> paths = new ArrayList<>();
        for (VideoPlayListBean bean : PlayListManager.getInstance().getPlaylistItems(trip)) {
            // Each entry's title field holds the video's absolute path, which the assertion
            // compares with.
            paths.add(bean.title);
        }
        assertEquals(List.of(beta.getAbsolutePath()), paths);
    }

    @Test
    public void tapStartsThePlayerWithTheFolderAsPlaylist() {
        openMovies();
        driver.find("beta.mkv").performClick();
        Intent intent = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The player gets the tapped path and name, the folder path as the list name, and both
        // videos as its playlist, with beta second after alpha.
        assertEquals(beta.getAbsolutePath(), intent.getStringExtra("path"));
        assertEquals("beta.mkv", intent.getStringExtra("name"));
        assertEquals(alpha.getParent(), intent.getStringExtra("listName"));
        ArrayList<VideoPlayListBean> list = intent.getParcelableArrayListExtra("playList");
        assertEquals(2, list.size());
        assertEquals(beta.getAbsolutePath(), list.get(1).title);
        // A video from an ordinary folder is started with the "private" extra false.
        assertFalse(intent.getBooleanExtra("private", false));
    }

    public MediaListFragment folderScreen() {
        // The fragment in R.id.body of the top activity, cast to MediaListFragment so rows() can
        // reach its recyclerView field.
        return (MediaListFragment) ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.body);
    }

    /**
     * The video names the list shows, top to bottom.
     */
    public List<String> rows() {
        // Only rows currently attached to the RecyclerView are read; the few files these tests
        // place all fit on screen.
        RecyclerView list = folderScreen().recyclerView;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            // Children without a name view are skipped, so only video rows are counted.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    public View row(String name) {
        View row = driver.find(name);
        // Fails with the name as its message when no view with that text is found.
        assertNotNull(name, row);
        return row;
    }


}
