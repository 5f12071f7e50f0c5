/*
 * Carries a lock run's result to the listener's onFinished on the main thread: the locked paths,
 * the moved count, a second count and an optional message; the constructor's boolean is not kept
 * and onFinished always gets false.
 */
package app.playlist;

import java.util.Set;

public class LockResultTask implements Runnable {
    public final DeleteController.FileDeleteListener callback;
    public final Set paths;
    public final int movedCount;
    /**
     * LockFilesTask passes the number of failed records here.
     */
    public final int totalCount;
    public final String message;

    public LockResultTask(DeleteController.FileDeleteListener fileDeleteListener, Set set, int i, int i2, String str, boolean z) {
        this.callback = fileDeleteListener;
        this.paths = set;
        this.movedCount = i;
        this.totalCount = i2;
        this.message = str;
    }

    @Override
    public void run() {
        DeleteController.FileDeleteListener fileDeleteListener = this.callback;
        Set set = this.paths;
        int i = this.movedCount;
        int i2 = this.totalCount;
        String str = this.message;
        ((DeleteController.DeleteCallback) fileDeleteListener).onFinished(set, i, i2, str, false);
    }
}
