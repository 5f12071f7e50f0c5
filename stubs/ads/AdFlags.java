package ads;

import android.content.Context;

import app.ads.Flag;

// Stand-in for the Mobile Ads SDK's flags read when launching an overlay intent.
public final class AdFlags {
    public static final Flag<Boolean> openInNewTask = new Flag<>("gads:open_gmsg_in_new_task:enabled", false);
    public static final Flag<Boolean> prepareCustomTabs = new Flag<>("gads:prepare_custom_tabs:enabled", false);

    public static void initialize(Context context) {
        AdsSettings.instance.flagStore.context = context.getApplicationContext();
    }
}
