/*
 * Keeps a sort mask in sync with a radio group: each sort index owns one bit, which is set for
 * descending and cleared when any other option is checked.
 */
package app.music;

import android.widget.RadioGroup;

import app.util.AppInfo;

import hdvideoplayer.videoplayer.xdplayer.R;

public class SortCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final AppInfo.Holder maskHolder;
    public final AppInfo.Holder indexHolder;

    public SortCheckedChangeListener(MediaListFragment fragment, AppInfo.Holder mask, AppInfo.Holder index) {
        maskHolder = mask;
        indexHolder = index;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Sets or clears the descending bit of the selected sort option.
        maskHolder.value = checkedId == R.id.sort_by_desc
                ? (int) (maskHolder).value | 1 << (int) indexHolder.value
                : (int) (maskHolder).value & ~(1 << (int) indexHolder.value);
    }
}
