/*
 * Runs a file deletion or a list removal on the background executor and routes the task's results
 * through one DeleteCallback. DeleteCallback forwards each result to resultListener for deletion
 * or to scanListener for list removal. When a path confirmation was requested first, it stores the
 * result and asks the outer listener to confirm that path instead. The dialog from showDialog
 * calls back into the same DeleteCallback: confirming reruns the operation chosen by inProgress
 * and pendingPaths, and dismissing replays the stored result through resume. The matching listener
 * must be set before an operation starts.
 */
package app.playlist;

import com.bridania.xdplayer.content.MediaFileInfo;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.core.AppContextWrapper;
import app.util.DeleteDialogHelper;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class DeleteController {

    public List<MediaFileInfo> files;
    public DeleteResultListener resultListener;
    /**
     * Chooses the list-removal path (scanListener) over the deletion path when the dialog is
     * confirmed or dismissed.
     */
    public boolean inProgress;
    public MediaListListener scanListener;
    public DeleteDialogHelper deleteHelper;
    /**
     * A single callback instance is shared by both operations and the dialog, so its stored fields
     * carry results from one to the other.
     */
    public DeleteCallback state = new DeleteCallback();

    public void deleteFiles(boolean silent) {
        resultListener.onStart();

        List<MediaFileInfo> filtered = files;
        DeleteCallback callback = state;
        Set<String> selected = callback.selectedPaths;

        // An empty or null list finishes at once with an empty set, zero counts and no error,
        // without touching the executor.
        if (filtered == null || filtered.isEmpty()) {
            if (callback != null) {
                callback.onFinished(Collections.emptySet(), 0, 0, null, false);
            }
        } else {
            BackgroundExecutor.executor.execute(new LockFilesTask(filtered, selected, 0, silent, callback));
        }
    }

    public void removeFromList(boolean clearHistory) {
        scanListener.onBegin();

        List<MediaFileInfo> mediaList = files;
        DeleteCallback callback = state;
        List<MediaFileInfo> placeholders = callback.pendingFiles;

        // With nothing to remove, an empty list is reported straight away.
        if (mediaList == null || mediaList.isEmpty()) {
            if (callback != null) {
                callback.onFilesDeleted(Collections.emptyList());
            }
        } else {
            BackgroundExecutor.executor.execute(new RestoreFilesTask(mediaList, placeholders, callback));
        }
    }


    public void showDialog(androidx.fragment.app.FragmentManager fragmentManager, int attemptCount) {
        // The helper is built once with the pendingPath of that moment, and later calls reuse it.
        if (deleteHelper == null) {
            DeleteCallback holder = state;
            deleteHelper = new DeleteDialogHelper(holder, holder.pendingPath);
        }
        deleteHelper.show(fragmentManager);
    }

    public interface FileDeleteListener extends DeleteResultListener {
    }

    public interface MediaListListener {

        void onBegin();

        void onConfirmPath(String path);

        void onFailure(String error);

        void onFilesDeleted(List<MediaFileInfo> files);

    }

    public interface MediaListSink extends MediaListListener {
    }

    public interface DeleteResultListener {

        void onConfirmPath(String path);

        void onError(String message);

        void onFinished(
            Set<String> selectedPaths,
            int successCount,
            int failureCount,
            String error,
            boolean hasError
        );

        void onStart();
    }

    public class DeleteCallback implements
        FileDeleteListener,
        MediaListSink,
        DeleteDialogHelper.Listener {

        /**
         * Set by onConfirmPath; the next result to arrive clears it and is stored instead of
         * forwarded.
         */
        public boolean awaitingResult;
        public List<MediaFileInfo> pendingFiles;
        public Set<String> selectedPaths;
        public String pendingPath;
        /**
         * Holds the message of an error or failure that arrived while awaiting confirmation, so
         * resume can replay it.
         */
        public String lastPath;
        public int deletedCount;
        public int failedCount;
        public boolean hasError;
        public String errorMessage;

        public List<String> pendingPaths;

        @Override
        public void onBegin() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(String message) {
            // While a confirmation is pending, the error text is kept and the listener is asked to
            // confirm pendingPath instead.
            if (awaitingResult) {
                awaitingResult = false;
                lastPath = message;
                resultListener.onConfirmPath(pendingPath);
                return;
            }
            // A finish stored earlier takes precedence over this error.
            if (selectedPaths != null) {
                resultListener.onFinished(selectedPaths, deletedCount, failedCount, errorMessage, hasError);
            } else {
                resultListener.onError(message);
            }
        }

        @Override
        public void onFailure(String message) {
            if (awaitingResult) {
                awaitingResult = false;
                lastPath = message;
                scanListener.onConfirmPath(pendingPath);
                return;
            }
            // Removed files stored earlier are reported in place of this failure.
            if (pendingFiles != null) {
                scanListener.onFilesDeleted(pendingFiles);
            } else {
                scanListener.onFailure(message);
            }
        }

        @Override
        public void onConfirmPath(String path) {
            awaitingResult = true;
            pendingPath = path;
        }

        @Override
        public void onDismiss() {
            resume();
        }

        @Override
        public void onConfirm() {
            // Confirming retries the operation: list removal when inProgress, a writable check of
            // pendingPaths when they are set, otherwise the deletion.
            if (inProgress) {
                removeFromList(false);
            } else if (pendingPaths != null) {
                resultListener.onStart();
                BackgroundExecutor.executor.execute(new WritableCheckTask(pendingPaths, this));
            } else {
                deleteFiles(false);
            }
        }

        @Override
        public void onFilesDeleted(List<MediaFileInfo> files) {
            if (awaitingResult) {
                awaitingResult = false;
                pendingFiles = files;
                scanListener.onConfirmPath(pendingPath);
                return;
            }
            scanListener.onFilesDeleted(files);
        }

        @Override
        public void onFinished(Set<String> successPaths, int successCount, int failureCount, String message, boolean hasError) {
            if (awaitingResult) {
                awaitingResult = false;
                selectedPaths = successPaths;
                deletedCount = successCount;
                failedCount = failureCount;
                errorMessage = message;
                this.hasError = hasError;
                resultListener.onConfirmPath(pendingPath);
                return;
            }
            resultListener.onFinished(successPaths, successCount, failureCount, message, hasError);
        }

        /**
         * Unless an error is already flagged here or passed in, appends the can't-write message to
         * errorMessage and flags an error, then forwards the stored finish. For example,
         * errorMessage "x" becomes "x", a blank line, then the message, while a null or empty
         * errorMessage becomes just the message.
         */
        public void reportResult(boolean hasError) {
            if (!hasError && !this.hasError) {
                String base = AppContextWrapper.application.getString(R.string.delete_failed_cant_write);
                if (errorMessage != null) {
                    if (!errorMessage.isEmpty()) {
                        errorMessage = errorMessage + "\n\n";
                    }
                    base = errorMessage + base;
                }
                errorMessage = base;
                this.hasError = true;
            }
            resultListener.onFinished(selectedPaths, deletedCount, failedCount, errorMessage, this.hasError);
        }

        @Override
        public void resume() {
            // Replays whatever the last operation stored, with the same precedence as the handlers
            // above.
            if (inProgress) {
                if (pendingFiles != null) {
                    scanListener.onFilesDeleted(pendingFiles);
                } else {
                    scanListener.onFailure(lastPath);
                }
            } else if (pendingPaths != null) {
                reportResult(false);
            } else if (selectedPaths != null) {
                resultListener.onFinished(selectedPaths, deletedCount, failedCount, errorMessage, hasError);
            } else {
                resultListener.onError(lastPath);
            }
        }
    }
}
