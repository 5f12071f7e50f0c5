/*
 * FrameLayout that caps its measured height at three quarters of its width, after the normal
 * FrameLayout measurement.
 */
package com.bridania.xdplayer.adds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdCoverLayout extends FrameLayout {

    public AdCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        if (width > 0) {
            int height = getMeasuredHeight();
            // Example: width 400 gives maxHeight 300, so a measured height of 500 becomes 300; a
            // width of 0 skips the cap.
            int maxHeight = (int) (width * 0.75f);

            if (height > maxHeight) {
                setMeasuredDimension(width, maxHeight);
            }
        }
    }
}
