/*
 * Reports the storage-full string resource to the listener's onError when run; LockFilesTask posts
 * it to the main thread when no record could be saved to the PrivateVideos table.
 */
package app.playlist;

import app.core.AppContextWrapper;
import hdvideoplayer.videoplayer.xdplayer.R;

public class StorageFullTask implements Runnable {
    public final DeleteController.FileDeleteListener callback;

    public StorageFullTask(DeleteController.FileDeleteListener fileDeleteListener) {
        this.callback = fileDeleteListener;
    }

    @Override
    public void run() {
        DeleteController.FileDeleteListener fileDeleteListener = this.callback;
        String string = AppContextWrapper.application.getString(R.string.lock_storage_full);
        ((DeleteController.DeleteCallback) fileDeleteListener).onError(string);
    }
}
