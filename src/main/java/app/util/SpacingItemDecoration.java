/*
 * Sets bottom spacing only for items that the position arithmetic places in the last row, with an
 * optional position that is left out of the grid count.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * -1 turns the exclusion off. Otherwise, that position and every later one are shifted back by
     * one.
     */
    public int ignoredPosition = -1;
    public int spacing;
    public int spanCount;

    public SpacingItemDecoration(int spacing, int spanCount){
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();


        if (spanCount <= 1) {
            //single column
            outRect.bottom = itemPosition == itemCount-1 ? spacing : 0;
            return;
        }

        if(ignoredPosition >=0 && itemPosition >=ignoredPosition){
            itemPosition--;
            itemCount--;
        }

        // Example with spanCount 3 and itemCount 7: items 4, 5 and 6 each give 2, which equals the
        // right side, so they get spacing, while item 3 gives 1 and gets none.
        if ((itemPosition + spanCount - 1)/spanCount != (itemCount + spanCount - 2)/spanCount) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = spacing;
        }
    }

}
