/*
 * Hands a fixed message to the listener's onError when run, casting the listener to
 * DeleteController.DeleteCallback; LockFilesTask posts it to the main thread when every record
 * failed to move.
 */
package app.playlist;

public class ErrorReportTask implements Runnable {
    public final DeleteController.FileDeleteListener callback;
    public final String message;

    public ErrorReportTask(DeleteController.FileDeleteListener fileDeleteListener, String str) {
        this.callback = fileDeleteListener;
        this.message = str;
    }

    @Override
    public void run() {
        DeleteController.FileDeleteListener fileDeleteListener = this.callback;
        String str = this.message;
        ((DeleteController.DeleteCallback) fileDeleteListener).onError(str);
    }
}
