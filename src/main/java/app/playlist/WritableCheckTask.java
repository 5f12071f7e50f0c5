/*
 * Checks on the calling thread whether every given path is writable through
 * DocumentFileUtils.canWrite, then posts the combined answer to the listener's reportResult on the
 * main thread.
 */
package app.playlist;

import app.core.AppContextWrapper;
import app.util.DocumentFileUtils;

import java.io.File;
import java.util.List;

public class WritableCheckTask implements Runnable {
    public final List paths;
    public final DeleteController.FileDeleteListener callback;

    public WritableCheckTask(List list, DeleteController.FileDeleteListener fileDeleteListener) {
        this.paths = list;
        this.callback = fileDeleteListener;
    }

    @Override
    public void run() {
        boolean z = true;
        for (Object file : this.paths) {
            // Once one path fails the result stays false, but canWrite is still called for every
            // remaining path; an empty list yields true.
            if (!DocumentFileUtils.canWrite(AppContextWrapper.application, new File((String) file)) && z) {
                z = false;
            }
        }
        final boolean z2 = z;
        AppContextWrapper.instance.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DeleteController.FileDeleteListener listener = WritableCheckTask.this.callback;
                boolean result = z2;
                ((DeleteController.DeleteCallback) listener).reportResult(result);
            }
        });
    }
}
