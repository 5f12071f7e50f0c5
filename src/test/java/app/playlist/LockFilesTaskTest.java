/*
 * Places three videos, two in Movies and one in DCIM/Camera, starts the app and locks videos
 * through the "Lock to private folder" item of a folder or file sheet. A lock moves the files: the
 * originals are gone and each PrivateVideoStore record keeps the new path under the private
 * directory and the old path it came from. With no PIN stored, the lock first walks through PIN
 * and email setup; with the private folder path blocked, it fails, shows a message and moves
 * nothing.
 */
package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;

import app.util.StorageDirs;

import com.bridania.xdplayer.content.ScanState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * Locking videos into the private folder from the folder and file sheets, from
 * the app's start on videos placed in storage.
 */
@RunWith(RobolectricTestRunner.class)
public class LockFilesTaskTest {
    public AppDriver driver;
    public File alpha;
    public File beta;

    @Before
    public void placeVideos() {
        // The field is static, so it outlives a test; clearing it keeps an earlier test's folder
        // list from being reused.
        ScanState.folders = null;
        driver = new AppDriver().grantStorage();
        // The sizes, 1000 and 2000 bytes, tell the files apart.
        alpha = driver.putFile("Movies/alpha.mp4", new byte[1000]);
        beta = driver.putFile("Movies/beta.mkv", new byte[2000]);
        driver.putFile("DCIM/Camera/clip.3gp", new byte[300]);
    }

    @After
    public void stop() {
        driver.stop();
    }

    /**
     * Collects each record's old path, and on the way asserts that the stored copy exists under
     * the private directory.
     */
    public List<String> oldPaths() {
        List<String> paths = new ArrayList<>();
        for (PrivateVideoStore.VideoRecord record : new PrivateVideoStore(driver.app).getRecords()) {
            assertTrue(record.url, new File(record.url).exists());
            assertTrue(record.url.startsWith(StorageDirs.getPrivateDir().getAbsolutePath()));
            paths.add(record.oldUrl);
        }
        return paths;
    }

    @Test
    public void lockFolderFromTheFolderSheet() {
        // PIN and email are stored ahead, so the lock runs without any setup screens.
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit().putString("_pin", "1234")
                .putString("_email", "me@example.org").apply();
        driver.start();
        driver.tap("Movies", R.id.more);
        driver.tap("Lock to private folder");
        driver.tap("OK");
        // Locking the folder moves both of its videos.
        assertFalse(alpha.exists() || beta.exists());
        assertEquals(2, oldPaths().size());
        assertTrue(oldPaths().containsAll(List.of(alpha.getAbsolutePath(), beta.getAbsolutePath())));
        // Movies is no longer listed once it is empty, while Camera stays.
        assertFalse(driver.texts().contains("Movies"));
        assertTrue(driver.texts().contains("Camera"));
    }

    @Test
    public void lockFileFromTheFileSheetSetsUpThePinFirst() {
        // No PIN is stored in this test, so the lock has to set one up first.
        driver.start();
        driver.tap("Movies");
        driver.tap("alpha.mp4", R.id.more);
        driver.tap("Lock to private folder");
        driver.tap("OK");
        // The same PIN is entered twice, once to set it and once to confirm it.
        for (String pin : new String[]{"1234", "1234"}) {
            ((EditText) driver.top().findViewById(R.id.pin_input)).setText(pin);
            driver.tap("OK");
        }
        // The email screen is passed with the next step and then the done step, with the text set
        // on each.
        for (int step : new int[]{R.id.next, R.id.done}) {
            ((EditText) driver.top().findViewById(R.id.email_text)).setText("me@example.org");
            driver.menu(step);
        }
        assertFalse(alpha.exists());
        assertEquals(List.of(alpha.getAbsolutePath()), oldPaths());
        // Movies stays listed because beta.mkv is still in it.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("Movies", "beta.mkv")));
        assertFalse(driver.texts().contains("alpha.mp4"));
    }
    @Test
    public void lockFailsWhenThePrivateFolderCannotBeMade() {
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit().putString("_pin", "1234")
                .putString("_email", "me@example.org").apply();
        // A one-byte file occupies the path the private folder needs, so that folder cannot be
        // made as a directory.
        driver.putFile("XPlayer/.private", new byte[1]);
        driver.start();
        driver.tap("Camera", R.id.more);
        driver.tap("Lock to private folder");
        driver.tap("OK");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("Lock failed",
                driver.app.getString(R.string.lock_storage_full))));
        // Two levels above alpha is the storage root, so this is the Camera video, still in place.
        assertTrue(new File(alpha.getParentFile().getParentFile(), "DCIM/Camera/clip.3gp").exists());
        assertEquals(0, new PrivateVideoStore(driver.app).getRecords().size());
        // Dismisses the failure dialog; the Camera folder is still listed.
        driver.tap("OK");
        assertTrue(driver.texts().contains("Camera"));
    }
}
