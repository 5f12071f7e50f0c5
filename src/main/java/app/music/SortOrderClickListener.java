/*
 * Commits the sort choice held in the shared holders to the fragment when the dialog is confirmed.
 * It re-sorts and refreshes the fragment's list, shows a toast, and saves both values to the
 * default preferences.
 */
package app.music;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import app.core.AppContextWrapper;
import app.util.AppConstants;
import app.util.AppInfo;
import app.util.MessageUtils;

public class SortOrderClickListener implements DialogInterface.OnClickListener {
    public final MediaListFragment sortFragment;
    public final AppInfo.Holder sortIndexHolder;
    public final AppInfo.Holder sortMaskHolder;

    public SortOrderClickListener(MediaListFragment fragment, AppInfo.Holder indexHolder, AppInfo.Holder maskHolder) {
        sortFragment = fragment;
        sortIndexHolder = indexHolder;
        sortMaskHolder = maskHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing is applied or saved when the fragment is not active.
        if (sortFragment.isActive()) {
            sortFragment.sortBy = (int) sortIndexHolder.value;
            // Descending is the mask bit at the chosen index: mask 5 with index 2 gives 4, so the
            // result is true.
            sortFragment.sortDesc = ((int) sortMaskHolder.value & 1 << (int) sortIndexHolder.value) > 0;
            sortFragment.applySortOrder();
            // The toast table needs a row for every sort index.
            MessageUtils.showToast(AppConstants.SORT_OPTION_TOASTS[sortFragment.sortBy][0]);
            sortFragment.adapter.notifyDataSetChanged();
            PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putInt("sort_by", sortFragment.sortBy).apply();
            PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putBoolean("sort_by_desc", sortFragment.sortDesc).apply();
        }
    }
}
