/*
 * Records the ascending or descending choice for the current sort type as one bit of an integer
 * flags holder, with bit n standing for sort type n.
 */
package app.music;

import android.widget.RadioGroup;

import app.util.AppInfo;

import hdvideoplayer.videoplayer.xdplayer.R;

public class SortDirectionListener implements RadioGroup.OnCheckedChangeListener {
    public final AppInfo.Holder sortType;
    public final AppInfo.Holder flags;

    public SortDirectionListener(MusicFragment2 videoFragment, AppInfo.Holder holder, AppInfo.Holder holder2) {
        // The first holder argument is the flags and the second is the sort type.
        this.flags = holder;
        this.sortType = holder2;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int indexNew) {
        AppInfo.Holder holder;
        int newFlags;
        if (indexNew == R.id.sort_by_desc) {
            holder = flags;
            // For sort type 2 and flags 0b0001, descending gives 0b0101 and ascending leaves
            // 0b0001.
            newFlags = ((Integer) holder.value).intValue() | (1 << ((Integer) sortType.value).intValue());
        } else {
            holder = flags;
            newFlags = ((Integer) holder.value).intValue() & (~(1 << ((Integer) sortType.value).intValue()));
        }
        holder.value = Integer.valueOf(newFlags);
    }
}
