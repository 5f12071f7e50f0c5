/*
 * Runnable that attaches the screenshot_anim animation to an image view and then removes that view
 * from the given parent layout, on whichever thread runs it.
 */
package app.util;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * Screenshot animation runnable.
 */
public class ScreenshotAnimator implements Runnable {

    public final android.widget.ImageView imageView;
    public final ViewGroup parentGroup;

    public ScreenshotAnimator(android.widget.ImageView imageView, ViewGroup parentGroup) {
        this.imageView = imageView;
        this.parentGroup = parentGroup;
    }

    @Override
    public void run() {
        // The animation is set before the removal, so the view already carries it when it leaves
        // the parent.
        imageView.setAnimation(AnimationUtils.loadAnimation(
                parentGroup.getContext(), R.anim.screenshot_anim));
        parentGroup.removeView(imageView);
    }
}
