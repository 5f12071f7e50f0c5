/*
 * Applies a language picked in SettingFragment's list. A new choice is saved, the app-wide locale
 * is refreshed, and the current activity is finished and relaunched without animation so its
 * screens are rebuilt in the new language.
 */
package app.music;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.core.AppContextWrapper;
import app.core.BaseActivity;
import app.util.AppPreferences;
import app.util.DurationFormatter;

import com.bridania.xdplayer.application.XPlayerApplication;

public class LanguageClickListener implements DialogInterface.OnClickListener {
    public final SettingFragment host;
    public final int currentIndex;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Picking the row that is already selected only closes the dialog.
        if (currentIndex != which) {
            if (host.getActivity() instanceof BaseActivity) {
                final FragmentActivity activity = host.getActivity();
                // The row index is stored minus one, so row 3 is saved as 2.
                activity.getSharedPreferences("instashot", 0)
                        .edit()
                        .putInt("language", which -1)
                        .apply();
                AppContextWrapper appContextWrapper = AppContextWrapper.instance;
                Application application = AppContextWrapper.application;
                appContextWrapper.getClass();
                if (XPlayerApplication.instance != null) {
                    // The locale is recomputed from the stored language index only when an
                    // application instance exists.
                    XPlayerApplication.instance.locale = DurationFormatter.getLocale(AppPreferences.getLanguageIndex(application));
                }

                activity.finish();

                final Intent intent = new Intent(activity, activity.getClass());
                SettingFragment.sVisible = true;
                host.startActivity(intent);

                // Overriding the transition with 0, 0 removes the finish and start animations, so
                // the restart does not appear as a screen change.
                host.getActivity().overridePendingTransition(0, 0);
            }
        }
    }

    public LanguageClickListener(SettingFragment host, int currentIndex) {
        this.host = host;
        this.currentIndex = currentIndex;
    }
}
