/*
 * Locks media files by moving them into the app's private directory and recording each one in the
 * PrivateVideos table. It builds a record for each available, non-excluded file and writes all
 * records in one transaction. It then moves each file by a plain rename, by a rename within its
 * own folder below SDK 26 for non-external paths, or by copy and delete when the target volume has
 * room. Rows of files that did not move are deleted again, and the listener hears the outcome on
 * the main thread: an error when no record was saved or none moved, otherwise a LockResultTask.
 */
package app.playlist;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.StatFs;
import android.util.Base64;

import app.core.AppContextWrapper;
import app.util.DocumentFileUtils;
import app.util.MediaFileUtils;
import com.bridania.xdplayer.content.AppExecutors;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.RecentMediaStorage;
import hdvideoplayer.videoplayer.xdplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.StorageDirs;

public class LockFilesTask implements Runnable {
    /**
     * Items are read as MediaFileInfo; path, displayName, position and lastModified feed each
     * record.
     */
    public final List files;
    /**
     * Paths to skip; when non-null, the same set also collects newly locked paths, and its
     * starting size seeds the moved count.
     */
    public final Set excludedPaths;
    /**
     * Only gates the onConfirmPath call made after a failed same-folder rename.
     */
    public final boolean notifyFailure;
    /**
     * Checked for null before each posted result, and cast to DeleteController.DeleteCallback when
     * used.
     */
    public final DeleteController.FileDeleteListener callback;

    /**
     * The int argument is not stored.
     */
    public LockFilesTask(List files, Set excludedPaths, int i, boolean notifyFailure, DeleteController.FileDeleteListener callback) {
        this.files = files;
        this.excludedPaths = excludedPaths;
        this.notifyFailure = notifyFailure;
        this.callback = callback;
    }

