/*
 * Dialog click handler that passes this app's package name, together with the activity given at
 * construction, to DurationFormatter.openPlayStore.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;

import app.core.AppContextWrapper;

public class LaunchOnClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public LaunchOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        Application application = AppContextWrapper.application;
        // Package info is loaded only while AppInfo.packageName is still null, so later clicks
        // reuse it.
        if (AppInfo.packageName == null) {
            AppInfo.loadPackageInfo(application);
        }
        DurationFormatter.openPlayStore(activity, AppInfo.packageName, null);
    }
}
