/*
 * On OK, hands the dialog's working code and name sets to the controller, refreshes the language
 * title view if there is one, and saves the codes to the default shared preferences under
 * "subSearchLan".
 */
package app.subtitle;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.core.AppContextWrapper;
import app.util.AnalyticsLogger;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class LanguageConfirmListener implements DialogInterface.OnClickListener {
    public final PlayerController controller;
    public final HashSet codes;
    public final TreeSet names;

    public LanguageConfirmListener(PlayerController controller, HashSet codes, TreeSet names) {
        this.controller = controller;
        this.codes = codes;
        this.names = names;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlayerController controller = this.controller;
        // The sets are assigned by reference, so the controller now holds the same objects the
        // dialog edited.
        controller.selectedCodes = codes;
        controller.selectedNames = names;
        TextView languageView = controller.titleView;
        if(languageView != null) {
            // The fixed heading is set first, then setSpanText replaces it with the label built
            // from the new names; the analytics event fires only when the view exists.
            languageView.setText(R.string.subtitle_search_language);
            PlayerController controller1 = this.controller;
            controller1.titleView.setSpanText(controller1.buildLanguageLabel());
            AnalyticsLogger.logEvent("Subtitle", "Language/Change");
        }
        PlayerController controller1 = this.controller;
        Set<String> selectedCodes = controller1.selectedCodes;
        // This save runs whether or not a title view exists, and apply() writes asynchronously.
        PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).
                edit().putStringSet("subSearchLan", selectedCodes).apply();
    }
}