    @Override
    public void run() {
        PrivateVideoStore privateVideoStore = new PrivateVideoStore(AppContextWrapper.application);
        Set excluded = this.excludedPaths;
        // One timestamp is shared as addTime by every record of this run.
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList<PrivateVideoStore.VideoRecord> records = new ArrayList<>(files.size());
        // With a caller set, lockedPaths is that same set, so locked paths are added to the
        // caller's collection.
        Set lockedPaths = excluded == null ? new HashSet() : excluded;
        for (MediaFileInfo mediaFileInfo : (List<MediaFileInfo>) files) {
            if (excluded != null && excluded.contains(mediaFileInfo.path)) {
                continue;
            }
            // VideoRecord is an inner class, so each record is created through the store instance.
            PrivateVideoStore.VideoRecord videoRecord = privateVideoStore.new VideoRecord();
            videoRecord.addTime = currentTimeMillis;
            String oldPath = mediaFileInfo.path;
            videoRecord.oldUrl = oldPath;
            String url = null;
            // A null path leaves url null.
            if (oldPath != null) {
                String nameHash = MediaFileUtils.getNameHash(oldPath);
                // Base64.DEFAULT ends its output with a newline, which trim removes before the
                // name is joined to the hash suffix; a null hash gives an empty prefix, so the
                // name starts with "_".
                String encodedName = nameHash == null ? "" : new String(Base64.encode(nameHash.getBytes(), Base64.DEFAULT));
                url = new File(StorageDirs.getPrivateDir(), encodedName.trim() + "_" + MediaFileUtils.getHashSuffix(oldPath, 0)).getAbsolutePath();
            }
            videoRecord.url = url;
            videoRecord.name = mediaFileInfo.displayName;
            videoRecord.duration = mediaFileInfo.position;
            videoRecord.modifyTime = mediaFileInfo.lastModified;
            // Files that MediaFileUtils.isAvailable rejects are dropped here, before any row is
            // written.
            if (MediaFileUtils.isAvailable(videoRecord.oldUrl, false)) {
                records.add(videoRecord);
            }
        }
        boolean saved = false;
        // With no records, saved stays false and the listener gets the storage-full error.
        if (!records.isEmpty()) {
            ContentValues contentValues = new ContentValues();
            try {
                SQLiteOpenHelper videoDbHelper = new PrivateVideoStore.VideoDbHelper(privateVideoStore.context, null);
                SQLiteDatabase database = videoDbHelper.getWritableDatabase();
                database.beginTransaction();
                boolean allSaved = true;
                for (PrivateVideoStore.VideoRecord record : records) {
                    // One ContentValues is reused, so it is cleared for each row.
                    contentValues.clear();
                    int i = record.id;
                    // An id of -1 marks a record not yet stored; the id column is written as null
                    // and the row id returned by replace is copied back below, which the later
                    // cleanup of failed records relies on.
                    if (i == -1) {
                        contentValues.putNull("id");
                    } else {
                        contentValues.put("id", Integer.valueOf(i));
                    }
                    contentValues.put("url", record.url);
                    contentValues.put("oldURL", record.oldUrl);
                    contentValues.put("name", record.name);
                    contentValues.put("type", Integer.valueOf(record.type));
                    contentValues.put("add_time", Long.valueOf(record.addTime));
                    contentValues.put("duration", Long.valueOf(record.duration));
                    contentValues.put("modify_time", Long.valueOf(record.modifyTime));
                    // replace inserts the row or overwrites one that conflicts on a unique key,
                    // and returns -1 on error.
                    long replace = database.replace("PrivateVideos", null, contentValues);
                    if (replace == -1) {
                        // Stopping at the first failed row leaves the transaction unmarked, so
                        // endTransaction rolls back every row of this batch.
                        allSaved = false;
                        break;
                    }
                    if (record.id == -1) {
                        record.id = (int) replace;
                    }
                }
                if (allSaved) {
                    database.setTransactionSuccessful();
                }
                // endTransaction commits only if setTransactionSuccessful was called.
                try {
                    if (database.inTransaction()) {
                        database.endTransaction();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    videoDbHelper.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // saved is true only when every row was written and nothing threw; any exception
                // above leaves it false.
                saved = allSaved;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (saved) {
            // The count starts at the number of excluded paths, so with 2 excluded paths and 3
            // files moved the listener gets 5.
            int movedFileCount = excluded == null ? 0 : excluded.size();
            RecentMediaStorage recentMediaStorage = new RecentMediaStorage(AppContextWrapper.application);
            ArrayList<PrivateVideoStore.VideoRecord> failed = new ArrayList<>(0);
            ArrayList<String> pendingPaths = new ArrayList<>(0);
            String failedPath = null;
            boolean sdWriteFailed = false;
            for (PrivateVideoStore.VideoRecord record : records) {
                File source = new File(record.oldUrl);
                File target = new File(record.url);
                // renameTo works only within one filesystem; when it fails the fallbacks below are
                // tried.
                if (source.renameTo(target)) {
                    movedFileCount++;
                    lockedPaths.add(source.getAbsolutePath());
                    // The recent-media entry is pointed at the new path; locking passes true here
                    // and restoring passes false.
                    recentMediaStorage.update(record.oldUrl, record.url, true);
                    continue;
                }
                // A source that no longer exists skips both fallbacks and is counted as failed.
                if (source.exists()) {
                    // Below SDK 26, for a path that MediaFileUtils.isExternal rejects, the file is
                    // renamed in place through the document API.
                    if (Build.VERSION.SDK_INT < 26 && !MediaFileUtils.isExternal(record.oldUrl)) {
                        // The file stays in its folder and only gets the private name
                        record.url = new File(source.getParent(), target.getName()).getAbsolutePath();
                        // The record is saved again with its in-folder url; both the rename and
                        // the save must succeed, otherwise the record fails and sdWriteFailed is
                        // set.
                        if (DocumentFileUtils.renameDocument(AppContextWrapper.application, source, target.getName())
                                && privateVideoStore.save(record)) {
                            movedFileCount++;
                            lockedPaths.add(source.getAbsolutePath());
                            recentMediaStorage.update(record.oldUrl, record.url, true);
                            String newPath = record.url;
                            String oldPath = record.oldUrl;
                            // Remember where the renamed file came from
                            File sdDir = new File(StorageDirs.getPrivateDir(), ".sd");
                            if (!sdDir.isDirectory()) {
                                sdDir.mkdirs();
                            }
                            try {
                                // The side file holds the new path under key A and the old path
                                // under key B and is named after the new file; RestoreFilesTask
                                // deletes it after a same-folder restore.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("A", newPath);
                                jsonObject.put("B", oldPath);
                                MediaFileUtils.writeStringToFile(jsonObject.toString(), new File(sdDir, new File(newPath).getName()), "utf-8");
                            } catch (JSONException e4) {
                                e4.printStackTrace();
                            }
                            String parent = source.getParent();
                            // lockedDirs is a shared static set created on first use;
                            // CopyOnWriteArraySet lets other threads read it while it grows.
                            if (AppExecutors.lockedDirs == null) {
                                AppExecutors.lockedDirs = new CopyOnWriteArraySet<>();
                            }
                            AppExecutors.lockedDirs.add(parent);
                            continue;
                        }
                        failed.add(record);
                        // Only the last such path is kept for onConfirmPath.
                        failedPath = record.oldUrl;
                        sdWriteFailed = true;
                        continue;
                    }
                    // Copy fallback, used for every other source that still exists.
                    long length = source.length();
                    File parentFile = target.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    long freeSpace;
                    try {
                        StatFs statFs = new StatFs(parentFile.getPath());
                        // Free bytes are block size times available blocks, e.g. 4096 × 1000 =
                        // 4,096,000; if StatFs rejects the path the volume counts as full, so only
                        // an empty file can pass.
                        freeSpace = ((long) statFs.getBlockSize()) * statFs.getAvailableBlocks();
                    } catch (IllegalArgumentException e6) {
                        e6.printStackTrace();
                        freeSpace = 0L;
                    }
                    // copyFile runs only when the file fits; a false from either test sends the
                    // record to the failed list.
                    if (length <= freeSpace && MediaFileUtils.copyFile(source, target)) {
                        // The copy counts as locked even when the source cannot be deleted.
                        if (!source.delete() && source.exists()) {
                            if (Build.VERSION.SDK_INT >= 26 && !MediaFileUtils.isExternal(record.oldUrl)) {
                                // On SDK 26 and above, for non-external paths the document API
                                // cannot write, the leftover original is queued in pendingPaths
                                // for the listener.
                                if (!DocumentFileUtils.canWrite(AppContextWrapper.application, source)) {
                                    // Old paths that could not be deleted and are not writable are
                                    // later handed to the listener as pendingPaths.
                                    pendingPaths.add(record.oldUrl);
                                }
                            } else {
                                lockedPaths.add(source.getAbsolutePath());
                                // Copied records are saved again with type 1.
                                record.type = 1;
                                privateVideoStore.save(record);
                                movedFileCount++;
                                recentMediaStorage.update(record.oldUrl, record.url, true);
                                continue;
                            }
                        }
                        lockedPaths.add(source.getAbsolutePath());
                        record.type = 1;
                        privateVideoStore.save(record);
                        movedFileCount++;
                        recentMediaStorage.update(record.oldUrl, record.url, true);
                        continue;
                    }
                }
                failed.add(record);
            }
            // Rows written earlier for files that did not move are deleted by id, so the table
            // lists only moved files.
            if (!failed.isEmpty()) {
                try {
                    SQLiteOpenHelper videoDbHelper2 = new PrivateVideoStore.VideoDbHelper(privateVideoStore.context, null);
                    SQLiteDatabase database = videoDbHelper2.getWritableDatabase();
                    database.beginTransaction();
                    for (PrivateVideoStore.VideoRecord record : failed) {
                        int id = record.id;
                        if (id != -1) {
                            database.delete("PrivateVideos", "id=?", new String[]{String.valueOf(id)});
                        }
                    }
                    database.setTransactionSuccessful();
                    try {
                        if (database.inTransaction()) {
                            database.endTransaction();
                        }
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                    try {
                        videoDbHelper2.close();
                    } catch (Exception e8) {
                        e8.printStackTrace();
                    }
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
            // Unlike the other callbacks, this runs on the current thread and not through
            // runOnMainThread.
            if (sdWriteFailed && notifyFailure) {
                ((DeleteController.DeleteCallback) callback).onConfirmPath(failedPath);
            }
            int failedCount = failed.size();
            int size = records.size();
            // records is non-empty here, so this means every record failed; e.g. 3 records and 3
            // failures give an error, worded for a failed folder rename if any happened and as
            // storage full otherwise.
            if (failedCount >= size) {
                if (callback != null) {
                    String message = sdWriteFailed ? AppContextWrapper.application.getString(R.string.lock_sd_cant_write) : AppContextWrapper.application.getString(R.string.lock_storage_full);
                    AppContextWrapper.instance.runOnMainThread(new ErrorReportTask(callback, message));
                }
                return;
            }
            if (callback == null) {
                return;
            }
            // The first pending path and the whole list are set on the callback before the result
            // is posted.
            if (!pendingPaths.isEmpty()) {
                DeleteController.DeleteCallback deleteCallback = (DeleteController.DeleteCallback) callback;
                deleteCallback.awaitingResult = true;
                deleteCallback.pendingPaths = pendingPaths;
                deleteCallback.pendingPath = pendingPaths.get(0);
            }
            StringBuilder messageBuilder = new StringBuilder();
            if (sdWriteFailed) {
                messageBuilder.append(AppContextWrapper.application.getString(R.string.lock_sd_cant_write));
            }
            // The failed count is what LockResultTask receives as totalCount.
            int toBeDeleted = failed.size();
            String message = messageBuilder.length() > 0 ? messageBuilder.toString() : null;
            // The message is null unless a same-folder rename failed.
            AppContextWrapper.instance.runOnMainThread(new LockResultTask(callback, lockedPaths, movedFileCount, toBeDeleted, message, false));
        } else {
            if (callback == null) {
                return;
            }
            // saved is false here, either because no file was available or because the batch write
            // failed.
            AppContextWrapper.instance.runOnMainThread(new StorageFullTask(callback));
        }
    }
}
