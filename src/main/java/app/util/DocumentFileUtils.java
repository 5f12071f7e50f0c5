package app.util;

import android.content.Context;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/**
 * File access through the storage access framework, for folders (such as an SD card) that the app
 * may only write through a folder the user granted (a persisted tree URI).
 */
public class DocumentFileUtils {

    /**
     * The file system path of a tree's root: "primary:Movies" is the shared storage's Movies
     * folder, "1234-ABCD:" the volume /storage/1234-ABCD.
     */
    public static String getTreeRootPath(String treeDocumentId) {
        int colon = treeDocumentId.indexOf(':');
        String volume = colon < 0 ? treeDocumentId : treeDocumentId.substring(0, colon);
        String relative = colon < 0 ? "" : treeDocumentId.substring(colon + 1);
        String base = "primary".equalsIgnoreCase(volume)
                ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/storage/" + volume;
        return TextUtils.isEmpty(relative) ? base : base + "/" + relative;
    }

    /**
     * The document for file inside a granted folder, or null when no granted folder holds it.
     * With create set, the missing folders on the way (and the file itself, or a folder when
     * isDirectory) are created.
     */
    public static DocumentFile getDocumentFile(Context context, File file, boolean isDirectory, boolean create) {
        if (context == null || file == null) {
            return null;
        }
        String path = file.getAbsolutePath();
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (!permission.isWritePermission()) {
                continue;
            }
            Uri treeUri = permission.getUri();
            String root;
            try {
                root = getTreeRootPath(DocumentsContract.getTreeDocumentId(treeUri));
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (!path.equals(root) && !path.startsWith(root + "/")) {
                continue;
            }
            DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
            if (path.equals(root)) {
                return document;
            }
            String[] names = path.substring(root.length() + 1).split("/");
            for (int i = 0; i < names.length && document != null; i++) {
                DocumentFile next = document.findFile(names[i]);
                if (next == null && create) {
                    boolean last = i == names.length - 1;
                    next = last && !isDirectory ? document.createFile("application/octet-stream", names[i])
                            : document.createDirectory(names[i]);
                }
                document = next;
            }
            return document;
        }
        return null;
    }

    public static DocumentFile findFile(DocumentFile parent, String name) {
        return parent == null ? null : parent.findFile(name);
    }

    /**
     * True when the app may write the file: directly, or through a granted folder.
     */
    public static boolean canWrite(Context context, File file) {
        if (file.canWrite()) {
            return true;
        }
        DocumentFile document = getDocumentFile(context, file, file.isDirectory(), false);
        return document != null && document.canWrite();
    }

    /**
     * Renames the file in its folder: directly, or through a granted folder.
     */
    public static boolean renameDocument(Context context, File file, String newName) {
        if (file.renameTo(new File(file.getParentFile(), newName))) {
            return true;
        }
        DocumentFile document = getDocumentFile(context, file, false, false);
        return document != null && document.renameTo(newName);
    }

    /**
     * The file system path behind a document or media URI, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return null;
        }
        String authority = uri.getAuthority();
        String documentId = DocumentsContract.getDocumentId(uri);
        if ("com.android.externalstorage.documents".equals(authority)) {
            return getTreeRootPath(documentId);
        }
        if ("com.android.providers.media.documents".equals(authority)) {
            String[] parts = documentId.split(":");
            Uri contentUri;
            if ("video".equals(parts[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(parts[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else if ("image".equals(parts[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.MediaColumns.DATA},
                    "_id=?", new String[]{parts[1]}, null);
            if (cursor == null) {
                return null;
            }
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
            }
        }
        return null;
    }
}
