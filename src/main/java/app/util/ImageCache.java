package app.util;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The content of an update prompt as the remote "update" config gives it: its texts ("title",
 * "desc") and the picture named by "image", which is read from the app's cache folder when it was
 * stored there (under the name of the URL's last segment).
 */
public class ImageCache {
    public final Activity activity;
    public final JSONObject content;

    public ImageCache(Activity activity, JSONObject content) {
        this.activity = activity;
        this.content = content;
    }

    public String getText(String key) {
        String text = content.optString(key, null);
        return text == null || text.isEmpty() ? null : text;
    }

    /**
     * The cached picture, or null when there is none.
     */
    public android.graphics.Bitmap getImage() {
        String url = getText("image");
        if (url == null) {
            return null;
        }
        java.io.File file = new java.io.File(DurationFormatter.getCacheDirPath(), DurationFormatter.getFileName(url));
        return file.isFile() ? android.graphics.BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
