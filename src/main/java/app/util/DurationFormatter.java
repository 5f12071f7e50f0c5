package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.core.AppContextWrapper;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

/**
 * Small shared helpers: durations as text, file names from paths, the chosen language's locale,
 * the Play Store page of an app, sharing files and the cache folder.
 */
public class DurationFormatter {

    /**
     * Locales in the order of AppConstants.LANGUAGE_NAMES.
     */
    public static final String[] LANGUAGE_TAGS = {"en", "de", "es", "fr", "in", "pt", "ru", "ar", "cs", "it", "ja",
            "ko", "pl", "zh-CN", "zh-TW", "el", "fa", "hi", "hu", "nl", "th", "tr", "uk", "sv", "ms", "vi", "da", "ro",
            "sk", "fi", "fil", "kn", "mr", "ml", "ta", "te", "pa", "ur"};

    /**
     * The locale for a language index as stored by the settings; -1 or an unknown index gives the
     * system's locale.
     */
    public static Locale getLocale(int index) {
        if (index < 0 || index >= LANGUAGE_TAGS.length) {
            return Resources.getSystem().getConfiguration().locale;
        }
        String[] parts = LANGUAGE_TAGS[index].split("-");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour; negative values count as 0.
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0L, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The last segment of a path or URL; null for null.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int end = path.length();
        while (end > 1 && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(path.lastIndexOf('/', end - 1) + 1, end);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the store page of packageName in the store app, or in a browser when there is none.
     */
    public static void openPlayStore(Context context, String packageName, String referrer) {
        String query = "?id=" + packageName + (referrer == null ? "" : referrer);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details" + query));
        intent.setPackage("com.android.vending");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details" + query));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Offers the files to other apps through the system chooser, as content URIs of the app's
     * FileProvider ("<package>.fileprovider").
     */
    public static void shareFiles(Activity activity, Collection<String> paths, String mimeType) {
        if (activity == null || paths == null || paths.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>(paths.size());
        for (String path : paths) {
            try {
                uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path)));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (uris.isEmpty()) {
            return;
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getCacheDirPath() {
        return AppContextWrapper.application.getCacheDir().getAbsolutePath();
    }
}
