/*
 * Static helpers for cached package version data, drawable building, file-size text, image loading
 * that survives OutOfMemoryError, an app-enabled check and small utilities. The version fields are
 * filled together by loadPackageInfo and read through getters that load them on first use.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import java.text.DecimalFormat;
import java.util.List;

public class AppInfo {

    public static Boolean cachedFlag;

    public static String packageName;

    /**
     * -1 means not yet loaded. It stays -1 if the lookup fails, so every later getVersionCode call
     * tries the lookup again.
     */
    public static int versionCode = -1;

    public static String versionName;

    public static int getVersionCode(Context context) {
        if(versionCode == -1) {
            loadPackageInfo(context);
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        if(versionName == null) {
            loadPackageInfo(context);
        }
        return versionName;
    }

    public static void loadPackageInfo(Context context) {
        try {
            // A NameNotFoundException leaves all three fields as they were.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public static Drawable createOvalDrawable(int fillColor, int strokeColor, int strokeWidth) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        final int width = strokeWidth;
        // A width of zero or less gives a plain filled oval with no outline.
        if (width > 0) {
            gradientDrawable.setStroke(width, strokeColor);
        }
        return gradientDrawable;
    }

    public static String formatFileSize(long value) {
        long bytes = value;
        String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        // Zero and negative sizes return "0" with no unit, which also keeps log10 away from input
        // that is not positive.
        if (bytes <= 0) {
            return "0";
        }
        // The unit is chosen by powers of 1024. For 1536 bytes, log10(1536)/log10(1024) ≈ 1.06,
        // which truncates to 1, so 1536/1024 is shown as "1.5 kB".
        int digitGroups = (int) (Math.log10((double) bytes) / Math.log10((double) 1024));
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        double d = (double) bytes;
        double base = (double) 1024;
        double exponent = (double) digitGroups;
        Double.isNaN(d);
        return decimalFormat.format(d / Math.pow(base, exponent)) + " " + units[digitGroups];
    }

	public static Drawable getDrawableSafe(Resources resources, int resId, int fallbackColor) {
        try {
            // An OutOfMemoryError while decoding returns a solid drawable of fallbackColor instead
            // of passing the error on.
            return resources.getDrawable(resId);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return new ColorDrawable(fallbackColor);
        }
    }

    public static void setImageResourceSafe(ImageView view, int resId) {
        if (view != null) {
            try {
                view.setImageResource(resId);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // On OutOfMemoryError the view is cleared rather than left with a partial image. A
                // null view is ignored.
                view.setImageResource(0);
                view.setImageBitmap(null);
            }
        }
    }

    public static boolean isAppEnabled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            // Enabled and default both count as enabled. Every disabled state, including disabled
            // by the user, returns false.
            int state = packageManager.getApplicationEnabledSetting(packageName);

            // Check if the state is one of the enabled states
            return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        } catch (IllegalArgumentException | NullPointerException e) {
            // App not found or other issues, consider it disabled
            return false;
        }
    }

	public static int[] toIntArray(List<Integer> integerList) {
		int size = integerList.size();
		int[] intArray = new int[size];
		for (int i = 0; i < size; i++) {
			// A null element makes the unboxing throw NullPointerException.
			intArray[i] = integerList.get(i).intValue();
		}
		return intArray;
	}

	/**
	 * Mutable single-value box, so code that can only capture a final reference can still change
	 * the value it holds.
	 */
	public static class Holder<T> {

        public T value;

        public Holder(T value) {
            this.value = value;
        }
    }
}
