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

/**
 * Moves locked files back out. path is the current locked location and mimeType is used as the
 * restore target path.
 */
public class RestoreFilesTask implements Runnable {
    public final List files;
    public final List excluded;
    public final DeleteController.MediaListSink callback;

    public RestoreFilesTask(List list, List list2, DeleteController.MediaListSink mediaListSink) {
        this.files = list;
        this.excluded = list2;
        this.callback = mediaListSink;
    }

    @Override
    public void run() {
        // Works on a copy so that removeAll below leaves the caller's list untouched.
        final ArrayList arrayList = new ArrayList(this.files);
        RecentMediaStorage recentMediaStorage = new RecentMediaStorage(AppContextWrapper.application);
        ArrayList arrayList2 = new ArrayList(0);
        String str = null;
        int i = 0;
        for (MediaFileInfo mediaFileInfo : (ArrayList<MediaFileInfo>) arrayList) {
            List list = this.excluded;
            // Exclusion compares MediaFileInfo objects, not paths. Excluded entries were restored
            // in an earlier round and stay in the report; entries without a path or target fail.
            if (list != null && list.contains(mediaFileInfo)) {
                continue;
            }
            if (mediaFileInfo.mimeType == null || mediaFileInfo.path == null) {
                arrayList2.add(mediaFileInfo);
                continue;
            }
            File file = new File(mediaFileInfo.path);
            File file2 = new File(mediaFileInfo.mimeType);
            File parentFile = file2.getParentFile();
            // The first attempt renames straight to the target, creating the target folder if
            // needed.
            if (parentFile != null && (parentFile.exists() || parentFile.mkdirs())) {
                file2 = new File(mediaFileInfo.mimeType);
                if (file.renameTo(file2)) {
                    MediaFileUtils.scanFile(AppContextWrapper.application, file.getAbsolutePath());
                    MediaFileUtils.scanFile(AppContextWrapper.application, file2.getAbsolutePath());
                    recentMediaStorage.update(mediaFileInfo.path, mediaFileInfo.mimeType, false);
                    continue;
                }
            }
            int sdkInt = Build.VERSION.SDK_INT;
            // When the locked file and the target share a folder, which is the in-place lock case,
            // the file is renamed through the document API and its .sd sidecar is removed.
            if (TextUtils.equals(file.getParent(), file2.getParent())) {
                if (DocumentFileUtils.renameDocument(AppContextWrapper.application, file, file2.getName())) {
                    MediaFileUtils.scanFile(AppContextWrapper.application, file.getAbsolutePath());
                    MediaFileUtils.scanFile(AppContextWrapper.application, file2.getAbsolutePath());
                    recentMediaStorage.update(mediaFileInfo.path, mediaFileInfo.mimeType, false);
                    String lockedPath = mediaFileInfo.path;
                    File file3 = new File(new File(StorageDirs.getPrivateDir(), ".sd"), new File(lockedPath).getName());
                    if (file3.exists()) {
                        file3.delete();
                    }
                } else {
                    // Only this branch marks an entry as failed. The last failed target is passed
                    // to onConfirmPath.
                    arrayList2.add(mediaFileInfo);
                    str = mediaFileInfo.mimeType;
                    i = 1;
                }
            } else if (sdkInt >= 26) {
                Context context = AppContextWrapper.application;
                String str5 = mediaFileInfo.path;
                String str6 = mediaFileInfo.mimeType;
                String str7 = mediaFileInfo.displayName;
                String basePath = MediaFileUtils.basePath;
                String extension = MediaFileUtils.getFileExtension(str5);
                String mimeTypeFromExtension;
                if (TextUtils.isEmpty(extension) && TextUtils.isEmpty(extension = MediaFileUtils.getFileExtension(str6))
                        && TextUtils.isEmpty(extension = MediaFileUtils.getFileExtension(str7))
                        || (mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)) == null
                        || mimeTypeFromExtension.equals("")) {
                    mimeTypeFromExtension = "video/mp4";
                }
                FileInputStream stream = null;
                OutputStream out = null;
                try {
                    stream = new FileInputStream(file);
                    DocumentFile parentDocument = DocumentFileUtils.getDocumentFile(context, file2.getParentFile(), false, false);
                    if (parentDocument != null && DocumentFileUtils.findFile(parentDocument, file2.getName()) == null) {
                        DocumentFile createdDocument = parentDocument.createFile(mimeTypeFromExtension, file2.getName());
                        if (createdDocument != null) {
                            // The bytes are copied into the new document, then the locked file goes.
                            out = context.getContentResolver().openOutputStream(createdDocument.getUri());
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = stream.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                            out.close();
                            file.delete();
                            MediaFileUtils.scanFile(context, file2.getAbsolutePath());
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
            // As a last step, the file is renamed into the restore directory under its display
            // name.
            if (mediaFileInfo.displayName != null) {
                File file4 = new File(StorageDirs.getRestoreDir(), mediaFileInfo.displayName);
                if (file.renameTo(file4)) {
                    MediaFileUtils.scanFile(AppContextWrapper.application, file.getAbsolutePath());
                    MediaFileUtils.scanFile(AppContextWrapper.application, file4.getAbsolutePath());
                    recentMediaStorage.update(mediaFileInfo.path, mediaFileInfo.mimeType, false);
                }
            }
        }
        // Runs on the worker thread, not the main thread.
        if (arrayList2.size() > 0 && i != 0 && this.callback != null) {
            ((DeleteController.DeleteCallback) this.callback).onConfirmPath(str);
        }
        // If anything did not fail, the failed entries are dropped, the remaining paths' records
        // are removed and the list is reported. An empty input or an all-failed input reports
        // onFailure(null).
        if (arrayList2.size() < arrayList.size()) {
            arrayList.removeAll(arrayList2);
            ArrayList<String> arrayList3 = new ArrayList<>(arrayList.size());
            for (MediaFileInfo mediaFileInfo2 : (ArrayList<MediaFileInfo>) arrayList) {
                arrayList3.add(mediaFileInfo2.path);
            }
            new PrivateVideoStore(AppContextWrapper.application).removeRecords(arrayList3);
            if (this.callback != null) {
                AppContextWrapper.instance.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        DeleteController.MediaListSink sink = RestoreFilesTask.this.callback;
                        ArrayList restored = arrayList;
                        ((DeleteController.DeleteCallback) sink).onFilesDeleted(restored);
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
