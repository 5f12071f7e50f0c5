package testsupport;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bridania.inplayer.widget.VideoPlayerFragment;
import com.bridania.xdplayer.activities.PlayerActivity;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * The player tests' part of the device and user: video files in storage that the device's media
 * player can play, opening one from the app's start, and touching the player's screen.
 */
public class PlayerDriver {
    public final AppDriver driver = new AppDriver().grantStorage();

    /**
     * A video file in storage with its length, playable by the device (by path and by file uri).
     */
    public File putVideo(String relativePath, int durationMs) {
        File file = driver.putFile(relativePath, new byte[1024]);
        playable(file.getPath(), durationMs);
        playable(Uri.fromFile(file).toString(), durationMs);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file;
    }

    public static void playable(String source, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /**
     * From the app's start: the Video tab lists the folder, its list the video; tapping it opens the player.
     */
    public PlayerActivity open(String folder, String video) {
        driver.start();
        driver.tap(folder);
        Activity top = driver.tap(video);
        if (!(top instanceof PlayerActivity)) {
            throw new AssertionError("the player did not open: " + top);
        }
        return (PlayerActivity) top;
    }

    public PlayerActivity player() {
        return (PlayerActivity) driver.top();
    }

    public VideoPlayerFragment fragment() {
        return player().playerFragment;
    }

    /**
     * A tap on the video: the controls show (or hide).
     */
    public void tapVideo() {
        touch(player().findViewById(R.id.touch_layer), MotionEvent.ACTION_DOWN);
        touch(player().findViewById(R.id.touch_layer), MotionEvent.ACTION_UP);
    }

    /**
     * Shows the controls and taps the player's button with this label.
     */
    public Activity tapControl(String label) {
        if (!fragment().controls.isShowing()) {
            tapVideo();
        }
        return driver.tap(label);
    }

    public static boolean touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }
}
