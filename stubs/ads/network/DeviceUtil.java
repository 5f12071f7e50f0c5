package ads.network;

import android.content.Context;
import android.content.pm.PackageManager;

// Stand-in for the Mobile Ads SDK's device utilities.
public final class DeviceUtil {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
