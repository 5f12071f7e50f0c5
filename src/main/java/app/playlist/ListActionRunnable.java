package app.playlist;

import app.core.AppContextWrapper;

import java.util.List;

public class ListActionRunnable implements Runnable {

    public final List files;
    public final Runnable callback;

    public ListActionRunnable(List files, Runnable callback) {
        this.files = files;
        this.callback = callback;
    }

    /**
     * The private-video records of the files are removed on the calling thread. Only the optional callback is handed to the main
     * thread, after processing returns.
     */
    @Override
    public void run() {
        new PrivateVideoStore(AppContextWrapper.application).removeRecords(files);
        if (callback != null) {
            AppContextWrapper.instance.runOnMainThread(callback);
        }
    }
}
