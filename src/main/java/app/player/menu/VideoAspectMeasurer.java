/*
 * Computes the measured width and height of a video view from the parent's measure specs, the
 * video size, sample aspect ratio, rotation and aspectMode. Callers set the public fields, call
 * measure, then read measuredWidth and measuredHeight. Under at-most specs the video fits or fills
 * according to the mode. Exact and mixed specs keep the video's own ratio within the given bounds.
 */
package app.player.menu;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoAspectMeasurer {
    // 3 passes the measure specs through; 4 and 5 force 16:9 and 4:3
    public int aspectMode = 0;

    public int videoWidth;
    public int videoHeight;
    public int measuredWidth;
    public int measuredHeight;
    public int sarNum;
    public int sarDen;
    public int rotation;

    public VideoAspectMeasurer(View view) {
        // The weak reference is created but never stored.
        new WeakReference<>(view);
    }

    public void measure(int widthSpec, int heightSpec) {
        // For 90 or 270 rotation the specs are swapped, so the video's width is measured against
        // the available height.
        if ((rotation == 90) || (rotation == 270)) {
            int tempSpec = widthSpec;
            widthSpec = heightSpec;
            heightSpec = tempSpec;
        }
        // These defaults are used only when the video size is not known.
        int width = View.getDefaultSize(videoWidth, widthSpec);
        int height = View.getDefaultSize(videoHeight, heightSpec);
        // With mode 3 the raw spec values, mode bits included, become the result.
        if (aspectMode != 3) {
            if ((videoWidth > 0) && (videoHeight > 0)) {
                int widthSpecMode = View.MeasureSpec.getMode(widthSpec);
                widthSpec = View.MeasureSpec.getSize(widthSpec);
                int heightSpecMode = View.MeasureSpec.getMode(heightSpec);
                heightSpec = View.MeasureSpec.getSize(heightSpec);
                // Integer.MIN_VALUE is MeasureSpec.AT_MOST and 1073741824 is MeasureSpec.EXACTLY.
                if ((widthSpecMode == Integer.MIN_VALUE) && (heightSpecMode == Integer.MIN_VALUE)) {
                    float visibleAspect = (float) widthSpec / heightSpec;
                    float videoAspectRatio;
                    switch (aspectMode) {
                        case 4:
                            // For rotated video the forced ratios are inverted to 9:16 and 3:4.
                            videoAspectRatio = (rotation == 90) || (rotation == 270) ? 0.5625f : 1.7777778f;
                            break;
                        case 5:
                            videoAspectRatio = (rotation == 90) || (rotation == 270) ? 0.75f : 1.3333334f;
                            break;
                        default:
                            // The sample aspect ratio scales the pixel ratio. Example: 720x576
                            // with SAR 16:15 gives 1.25 × 16/15 ≈ 1.333.
                            videoAspectRatio = (float) videoWidth / videoHeight;
                            if ((sarNum > 0) && (sarDen > 0))
                                videoAspectRatio = videoAspectRatio * sarNum / sarDen;
                            break;
                    }
                    // True when the video is relatively wider than the available space.
                    boolean shouldBeWider = videoAspectRatio > visibleAspect;

                    switch (aspectMode) {
                        // Mode 1 fills, so one side overflows the bounds. Example: space 1000x500
                        // (ratio 2), video 1.778, not wider, so height = 1000/1.778 = 562.
                        case 1:
                            if (shouldBeWider)
                                widthSpec = (int) (heightSpec * videoAspectRatio);
                            else
                                heightSpec = (int) (widthSpec / videoAspectRatio);
                            break;
                        // Fits inside. With the same numbers, height stays 500 and width = 500 ×
                        // 1.778 = 888.
                        case 0:
                        case 4:
                        case 5:
                            if (shouldBeWider) {
                                heightSpec = (int) (widthSpec / videoAspectRatio);
                            } else {
                                widthSpec = (int) (heightSpec * videoAspectRatio);
                            }
                            break;
                        // Other modes fit without enlarging past the video's size. Example: a
                        // 640x360 video in 1000x500 gives height min(360, 500) = 360 and width
                        // 640.
                        default:
                            if (shouldBeWider) {
                                widthSpec = Math.min(videoWidth, widthSpec);
                                heightSpec = (int) (widthSpec / videoAspectRatio);
                            } else {
                                heightSpec = Math.min(videoHeight, heightSpec);
                                widthSpec = (int) (heightSpec * videoAspectRatio);
                            }
                            break;
                    }
                } else if ((widthSpecMode == 1073741824) && (heightSpecMode == 1073741824)) {
                    int tempSpecAdjustedWidth = videoWidth * heightSpec;
                    int tempSpecAdjustedHeight = videoHeight * widthSpec;
                    if (tempSpecAdjustedWidth < tempSpecAdjustedHeight) {
                        widthSpec = videoWidth * heightSpec / videoHeight;
                    } else if (tempSpecAdjustedWidth > tempSpecAdjustedHeight) {
                        heightSpec = videoHeight * widthSpec / videoWidth;
                    }
                } else if (widthSpecMode == 1073741824) {
                    // Width is exact, so height follows the video ratio. Under an at-most height
                    // the scaled height is used only if it fits; otherwise the bound size is kept.
                    int scaledHeight = videoHeight * widthSpec / videoWidth;
                    if ((heightSpecMode != Integer.MIN_VALUE) || (scaledHeight <= heightSpec)) {
                        heightSpec = scaledHeight;
                    }
                } else if (heightSpecMode == 1073741824) {
                    // Same rule with height exact and width derived.
                    int scaledWidth = videoWidth * heightSpec / videoHeight;
                    if ((widthSpecMode != Integer.MIN_VALUE) || (scaledWidth <= widthSpec)) {
                        widthSpec = scaledWidth;
                    }
                } else {
                    // Neither spec is exact. Start from the video size, shrink to an at-most
                    // height, then to an at-most width, keeping the ratio each time; unspecified
                    // sides impose no limit.
                    int tempSpecWidth = videoWidth;
                    int tempSpecHeight = videoHeight;
                    if ((heightSpecMode == Integer.MIN_VALUE) && (tempSpecHeight > heightSpec)) {
                        tempSpecWidth = videoWidth * heightSpec / videoHeight;
                        tempSpecHeight = heightSpec;
                    }
                    if ((widthSpecMode == Integer.MIN_VALUE) && (tempSpecWidth > widthSpec)) {
                        tempSpecHeight = videoHeight * widthSpec / videoWidth;
                        tempSpecWidth = widthSpec;
                    }
                    widthSpec = tempSpecWidth;
                    heightSpec = tempSpecHeight;
                }
            } else {
                // Unknown video size falls back to the getDefaultSize results.
                widthSpec = width;
                heightSpec = height;
            }
        }
        measuredWidth = widthSpec;
        measuredHeight = heightSpec;
    }
}
