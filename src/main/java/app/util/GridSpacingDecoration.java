/*
 * Sets per-item offsets for a grid of spanCount columns. Outer columns get full spacing on their
 * outer side and half spacing inward. Vertical spacing is optional, and one header position can be
 * set apart.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	public int spanCount;
	public int spacing;
	public boolean includeEdge;
	public boolean hasVerticalSpacing;
	/**
	 * -1 means no header. Otherwise this position gets a negative left offset, and later items
	 * shift back one when counting columns.
	 */
	public int headerPosition=-1;

	public GridSpacingDecoration(int spacing, int spanCount) {
		this.spacing = spacing;
		this.spanCount = spanCount;
		this.includeEdge = true;
		this.hasVerticalSpacing = false;
	}

	public GridSpacingDecoration(int spacing, int spanCount,boolean includeEdge,boolean vertical) {
		this.spacing = spacing;
		this.spanCount = spanCount;
		this.includeEdge = includeEdge;
		this.hasVerticalSpacing = vertical;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view); // item position
		if (!includeEdge||position!=0){

			if (position!=headerPosition){
				int k=0;
				// With spanCount 3, includeEdge and headerPosition 4, position 5 becomes 5-1-1=3,
				// column 0.
				if (headerPosition>=0){
					if (position>headerPosition){
						k=1;
					}
				}
				position-=k;

				if (includeEdge){
					position-=1;
				}

				if (!hasVerticalSpacing){
					outRect.top=0;
					outRect.bottom=0;
				}else {
					// With spacing 10, the first row gets top 10 and bottom 5 and later rows get 5
					// and 5, so neighboring rows add up to 10.
					if (position<spanCount){
						outRect.top=spacing;
						outRect.bottom = outRect.top >> 1;
					}else {
						outRect.top=spacing>>1;
						outRect.bottom = outRect.top ;
					}

				}

				int column = position % spanCount;  // item column

				// With spacing 10 and spanCount 3, the first column gets left 10 and right 5, the
				// middle 5 and 5, and the last 5 and 10.
				if (column == 0) {
					outRect.left = spacing;
					outRect.right = spacing >> 1;
				} else if (column == (spanCount - 1)) {
					outRect.left = spacing >> 1;
					outRect.right = spacing ;
				} else {
					outRect.left = spacing >> 1;
					outRect.right = spacing >> 1;
				}
				return;

			}else {
				outRect.left=-spacing;
			}
			outRect.right=0;
		}else{
			outRect.left=0;
			outRect.right=0;
		}

	}

}
