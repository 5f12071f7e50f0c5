/*
 * Locks one video from its file sheet, returns to the start screen, opens the private folder with
 * the PIN stored in setUp and checks the listing and playback. Playback starts only after the
 * locked copy's source is registered with ShadowMediaPlayer. The launched intent is then expected
 * to carry both the locked path and the original path, and the fragment to report a private video
 * that is playing.
 */
package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.bridania.xdplayer.activities.PlayerActivity;
import com.bridania.xdplayer.content.ScanState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

/**
 * The private folder's list: a video locked from the app's start is listed
 * there and a tap plays it as a private video.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateVideoStoreTest {
    public AppDriver driver;

    @Before
    public void setUp() {
        // Static state; clearing it keeps an earlier test's folder list from being reused.
        ScanState.folders = null;
        driver = new AppDriver().grantStorage();
        // With a PIN and email stored, locking and opening the private folder skip setup, and
        // "1234" below matches this PIN.
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit().putString("_pin", "1234")
                .putString("_email", "me@example.org").apply();
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void lockedVideoIsListedAndPlaysAsPrivate() {
        File alpha = driver.putFile("Movies/alpha.mp4", new byte[1000]);
        driver.putFile("Movies/beta.mkv", new byte[2000]);
        driver.start();
        driver.tap("Movies");
        driver.tap("alpha.mp4", R.id.more);
        driver.tap("Lock to private folder");
        driver.tap("OK");
        // Back on the start screen, the private folder menu item can be reached.
        driver.top().onBackPressed();
        driver.settle();
        driver.menu(R.id.private_folder);
        ((EditText) driver.top().findViewById(R.id.pin_input)).setText("1234");
        driver.tap("OK");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(List.of("Private folder", "1 video", "alpha.mp4")));
        // The only record holds the locked copy's path.
        String lockedPath = new PrivateVideoStore(driver.app).getRecords().get(0).url;
        // ShadowMediaPlayer knows only sources registered this way; this one lasts 65,000 ms with
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(new File(lockedPath)).toString()),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        PlayerActivity player = (PlayerActivity) driver.tap("alpha.mp4");
        Intent intent = player.getIntent();
        // The "path" extra is the locked copy, while "originalPath" is where the video was before
        // locking.
        assertEquals(lockedPath, intent.getStringExtra("path"));
        assertEquals(alpha.getAbsolutePath(), intent.getStringExtra("originalPath"));
        assertTrue(player.playerFragment.isPrivateVideo());
        assertTrue(player.playerFragment.isPlaying());
    }
}
