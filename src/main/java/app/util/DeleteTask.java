/*
 * Deletes a list of paths in one background pass and reports a single outcome on the main thread.
 * start posts deleteAll to the shared executor. deleteAll sorts each path into deleted, blocked (a
 * media-store URI on Android 11 and later) or failed. A main-thread step then turns that into
 * onFailure, onPermissionRequired or onSuccess. After onPermissionRequired the caller must call
 * requestPermission and pass the matching onActivityResult to resultHandler, which restarts the
 * whole pass.
 */
package app.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import app.core.AppContextWrapper;
import app.playlist.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes files off the main thread and reports to one callback on the main thread. On Android 11
 * and later a media file the app may not delete itself is handed to the system's delete request;
 * requestPermission shows it, and resultHandler takes its result back from onActivityResult.
 */
public class DeleteTask {

    public interface DeleteCallback {
        void onStart();

        void onSuccess();

        void onFailure();

        void onPermissionRequired();
    }

    public interface ResultHandler {
        void handleResult(int resultCode, Intent data);
    }

    public final List<String> paths;
    public final DeleteCallback callback;
    public boolean scanAfter;
    /**
     * Built on the main thread just before onPermissionRequired, so requestPermission can read it
     * from inside that callback; cleared once a result arrives.
     */
    public PendingIntent deleteRequest;
    /**
     * Set only while the system delete request is open; null means no result is expected.
     */
    public ResultHandler resultHandler;

    public DeleteTask(List<String> paths, DeleteCallback callback) {
        this.paths = paths;
        this.callback = callback;
    }

    /**
     * With scanAfter the media scanner is told about each deleted path.
     */
    public void start(boolean scanAfter) {
        this.scanAfter = scanAfter;
        // Runs on the caller's thread before any work, and again on each retry after the system
        // request is granted.
        callback.onStart();
        BackgroundExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                deleteAll();
            }
        });
    }

    public void deleteAll() {
        final ArrayList<Uri> blocked = new ArrayList<>();
        boolean failed = false;
        // Iterates a copy, so a change to paths while the worker runs does not disturb the loop.
        for (String path : new ArrayList<>(paths)) {
            File file = new File(path);
            // A file that was already missing counts as deleted, which is how the retry after a
            // granted request ends in onSuccess.
            if (file.delete() || !file.exists()) {
                if (scanAfter) {
                    MediaFileUtils.scanFile(AppContextWrapper.application, path);
                }
                continue;
            }
            // Only from API 30 is a failed delete handed to the system; on older versions, or when
            // the media store has no row for the path, the path is a plain failure.
            Uri uri = Build.VERSION.SDK_INT >= 30 ? findMediaUri(path) : null;
            if (uri != null) {
                blocked.add(uri);
            } else {
                failed = true;
            }
        }
        final boolean anyFailed = failed;
        AppContextWrapper.instance.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A single plain failure wins: with one failed and two blocked paths the result is
                // onFailure and no request is built.
                if (anyFailed) {
                    callback.onFailure();
                } else if (!blocked.isEmpty()) {
                    // Reached only when blocked is non-empty, which needs API 30, the level
                    // createDeleteRequest requires.
                    deleteRequest = MediaStore.createDeleteRequest(AppContextWrapper.application.getContentResolver(), blocked);
                    callback.onPermissionRequired();
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    public static Uri findMediaUri(String path) {
        ContentResolver resolver = AppContextWrapper.application.getContentResolver();
        Uri files = MediaStore.Files.getContentUri("external");
        // Looks the path up by the _data column of the external files table; the first matching
        // row's _id gives a URI such as .../files/42.
        try (Cursor cursor = resolver.query(files, new String[]{"_id"}, "_data=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(files, String.valueOf(cursor.getLong(0)));
            }
        } catch (Exception e) {
            // Any query error is logged and treated as no row, so the path becomes a plain
            // failure.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the system's delete request. When the user allows it, the task runs again and finds
     * the files gone; a refusal is a failure.
     */
    public void requestPermission(Fragment fragment, int requestCode) {
        // Installed before launching so a returning result can find it; reset again if the launch
        // throws.
        resultHandler = newResultHandler();
        try {
            fragment.startIntentSenderForResult(deleteRequest.getIntentSender(), requestCode, null, 0, 0, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
            resultHandler = null;
            callback.onFailure();
        }
    }

    public void requestPermission(Activity activity, int requestCode) {
        resultHandler = newResultHandler();
        try {
            activity.startIntentSenderForResult(deleteRequest.getIntentSender(), requestCode, null, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            resultHandler = null;
            callback.onFailure();
        }
    }

    public ResultHandler newResultHandler() {
        return new ResultHandler() {
            @Override
            public void handleResult(int resultCode, Intent data) {
                // Both are cleared before retrying, since the new pass may build a fresh request.
                resultHandler = null;
                deleteRequest = null;
                // RESULT_OK reruns the full pass with the same scan setting; files the system
                // removed now take the already-missing branch.
                if (resultCode == Activity.RESULT_OK) {
                    start(scanAfter);
                } else {
                    callback.onFailure();
                }
            }
        };
    }
}
