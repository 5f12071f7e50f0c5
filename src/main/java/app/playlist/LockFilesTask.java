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

/**
 * Moves the given media files into the private directory. It writes a PrivateVideos row for each
 * file first, then moves the files, and reports the outcome to the listener on the main thread.
 */
public class LockFilesTask implements Runnable {
    public final List files;
    public final Set excludedPaths;
    public final boolean notifyFailure;
    public final DeleteController.FileDeleteListener callback;

    /**
     * The int argument is not stored.
     */
    public LockFilesTask(List list, Set set, int i, boolean z, DeleteController.FileDeleteListener fileDeleteListener) {
        this.files = list;
        this.excludedPaths = set;
        this.notifyFailure = z;
        this.callback = fileDeleteListener;
    }

    @Override
    public void run() {
        PrivateVideoStore privateVideoStore = new PrivateVideoStore(AppContextWrapper.application);
        List list = this.files;
        Set excluded = this.excludedPaths;
        boolean z = this.notifyFailure;
        DeleteController.FileDeleteListener fileDeleteListener = this.callback;
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList<PrivateVideoStore.VideoRecord> arrayList = new ArrayList<>(list.size());
        // Collects the paths that end up locked. When excludedPaths is non-null it is that same
        // set, so the caller's set grows as files are locked.
        Set set = excluded == null ? new HashSet() : excluded;
        for (MediaFileInfo mediaFileInfo : (List<MediaFileInfo>) list) {
            // Paths already in excludedPaths are skipped, so they are neither recorded nor moved
            // again.
            if (excluded != null && excluded.contains(mediaFileInfo.path)) {
                continue;
            }
            PrivateVideoStore.VideoRecord videoRecord = privateVideoStore.new VideoRecord();
            videoRecord.addTime = currentTimeMillis;
            String str = mediaFileInfo.path;
            videoRecord.oldUrl = str;
            String url = null;
            if (str != null) {
                String nameHash = MediaFileUtils.getNameHash(str);
                // trim() drops the trailing newline that Base64.DEFAULT appends. A null hash
                // leaves the prefix empty, so the name starts with "_".
                String encodedName = nameHash == null ? "" : new String(Base64.encode(nameHash.getBytes(), Base64.DEFAULT));
                url = new File(StorageDirs.getPrivateDir(), encodedName.trim() + "_" + MediaFileUtils.getHashSuffix(str, 0)).getAbsolutePath();
            }
            videoRecord.url = url;
            videoRecord.name = mediaFileInfo.displayName;
            videoRecord.duration = mediaFileInfo.position;
            videoRecord.modifyTime = mediaFileInfo.lastModified;
            // Only files that exist at their old path get a record. Missing ones count as neither
            // moved nor failed.
            if (MediaFileUtils.isAvailable(videoRecord.oldUrl, false)) {
                arrayList.add(videoRecord);
            }
        }
        boolean saved = false;
        if (!arrayList.isEmpty()) {
            ContentValues contentValues = new ContentValues();
            try {
                // All rows are written in one transaction before any file moves. If this throws,
                // saved stays false and nothing is moved.
                SQLiteOpenHelper videoDbHelper = new PrivateVideoStore.VideoDbHelper(privateVideoStore.context, null);
                SQLiteDatabase database = videoDbHelper.getWritableDatabase();
                database.beginTransaction();
                boolean allSaved = true;
                for (PrivateVideoStore.VideoRecord videoRecord2 : arrayList) {
                    contentValues.clear();
                    int i = videoRecord2.id;
                    // An id of -1 is stored as null so SQLite assigns one. The returned rowid is
                    // copied back so a failed move can later delete its row by id.
                    if (i == -1) {
                        contentValues.putNull("id");
                    } else {
                        contentValues.put("id", Integer.valueOf(i));
                    }
                    contentValues.put("url", videoRecord2.url);
                    contentValues.put("oldURL", videoRecord2.oldUrl);
                    contentValues.put("name", videoRecord2.name);
                    contentValues.put("type", Integer.valueOf(videoRecord2.type));
                    contentValues.put("add_time", Long.valueOf(videoRecord2.addTime));
                    contentValues.put("duration", Long.valueOf(videoRecord2.duration));
                    contentValues.put("modify_time", Long.valueOf(videoRecord2.modifyTime));
                    long replace = database.replace("PrivateVideos", null, contentValues);
                    if (replace == -1) {
                        allSaved = false;
                        break;
                    }
                    if (videoRecord2.id == -1) {
                        videoRecord2.id = (int) replace;
                    }
                }
                if (allSaved) {
                    database.setTransactionSuccessful();
                }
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
                saved = allSaved;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (saved) {
            // The moved count starts at the number of paths already excluded, because those stay
            // in the set handed to the listener.
            int movedFileCount = excluded == null ? 0 : excluded.size();
            RecentMediaStorage recentMediaStorage = new RecentMediaStorage(AppContextWrapper.application);
            ArrayList<PrivateVideoStore.VideoRecord> arrayList2 = new ArrayList<>(0);
            ArrayList<String> arrayList3 = new ArrayList<>(0);
            String failedPath = null;
            boolean sdWriteFailed = false;
            for (PrivateVideoStore.VideoRecord videoRecord3 : arrayList) {
                File file2 = new File(videoRecord3.oldUrl);
                File file3 = new File(videoRecord3.url);
                // This is the fast path. A plain rename is tried first, and on success the
                // recent-media entry is pointed at the new path.
                if (file2.renameTo(file3)) {
                    movedFileCount++;
                    set.add(file2.getAbsolutePath());
                    recentMediaStorage.update(videoRecord3.oldUrl, videoRecord3.url, true);
                    continue;
                }
                if (file2.exists()) {
                    // Below API 26, for paths not judged external, the file is only renamed in
                    // place. The record is then saved again with the new url.
                    if (Build.VERSION.SDK_INT < 26 && !MediaFileUtils.isExternal(videoRecord3.oldUrl)) {
                        // The file stays in its folder and only gets the private name
                        videoRecord3.url = new File(file2.getParent(), file3.getName()).getAbsolutePath();
                        if (DocumentFileUtils.renameDocument(AppContextWrapper.application, file2, file3.getName())
                                && privateVideoStore.save(videoRecord3)) {
                            movedFileCount++;
                            set.add(file2.getAbsolutePath());
                            recentMediaStorage.update(videoRecord3.oldUrl, videoRecord3.url, true);
                            String newPath = videoRecord3.url;
                            String oldPath = videoRecord3.oldUrl;
                            // Remember where the renamed file came from
                            File sdDir = new File(StorageDirs.getPrivateDir(), ".sd");
                            if (!sdDir.isDirectory()) {
                                sdDir.mkdirs();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("A", newPath);
                                jsonObject.put("B", oldPath);
                                MediaFileUtils.writeStringToFile(jsonObject.toString(), new File(sdDir, new File(newPath).getName()), "utf-8");
                            } catch (JSONException e4) {
                                e4.printStackTrace();
                            }
                            String parent = file2.getParent();
                            // The set is created on first use. It gains the folder of every file
                            // renamed in place.
                            if (AppExecutors.lockedDirs == null) {
                                AppExecutors.lockedDirs = new CopyOnWriteArraySet<>();
                            }
                            AppExecutors.lockedDirs.add(parent);
                            continue;
                        }
                        // A failed in-place rename marks the record as failed. Its path is kept
                        // for onConfirmPath.
                        arrayList2.add(videoRecord3);
                        failedPath = videoRecord3.oldUrl;
                        sdWriteFailed = true;
                        continue;
                    }
                    // Otherwise the file is copied and then deleted, but only if the target's free
                    // space covers the file length. For example, 4096-byte blocks × 1000 available
                    // blocks gives 4,096,000 bytes.
                    long length = file2.length();
                    File parentFile = file3.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    long j;
                    try {
                        StatFs statFs = new StatFs(parentFile.getPath());
                        j = ((long) statFs.getBlockSize()) * statFs.getAvailableBlocks();
                    } catch (IllegalArgumentException e6) {
                        e6.printStackTrace();
                        j = 0L;
                    }
                    if (length <= j && MediaFileUtils.copyFile(file2, file3)) {
                        if (!file2.delete() && file2.exists()) {
                            if (Build.VERSION.SDK_INT >= 26 && !MediaFileUtils.isExternal(videoRecord3.oldUrl)) {
                                if (!DocumentFileUtils.canWrite(AppContextWrapper.application, file2)) {
                                    // Old paths that could not be deleted and are not writable are
                                    // later handed to the listener as pendingPaths.
                                    arrayList3.add(videoRecord3.oldUrl);
                                }
                            } else {
                                set.add(file2.getAbsolutePath());
                                videoRecord3.type = 1;
                                privateVideoStore.save(videoRecord3);
                                movedFileCount++;
                                recentMediaStorage.update(videoRecord3.oldUrl, videoRecord3.url, true);
                                continue;
                            }
                        }
                        set.add(file2.getAbsolutePath());
                        // type is set to 1 only on the copy path.
                        videoRecord3.type = 1;
                        privateVideoStore.save(videoRecord3);
                        movedFileCount++;
                        recentMediaStorage.update(videoRecord3.oldUrl, videoRecord3.url, true);
                        continue;
                    }
                }
                // Every other outcome marks the record as failed: source gone, not enough space,
                // or copy failed.
                arrayList2.add(videoRecord3);
            }
            // Rows of failed records are deleted so the table keeps rows only for moved files.
            // Records still at id -1 were never inserted.
            if (!arrayList2.isEmpty()) {
                try {
                    SQLiteOpenHelper videoDbHelper2 = new PrivateVideoStore.VideoDbHelper(privateVideoStore.context, null);
                    SQLiteDatabase database = videoDbHelper2.getWritableDatabase();
                    database.beginTransaction();
                    for (PrivateVideoStore.VideoRecord videoRecord4 : arrayList2) {
                        int id = videoRecord4.id;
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
            // Unlike the other callbacks, this one runs on the worker thread. When notifyFailure
            // is true the listener must be non-null.
            if (sdWriteFailed && z) {
                ((DeleteController.DeleteCallback) fileDeleteListener).onConfirmPath(failedPath);
            }
            int failedCount = arrayList2.size();
            int size = arrayList.size();
            // When every record failed, the message is the SD-write one if any in-place rename
            // failed, otherwise storage full.
            if (failedCount >= size) {
                if (fileDeleteListener != null) {
                    String string = sdWriteFailed ? AppContextWrapper.application.getString(R.string.lock_sd_cant_write) : AppContextWrapper.application.getString(R.string.lock_storage_full);
                    AppContextWrapper.instance.runOnMainThread(new ErrorReportTask(fileDeleteListener, string));
                }
                return;
            }
            if (fileDeleteListener == null) {
                return;
            }
            // The pending paths are set on the callback before onFinished is posted.
            if (!arrayList3.isEmpty()) {
                DeleteController.DeleteCallback deleteCallback = (DeleteController.DeleteCallback) fileDeleteListener;
                deleteCallback.awaitingResult = true;
                deleteCallback.pendingPaths = arrayList3;
                deleteCallback.pendingPath = arrayList3.get(0);
            }
            StringBuilder stringBuilder3 = new StringBuilder();
            if (sdWriteFailed) {
                stringBuilder3.append(AppContextWrapper.application.getString(R.string.lock_sd_cant_write));
            }
            // The failed count is passed as LockResultTask's totalCount.
            int toBeDeleted = arrayList2.size();
            String str2 = stringBuilder3.length() > 0 ? stringBuilder3.toString() : null;
            AppContextWrapper.instance.runOnMainThread(new LockResultTask(fileDeleteListener, set, movedFileCount, toBeDeleted, str2, false));
        } else {
            // This is also reached when no file qualified, for example when all were excluded or
            // missing, so empty input reports storage full.
            if (fileDeleteListener == null) {
                return;
            }
            AppContextWrapper.instance.runOnMainThread(new StorageFullTask(fileDeleteListener));
        }
    }
}
