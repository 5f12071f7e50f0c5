/*
 * Holds drag state for touch gestures and a touch-slop threshold sized from the screen's physical
 * density rather than a fixed pixel count.
 */
package app.player.ui;

import android.content.Context;

public class GestureTracker {
    public boolean dragging;
    public final GestureListener listener;
    public float lastX = -1.0f;
    public float lastY = -1.0f;
    public float startX;
    public float startY;

    public final int slopSquared;
    public float accumulated;

    public GestureTracker(Context context, GestureListener listener) {
        this.listener = listener;
        float dpi = context.getResources().getDisplayMetrics().xdpi;
        // 26 mm converted to pixels, squared for distance comparisons
        int pixels = (int) ((dpi * 26.0f) * 0.03937008f);
        // For example, an xdpi of 160 gives 160*26*0.03937 ≈ 163 pixels, so slopSquared is 26569.
        this.slopSquared = pixels * pixels;
    }

    public interface GestureListener {
    }
}
