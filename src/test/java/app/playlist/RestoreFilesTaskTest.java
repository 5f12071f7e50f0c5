/*
 * Locks clip.3gp from Camera and alpha.mp4 from Movies before each test, leaving beta.mkv in
 * place, then moves a video back out with "Move out of private folder" after opening the private
 * folder with the stored PIN. A restored video goes back to its old path with its size unchanged,
 * and its record is dropped. When the old folder can no longer be a directory, the video goes to
 * the public Movies directory instead.
 */
package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.bridania.xdplayer.content.ScanState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * Moving private videos back out, after locking them from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreFilesTaskTest {
    public AppDriver driver;
    public File alpha;
    public File clip;

    @Before
    public void lockVideos() {
        ScanState.folders = null;
        driver = new AppDriver().grantStorage();
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit().putString("_pin", "1234")
                .putString("_email", "me@example.org").apply();
        alpha = driver.putFile("Movies/alpha.mp4", new byte[1000]);
        driver.putFile("Movies/beta.mkv", new byte[2000]);
        clip = driver.putFile("DCIM/Camera/clip.3gp", new byte[300]);
        driver.start();
        // Camera is locked first, then Movies; going back after each lock returns to the start
        // list for the next folder.
        for (String folder : new String[]{"Camera", "Movies"}) {
            driver.tap(folder);
            driver.tap(folder.equals("Movies") ? "alpha.mp4" : "clip.3gp", R.id.more);
            driver.tap("Lock to private folder");
            driver.tap("OK");
            driver.top().onBackPressed();
            driver.settle();
        }
        // Both originals must be gone before any test starts.
        assertFalse(alpha.exists() || clip.exists());
    }

    @After
    public void stop() {
        driver.stop();
    }

    /**
     * Opens with "1234", the PIN stored in lockVideos.
     */
    public void openPrivateFolder() {
        driver.menu(R.id.private_folder);
        ((EditText) driver.top().findViewById(R.id.pin_input)).setText("1234");
        driver.tap("OK");
    }

    @Test
    public void restoredVideoIsBackInItsFolder() {
        openPrivateFolder();
        driver.tap("alpha.mp4", R.id.more);
        driver.tap("Move out of private folder");
        assertTrue(alpha.exists());
        assertEquals(1000, alpha.length());
        assertFalse(driver.texts().contains("alpha.mp4"));
        assertTrue(driver.texts().contains("clip.3gp"));
        // One record remains, the clip's.
        assertEquals(1, new PrivateVideoStore(driver.app).getRecords().size());
        // Finishing the private folder returns to the start screen, where Movies again lists
        // alpha.mp4 beside beta.mkv.
        driver.top().finish();
        driver.settle();
        driver.tap("Movies");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("alpha.mp4", "beta.mkv")));
    }

    @Test
    public void videoWhoseFolderIsGoneGoesToTheRestoreFolder() {
        // A child path of "" names the Camera directory itself; with clip.3gp already moved, it is
        // empty and can be deleted.
        new File(clip.getParentFile(), "").delete();
        // A one-byte file now sits at the old folder's path, so it cannot be a directory.
        driver.putFile("DCIM/Camera", new byte[1]);
        openPrivateFolder();
        driver.tap("clip.3gp", R.id.more);
        driver.tap("Move out of private folder");
        File restored = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip.3gp");
        assertTrue(restored.exists());
        // The name is kept and the 300 bytes show the content came back whole.
        assertEquals(300, restored.length());
        assertFalse(driver.texts().contains("clip.3gp"));
    }
}
