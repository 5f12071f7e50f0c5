/*
 * A bottom-sheet popup built on ActionPopup that applies an optional peek height and fixed content
 * height. onCreate sets the peek height, bottom gravity and a state callback on the
 * BottomSheetBehavior, which getBehavior finds lazily. setContentView applies the fixed height to
 * the view's existing layout params. When the sheet is hidden, the callback dismisses the dialog
 * and sets the sheet back to collapsed.
 */
package app.player.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.dialog.ActionPopup;

public class ResizableBottomSheetDialog extends ActionPopup {
    public final int peekHeight;
    public final int fixedHeight;
    /**
     * Taken from Dialog.getWindow() when the object is constructed.
     */
    public Window window = getWindow();
    /**
     * Filled lazily by getBehavior; stays null until the design_bottom_sheet view exists.
     */
    public BottomSheetBehavior behavior;

    public ResizableBottomSheetDialog(@NonNull Context context, int peekHeight, int fixedHeight) {
        super(context);
        this.peekHeight = peekHeight;
        this.fixedHeight = fixedHeight;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A zero or negative peek height leaves the default. A non-null getBehavior() has already
        // stored the field, so behavior is set when it is used next.
        if (peekHeight > 0 && getBehavior() != null) {
            behavior.setPeekHeight(peekHeight);
        }
        if (fixedHeight > 0) {
            // Bottom gravity applies only with a fixed height, so the shorter sheet sits against
            // the bottom edge.
            window.setGravity(Gravity.BOTTOM);
        }
        if (getBehavior() != null) {
            behavior.addBottomSheetCallback(sheetCallback);
        }
    }

    public final BottomSheetBehavior getBehavior() {
        BottomSheetBehavior bottomSheetBehavior = behavior;
        if (bottomSheetBehavior != null) {
            return bottomSheetBehavior;
        }
        // Finds the Material bottom sheet container by id. If it is absent, null is returned and
        // nothing is cached, so a later call tries again.
        View view = window.findViewById(R.id.design_bottom_sheet);
        if (view == null) {
            return null;
        }
        BottomSheetBehavior<View> found = BottomSheetBehavior.from(view);
        behavior = found;
        return found;
    }

    public final BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onSlide(@NonNull View view, float slideOffset) {

        }

        @Override
        public void onStateChanged(@NonNull View view, int newState) {
            // 5 and 4 are BottomSheetBehavior's STATE_HIDDEN and STATE_COLLAPSED. Hiding the sheet
            // dismisses the dialog and sets the sheet back to collapsed, so the next show does not
            // start hidden.
            if (newState == 5) {
                ResizableBottomSheetDialog.this.dismiss();
                BottomSheetBehavior.from(view).setState(4);
            }
        }
    };

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The height is set only when the view already has layout params; a view without them
        // keeps its own sizing.
        if (view != null && fixedHeight > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = fixedHeight;
            }
        }
    }
}
