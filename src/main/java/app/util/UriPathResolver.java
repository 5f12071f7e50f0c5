/*
 * Turns a Uri into a file system path. It tries DocumentFileUtils.getPath first, then the media
 * DATA column for content Uris, then the plain path for file Uris. Any other scheme, a null
 * context, or a failed lookup gives null.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriPathResolver {

    public static String getPathFromUri(Context context, Uri uri) {
        if (context == null) return null;
        String returnVal = null;
        try {
            String path = DocumentFileUtils.getPath(context, uri);
            if (path != null) {
                return path;
            }
        } catch (Exception e) {
            //unuseable uri
        }

        // Only content and file schemes get further handling after the first lookup.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            //apabila content/file.provider/external storage
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // Only the first row is read. The cursor is closed in finally whether or not the
                // query succeeds.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    returnVal = cursor.getString(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(cursor != null) cursor.close();
            }
            // When the query yields no value, DocumentFileUtils.getPath is tried a second time,
            // and its result is returned.
            if(returnVal == null) {
                try {
                    return DocumentFileUtils.getPath(context, uri);
                } catch (Exception e) {
                    //unuseable uri
                }
            }
            return returnVal;
        }

        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            //apabila file:///
            return uri.getPath();
        }

        return null;
    }


}
