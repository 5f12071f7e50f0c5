package app.playlist;

import android.os.Handler;

import app.music.VideoFolderFragment;

import com.bridania.xdplayer.content.AppExecutors;
import com.bridania.xdplayer.content.MediaFolder;

import java.util.List;

/**
 * Runs the video scan (VideoFolderFragment.scanFolders) off the splash screen and hands the
 * folders to AppExecutors.handler as message 294.
 */
public class PreloadTask implements Runnable {

    @Override
    public void run() {
        List<MediaFolder> folders = VideoFolderFragment.scanFolders();
        Handler handler = AppExecutors.handler;
        if (handler != null) {
            handler.obtainMessage(294, folders).sendToTarget();
        }
    }
}
