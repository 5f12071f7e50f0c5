package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bridania.xdplayer.activities.SimpleFragmentActivity;

/**
 * The storage permissions the media lists need, and the system screens that grant them.
 */
public class PermissionUtils {
    public static final String[] STORAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static final String[] MEDIA_PERMISSIONS = {"android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_AUDIO"};

    /**
     * Read access to the media: the video and audio permissions from API 33, else read (and below
     * API 30 also write) access to the shared storage.
     */
    public static boolean hasStoragePermission(Context context) {
        String[] needed;
        if (Build.VERSION.SDK_INT >= 33) {
            needed = MEDIA_PERMISSIONS;
        } else if (Build.VERSION.SDK_INT >= 30) {
            needed = new String[]{STORAGE_PERMISSIONS[0]};
        } else {
            needed = STORAGE_PERMISSIONS;
        }
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the media may be read (storage permission or all files access). Otherwise the
     * permission screen (SimpleFragmentActivity, "_mode" 2) is opened for a result under
     * requestCode, RESULT_OK once access is granted, and false is returned.
     */
    public static boolean ensurePermission(Activity activity, int requestCode) {
        if (hasStoragePermission(activity) || (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager())) {
            return true;
        }
        activity.startActivityForResult(new Intent(activity, SimpleFragmentActivity.class).putExtra("_mode", 2), requestCode);
        return false;
    }

    /**
     * True when there are results and every one is a grant.
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens this app's page in the system settings, where the permissions can be switched on.
     */
    public static void openAppSettings(Fragment fragment) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system's "all files access" switch for this app (API 30 and up).
     */
    public static void openAllFilesAccessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }
}
