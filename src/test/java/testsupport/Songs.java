package testsupport;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.content.ScanState;
import com.bridania.xdplayer.service.PlaybackManager;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

import app.playlist.MediaDatabase;
import app.playlist.Paths;
import app.playlist.PlaylistPaths;
import app.util.EqualizerManager;
import app.util.MediaLibrary;
import settings.ConnectionOptions;

/**
 * Audio files as a user copies them onto the device: the bytes in storage, and what the device's
 * media framework reads from them (duration) and plays. Also clears the app's process-wide state
 * between tests, as a fresh process would have it.
 */
public class Songs {
    public static File put(AppDriver driver, String relativePath, long durationMs) {
        return put(driver, relativePath, durationMs, 60 * 1024);
    }

    public static File put(AppDriver driver, String relativePath, long durationMs, int size) {
        File file = driver.putFile(relativePath, new byte[size]);
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        return file;
    }

    /**
     * The user types into the field with this id, in whichever window shows it.
     */
    public static void type(AppDriver driver, int id, String text) {
        for (View root : driver.roots()) {
            View field = root.findViewById(id);
            if (field instanceof EditText) {
                ((EditText) field).setText(text);
                driver.settle();
                return;
            }
        }
        throw new AssertionError("no field to type in");
    }

    /**
     * The list row that shows this text.
     */
    public static View row(AppDriver driver, String text) {
        View view = driver.find(text);
        if (view == null) {
            throw new AssertionError(text + " not in " + driver.texts());
        }
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static PlayListManager.PlayListBean playlist(String name) {
        for (PlayListManager.PlayListBean bean : PlayListManager.getInstance().getPlayLists()) {
            if (name == null ? bean.isFavorite() : name.equals(bean.name)) {
                return bean;
            }
        }
        throw new AssertionError("no playlist " + name);
    }

    /**
     * A new process: no cached scan, no player, no loaded playlists.
     */
    public static AppDriver freshDevice() {
        newProcess();
        return new AppDriver().grantStorage();
    }

    static void newProcess() {
        PlaybackManager.instance = null;
        PlayListManager.instance = null;
        MediaLibrary.instance = new MediaLibrary();
        MediaDatabase.mediaFiles = new ArrayList<>();
        ScanState.folders = null;
        PlaylistPaths.migrating = false;
        ConnectionOptions.prefs = null;
        EqualizerManager.equalizer = null;
        EqualizerManager.currentPreset = EqualizerManager.savedPreset = -1;
        EqualizerManager.presetNames = null;
        EqualizerManager.centerFreqs = EqualizerManager.bandLevels = EqualizerManager.savedBandLevels = EqualizerManager.userBandLevels = null;
        // The shared copies live at paths fixed when first read; a new device has none of them.
        new File(PlaylistPaths.dbPath).delete();
        new File(PlaylistPaths.dbBackupPath).delete();
        new File(Paths.favoritePath).delete();
    }

    /**
     * The user leaves the app: every screen is taken down (their listeners let go), and the process
     * ends.
     */
    public static void close(AppDriver driver) {
        for (ActivityController<? extends Activity> controller : driver.started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        if (PlaybackManager.instance != null && PlaybackManager.instance.player != null) {
            PlaybackManager.instance.releasePlayer();
        }
        // and nothing of this test is left for the next one (the playlist copy made on leaving included)
        AppDriver.waitForWorkers();
        newProcess();
    }
}
