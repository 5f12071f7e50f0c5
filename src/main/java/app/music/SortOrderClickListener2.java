/*
 * Applies the sort chosen in MusicFragment2's sort dialog when it is confirmed. The sort type and
 * the direction bit held by the two holders become the fragment's sortMode and sortAscending. The
 * loaded media list is then re-sorted and shown, a toast names the choice, and both values are
 * saved to preferences.
 */
package app.music;

import android.content.DialogInterface;

import app.util.AppConstants;
import app.util.AppInfo;
import app.util.MessageUtils;
import app.util.PrefsHelper;

import com.bridania.xdplayer.content.AppExecutors;

public class SortOrderClickListener2 implements DialogInterface.OnClickListener {
    public final AppInfo.Holder sortType;
    public final AppInfo.Holder sortFlags;
    public final MusicFragment2 fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicFragment2 fragment = this.fragment;
        AppInfo.Holder sortType = this.sortType;
        AppInfo.Holder sortFlags = this.sortFlags;

        if (fragment.isActive()) {
            fragment.sortMode = ((Integer) sortType.value).intValue();
            // Bit n of the flags is set when sort type n is descending; e.g. type 2 with flags
            // 0b0100 gives false, with 0b0011 true.
            fragment.sortAscending = (((Integer) sortFlags.value).intValue() & (1 << ((Integer) sortType.value).intValue())) == 0;

            // Sorting needs mediaFiles to be loaded, and showing the result also needs the view,
            // so without rootView only the data is re-sorted.
            if (fragment.mediaFiles != null) {
                AppExecutors.sortMediaFiles(fragment.mediaFiles, fragment.sortMode, fragment.sortAscending);
                if (fragment.rootView != null) {
                    fragment.setSongs(fragment.mediaFiles);
                }
            }

            // The toast always uses the first label of the mode's pair, whatever the direction.
            MessageUtils.showToast(AppConstants.SORT_OPTION_TOASTS[fragment.sortMode][0]);
            fragment.adapter.notifyDataSetChanged();
            PrefsHelper.setInt("XnoJR7Y7", fragment.sortMode);
            PrefsHelper.setBoolean("aOo4wion", fragment.sortAscending);
        }
    }

    public SortOrderClickListener2(MusicFragment2 fragment, AppInfo.Holder sortType, AppInfo.Holder sortFlags) {
        this.fragment = fragment;
        this.sortType = sortType;
        this.sortFlags = sortFlags;
    }
}
