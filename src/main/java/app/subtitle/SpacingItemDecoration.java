/*
 * Puts a left gap before every item of a RecyclerView except the one at adapter position 0,
 * spacing out the strip of chosen language names.
 */
package app.subtitle;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContextWrapper;
import app.util.DensityUtil;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted from 10dp to pixels once, when the decoration is created.
     */
    public int spacing = DensityUtil.dpToPx(AppContextWrapper.application, 10.0F);

    public SpacingItemDecoration(PlayerController controller) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An item with no adapter position (-1) is not 0, so it also gets the gap.
        int position = parent.getChildAdapterPosition(view);
        if(position != 0) {
            outRect.left = this.spacing;
        }
    }
}
