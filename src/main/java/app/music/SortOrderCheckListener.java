/*
 * Handles a change of sort type in the sort dialog of MediaListFragment. It stores the chosen
 * type, relabels the ascending and descending buttons to match, and checks the direction button
 * that matches the flag stored for that type.
 */
package app.music;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.util.AppConstants;
import app.util.AppInfo;

import hdvideoplayer.videoplayer.xdplayer.R;

public class SortOrderCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioButton ascendingButton;
    public final RadioButton descendingButton;
    public final AppInfo.Holder sortOrderHolder;
    public final RadioGroup sortGroup;
    public final AppInfo.Holder sortValueHolder;
    public final RadioGroup.OnCheckedChangeListener groupListener;

    public SortOrderCheckListener(MediaListFragment fragment, RadioButton ascendingButton, RadioButton descendingButton, AppInfo.Holder sortOrderHolder, RadioGroup sortGroup, AppInfo.Holder sortValueHolder, RadioGroup.OnCheckedChangeListener groupListener) {
        this.ascendingButton = ascendingButton;
        this.descendingButton = descendingButton;
        this.sortOrderHolder = sortOrderHolder;
        this.sortGroup = sortGroup;
        this.sortValueHolder = sortValueHolder;
        this.groupListener = groupListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int val = -1;
        // Maps each sort button to a type index: name 0, date 1, size 2, length 3. The index picks
        // a row in SORT_OPTION_TOASTS and serves as a bit position.
        switch (checkedId) {
            case R.id.sort_by_date:
                val = 1;
                break;
            case R.id.sort_by_length:
                val = 3;
                break;
            case R.id.sort_by_name:
                val = 0;
                break;
            case R.id.sort_by_size:
                val = 2;
                break;
        }
        ascendingButton.setText(AppConstants.SORT_OPTION_TOASTS[val][0]);
        descendingButton.setText(AppConstants.SORT_OPTION_TOASTS[val][1]);
        sortOrderHolder.value = val;
        // The listener is detached while check() runs, so the programmatic check does not reach
        // groupListener as if the user had changed the direction.
        sortGroup.setOnCheckedChangeListener(null);
        // the descending flag of each sort type is kept as a bit in the stored value
        sortGroup.check((1 << ((Integer) sortOrderHolder.value).intValue() & ((Integer) sortValueHolder.value).intValue()) > 0 ?
                R.id.sort_by_desc : R.id.sort_by_asc);
        sortGroup.setOnCheckedChangeListener(groupListener);
    }
}
