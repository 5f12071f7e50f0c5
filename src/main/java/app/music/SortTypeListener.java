/*
 * Reacts to a new sort type in the sort dialog. It maps the checked radio id to a sort index,
 * relabels the two direction buttons with that index's pair of labels, and stores the index. It
 * then sets the direction group to match that type's bit in the flags holder.
 */
package app.music;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.util.AppConstants;
import app.util.AppInfo;

import hdvideoplayer.videoplayer.xdplayer.R;

public class SortTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioButton ascButton;
    public final RadioButton descButton;

    public final RadioGroup sortGroup;
    public final AppInfo.Holder flags;
    public final AppInfo.Holder sortType;
    public final RadioGroup.OnCheckedChangeListener orderListener;

    public SortTypeListener(
            MusicFragment2 videoFragment,
            RadioButton radioButton,
            RadioButton radioButton2,
            AppInfo.Holder holder,
            RadioGroup radioGroup,
            AppInfo.Holder holder2,
            RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        this.ascButton = radioButton;
        this.descButton = radioButton2;
        this.sortType = holder;
        this.sortGroup = radioGroup;
        this.flags = holder2;
        this.orderListener = onCheckedChangeListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int indexNew) {
        int initialSort = MusicFragment2.INITIAL_SORT;
        int sortIndex;
        switch (indexNew) {
            case R.id.sort_by_date:
                // The indexes are name 0, date 1, size 2 and length 3, matching the rows of
                // SORT_OPTION_TOASTS and the bit positions in the flags.
                sortIndex = 1;
                break;
            case R.id.sort_by_length:
                sortIndex = 3;
                break;
            case R.id.sort_by_name:
                sortIndex = 0;
                break;
            case R.id.sort_by_size:
                sortIndex = 2;
                break;
            default:
                sortIndex = -1;
                break;
        }

        ascButton.setText(AppConstants.SORT_OPTION_TOASTS[sortIndex][0]);
        descButton.setText(AppConstants.SORT_OPTION_TOASTS[sortIndex][1]);
        sortType.value = sortIndex;

        // The direction listener is detached while the group is checked in code, then reattached.
        // This way, restoring a type's saved direction does not reach orderListener as if the user
        // had chosen it.
        sortGroup.setOnCheckedChangeListener(null);
        // For index 1 and flags 0b0010, the bit is set, so descending is checked.
        sortGroup.check(((Integer) flags.value & (1 << ((Integer) this.sortType.value).intValue())) > 0
                ? R.id.sort_by_desc
                : R.id.sort_by_asc);
        sortGroup.setOnCheckedChangeListener(orderListener);
    }
}
