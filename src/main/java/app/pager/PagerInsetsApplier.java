/*
 * Applies window insets for a ViewPager. It lets the pager apply them first, then dispatches what
 * remains to each child with the same values, so one child consuming insets does not hide them
 * from the others. It returns the smallest per-side inset left by any child, and tempRect is
 * reused across calls rather than allocated on each dispatch.
 */
package app.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class PagerInsetsApplier implements OnApplyWindowInsetsListener {

    public final ViewPager viewPager;

    // Used internally for temporary calculations
    public final Rect tempRect;

    public PagerInsetsApplier(ViewPager viewPager) {
        this.viewPager = viewPager;
        tempRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat updatedInsets = ViewCompat.onApplyWindowInsets(view, insets);
        if (updatedInsets.isConsumed()) {
            // If we're now fully consumed, return early
            return updatedInsets;
        }

        // The rect starts at the pager's own insets, so Math.min can only shrink each side; with
        // no children, the insets come back with the same values.
        final Rect rect = tempRect;
        // If the insets are not consumed, we'll calculate the smallest insets of
        // all of the children and return them
        rect.left = updatedInsets.getSystemWindowInsetLeft();
        rect.top = updatedInsets.getSystemWindowInsetTop();
        rect.right = updatedInsets.getSystemWindowInsetRight();
        rect.bottom = updatedInsets.getSystemWindowInsetBottom();

        for (int i = 0, count = viewPager.getChildCount(); i < count; i++) {
            // Every child gets updatedInsets, not what the previous child returned. For example,
            // if the top inset is 50, child A leaves 0 and child B leaves 50, the result's top is
            // 0.
            final WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(
                    viewPager.getChildAt(i), updatedInsets);
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }

      return updatedInsets.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }
}
