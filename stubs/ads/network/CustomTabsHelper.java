package ads.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.internal.ads.b_2;

// Stand-in for the Mobile Ads SDK's intent/custom-tab launcher. No work manager service or custom tab
// session is present here: the custom tab path reports that it could not open.
public final class CustomTabsHelper {
    public static IWorkManagerUtil getWorkManagerUtil(Context context) {
        return null;
    }

    public static void launchIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void prepareIntent(Context context, Intent intent) {
        intent.putExtra("android.support.customtabs.extra.SESSION", (android.os.Parcelable) null);
    }

    public b_2 openCustomTab(Context context, Uri uri) {
        return b_2.CCT_NOT_AVAILABLE;
    }
}
