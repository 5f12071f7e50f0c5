/*
 * Moves locked files back out of the private directory; for each MediaFileInfo, path names the
 * locked file and the mimeType field holds the full target path. It tries a plain rename, then a
 * document rename when the target shares the locked file's folder, or on SDK 26 and above a copy
 * into a newly created document. Afterwards, if a display name is set, it renames the locked file
 * into the restore directory, which only works if the file is still there. Rows of entries not in
 * the failed list are removed from PrivateVideoStore and the listener gets that list, or onFailure
 * when nothing was restored.
 */
package app.playlist;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import app.core.AppContextWrapper;
import app.util.DocumentFileUtils;
import app.util.FileNameUtils;
import app.util.MediaFileUtils;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.RecentMediaStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import app.util.StorageDirs;

public class RestoreFilesTask implements Runnable {
    /**
     * MediaFileInfo items whose path is the locked file and whose mimeType is the restore target.
     */
    public final List files;
    public final List excluded;
    public final DeleteController.MediaListSink callback;

    public RestoreFilesTask(List files, List excluded, DeleteController.MediaListSink callback) {
        this.files = files;
        this.excluded = excluded;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Copying keeps the caller's list unchanged when failed entries are removed below, and the
        // final local can be read by the posted Runnable.
        final ArrayList toRestore = new ArrayList(this.files);
        RecentMediaStorage recentMediaStorage = new RecentMediaStorage(AppContextWrapper.application);
        ArrayList failed = new ArrayList(0);
        String failedTarget = null;
        // Used as a 0/1 flag, set to 1 only when a same-folder document rename fails.
        int confirmNeeded = 0;
        for (MediaFileInfo mediaFileInfo : (ArrayList<MediaFileInfo>) toRestore) {
            // Exclusion compares MediaFileInfo objects, not paths. Excluded entries were restored
            // in an earlier round and stay in the report; entries without a path or target fail.
            if (this.excluded != null && this.excluded.contains(mediaFileInfo)) {
                continue;
            }
            if (mediaFileInfo.mimeType == null || mediaFileInfo.path == null) {
                failed.add(mediaFileInfo);
                continue;
            }
            File lockedFile = new File(mediaFileInfo.path);
            File target = new File(mediaFileInfo.mimeType);
            File parentFile = target.getParentFile();
            // Missing parent folders are created first; a target with no parent skips the plain
            // rename.
            if (parentFile != null && (parentFile.exists() || parentFile.mkdirs())) {
                target = new File(mediaFileInfo.mimeType);
                if (lockedFile.renameTo(target)) {
                    // Both the old and the new path are scanned, so each location is rescanned.
                    MediaFileUtils.scanFile(AppContextWrapper.application, lockedFile.getAbsolutePath());
                    MediaFileUtils.scanFile(AppContextWrapper.application, target.getAbsolutePath());
                    // The recent-media entry moves from the locked path to the target; locking
                    // made the same call with true.
                    recentMediaStorage.update(mediaFileInfo.path, mediaFileInfo.mimeType, false);
                    continue;
                }
            }
            int sdkInt = Build.VERSION.SDK_INT;
            // Reached when the plain rename failed or the parent could not be made; a target in
            // the locked file's own folder is renamed through the document API.
            if (TextUtils.equals(lockedFile.getParent(), target.getParent())) {
                if (DocumentFileUtils.renameDocument(AppContextWrapper.application, lockedFile, target.getName())) {
                    MediaFileUtils.scanFile(AppContextWrapper.application, lockedFile.getAbsolutePath());
                    MediaFileUtils.scanFile(AppContextWrapper.application, target.getAbsolutePath());
                    recentMediaStorage.update(mediaFileInfo.path, mediaFileInfo.mimeType, false);
                    String lockedPath = mediaFileInfo.path;
                    // The side file LockFilesTask wrote under .sd is named after the locked file
                    // and is no longer needed.
                    File sidecar = new File(new File(StorageDirs.getPrivateDir(), ".sd"), new File(lockedPath).getName());
                    if (sidecar.exists()) {
                        sidecar.delete();
                    }
                } else {
                    failed.add(mediaFileInfo);
                    // Only the last such target is kept for onConfirmPath.
                    failedTarget = mediaFileInfo.mimeType;
                    confirmNeeded = 1;
                }
            } else if (sdkInt >= 26) {
                Context context = AppContextWrapper.application;
                String lockedPath = mediaFileInfo.path;
                String targetPath = mediaFileInfo.mimeType;
                String displayName = mediaFileInfo.displayName;
                String basePath = MediaFileUtils.basePath;
                String extension = MediaFileUtils.getFileExtension(lockedPath);
                String mimeTypeFromExtension;
                // The extension comes from the locked path, then the target path, then the display
                // name, first non-empty wins; e.g. a locked name without extension and a target
                // film.mkv use mkv. No extension, or one MimeTypeMap does not know, falls back to
                // video/mp4.
                if (TextUtils.isEmpty(extension) && TextUtils.isEmpty(extension = MediaFileUtils.getFileExtension(targetPath))
                        && TextUtils.isEmpty(extension = MediaFileUtils.getFileExtension(displayName))
                        || (mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)) == null
                        || mimeTypeFromExtension.equals("")) {
                    mimeTypeFromExtension = "video/mp4";
                }
                FileInputStream stream = null;
                OutputStream out = null;
                try {
                    stream = new FileInputStream(lockedFile);
                    DocumentFile parentDocument = DocumentFileUtils.getDocumentFile(context, target.getParentFile(), false, false);
                    // If the folder cannot be opened or a file of that name already exists,
                    // nothing is copied and the entry is not added to failed.
                    if (parentDocument != null && DocumentFileUtils.findFile(parentDocument, target.getName()) == null) {
                        DocumentFile createdDocument = parentDocument.createFile(mimeTypeFromExtension, target.getName());
                        if (createdDocument != null) {
                            // The bytes are copied into the new document, then the locked file goes.
                            out = context.getContentResolver().openOutputStream(createdDocument.getUri());
                            byte[] buffer = new byte[8192];
                            int n;
                            // read returns -1 at end of stream, which ends the loop.
                            while ((n = stream.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                            out.close();
                            lockedFile.delete();
                            MediaFileUtils.scanFile(context, target.getAbsolutePath());
                            recentMediaStorage.update(mediaFileInfo.path, mediaFileInfo.mimeType, false);
                        }
                    }
                } catch (Throwable th) {
                    // failures here are ignored
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // failures here are ignored
                        }
                    }
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            // failures here are ignored
                        }
                    }
                }
            }
            // Runs after every branch above; renameTo fails when the locked file was already moved
            // or deleted, so this only acts on a file still in place.
            if (mediaFileInfo.displayName != null) {
                File restored = new File(StorageDirs.getRestoreDir(), mediaFileInfo.displayName);
                if (lockedFile.renameTo(restored)) {
                    MediaFileUtils.scanFile(AppContextWrapper.application, lockedFile.getAbsolutePath());
                    MediaFileUtils.scanFile(AppContextWrapper.application, restored.getAbsolutePath());
                    recentMediaStorage.update(mediaFileInfo.path, mediaFileInfo.mimeType, false);
                }
            }
        }
        // Called on the current thread, not through runOnMainThread.
        if (failed.size() > 0 && confirmNeeded != 0 && this.callback != null) {
            ((DeleteController.DeleteCallback) this.callback).onConfirmPath(failedTarget);
        }
        // E.g. 4 entries with 1 failed: the other 3 are reported and their rows removed; an empty
        // input list goes to onFailure, since 0 is not less than 0.
        if (failed.size() < toRestore.size()) {
            toRestore.removeAll(failed);
            ArrayList<String> restoredPaths = new ArrayList<>(toRestore.size());
            for (MediaFileInfo restoredInfo : (ArrayList<MediaFileInfo>) toRestore) {
                restoredPaths.add(restoredInfo.path);
            }
            // Rows are found by the locked paths of the restored entries.
            new PrivateVideoStore(AppContextWrapper.application).removeRecords(restoredPaths);
            if (this.callback != null) {
                AppContextWrapper.instance.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ((DeleteController.DeleteCallback) RestoreFilesTask.this.callback).onFilesDeleted(toRestore);
                    }
                });
            }
        } else if (this.callback != null) {
            AppContextWrapper.instance.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((DeleteController.DeleteCallback) RestoreFilesTask.this.callback).onFailure(null);
                }
            });
        }
    }
}
