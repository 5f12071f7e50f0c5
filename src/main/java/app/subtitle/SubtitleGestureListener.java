/*
 * Lets the user drag a subtitle text view up or down and pinch it to change its size, and applies
 * size, position, color and background settings. Position is kept as verticalRatio, the view's
 * height above the bottom as a share of the screen's vertical side. updatePosition turns the ratio
 * into a bottom-anchored margin up to 0.5 and a top-anchored margin above that. onTouch moves the
 * margin during a drag and turns it back into a ratio on release; it also passes every event to a
 * ScaleGestureDetector, whose onScale callback sets the text size.
 */
package app.subtitle;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import app.core.AppContextWrapper;
import com.bridania.xdplayer.subtitle.SubtitleTextView;

public class SubtitleGestureListener implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    public SubtitleTextView subtitleView;
    public ScaleGestureDetector scaleDetector;
    public View parentView;
    public RelativeLayout.LayoutParams layoutParams = null;
    /**
     * textSize is in sp and is kept between 15 and 60, which is scale 0.75 to 3 of the 20 sp base.
     * The start margins record the margins at touch-down, and after construction shortSide is at
     * most longSide.
     */
    public int textSize = 20, subtitleColor, bgAlpha,
            startBottomMargin = -1, startTopMargin = -1, shortSide, longSide;
    /**
     * The default ratio of 0.05 puts the view 5% of the vertical side above the bottom, e.g. 100
     * px when longSide is 2000 in portrait.
     */
    public float scale = 1, verticalRatio = 0.05f, touchStartY = 0;
    public boolean anchoredToBottom, portrait;

    public SubtitleGestureListener(SubtitleTextView subtitleView, boolean portrait) {
        this.subtitleView = subtitleView;
        layoutParams = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
        scaleDetector = new ScaleGestureDetector(subtitleView.getContext(), this);
        subtitleView.setOnTouchListener(this);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Width and height are sorted so the vertical side can be chosen by orientation, whichever
        // way the device was held at construction.
        shortSide = subtitleView.getResources().getDisplayMetrics().widthPixels;
        longSide = subtitleView.getResources().getDisplayMetrics().heightPixels;
        if (shortSide > longSide) {
            int temp = shortSide;
            shortSide = longSide;
            longSide = temp;
        }
        updatePosition(portrait);
        // subtitleColor is assigned before setSubtitleColor runs, so the stored color is applied
        // without being written back to preferences.
        subtitleColor = PreferenceManager.getDefaultSharedPreferences(
                AppContextWrapper.application
        ).getInt("subtitleColor", Color.WHITE);
        setSubtitleColor(subtitleColor);
    }

    public void applySettings(int textSize, float verticalRatio, int bgAlpha) {
        setTextSize(textSize);
        // A ratio outside (0, 1] is ignored, and a bgAlpha of -1 keeps the current background;
        // setTextSize checks the size itself.
        if (verticalRatio <= 1 && verticalRatio > 0) {
            this.verticalRatio = verticalRatio;
            updatePosition(portrait);
        }
        if (bgAlpha != -1) {
            this.bgAlpha = bgAlpha;
            updateBackground();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                subtitleView.setTouching(true);
                parentView = (View) view.getParent();
                // Raw screen Y is used so that the offset is not affected by the view moving under
                // the finger during the drag.
                touchStartY = event.getRawY();
                startBottomMargin = layoutParams.bottomMargin;
                startTopMargin = layoutParams.topMargin;
                // The anchor edge stays fixed for the whole drag and is chosen from the ratio at
                // touch-down.
                anchoredToBottom = verticalRatio <= 0.5;
                break;

            case MotionEvent.ACTION_MOVE: {
                // Moves with more than one finger are left to the scale detector.
                if (event.getPointerCount() == 1) {
                    // delta is positive when the finger moves up from where it started.
                    int delta = Math.round(touchStartY - event.getRawY()),
                            height = view.getHeight();
                    if (!anchoredToBottom) {
                        // Moving up shrinks the top margin. The margin is clamped between 0 and
                        // the vertical side minus the view height, so the view stays on screen.
                        int newMargin = Math.min(
                                (portrait? longSide: shortSide) - height,
                                Math.max(
                                        0,
                                        startTopMargin - delta
                                )
                        );
                        // Layout is only requested when the margin actually changes.
                        if (layoutParams.topMargin != newMargin) {
                            layoutParams.topMargin = newMargin;
                            view.setLayoutParams(layoutParams);
                            if (parentView != null)
                                parentView.invalidate();
                        }
                    } else {
                        // Moving up grows the bottom margin: a start of 100 and a 50 px upward
                        // move give 150, clamped the same way as the top margin.
                        int newMargin = Math.min(
                                (portrait? longSide: shortSide) - height,
                                Math.max(
                                        0,
                                        startBottomMargin + delta
                                )
                        );
                        if (layoutParams.bottomMargin != newMargin) {
                            layoutParams.bottomMargin = newMargin;
                            view.setLayoutParams(layoutParams);
                            if (parentView != null)
                                parentView.invalidate();
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                if (anchoredToBottom) {
                    // On release the margin becomes a ratio again. Crossing 0.5 switches the
                    // anchor and adds the view height so the view stays in place. Example: side
                    // 2000, bottomMargin 1100 and height 100 give 0.6, which updatePosition turns
                    // into topMargin 800.
                    verticalRatio = (float) layoutParams.bottomMargin /
                            (portrait? longSide: shortSide);
                    if (verticalRatio > 0.5) {
                        verticalRatio =
                                ((float) layoutParams.bottomMargin + view.getHeight()) /
                                        (portrait? longSide: shortSide);
                        anchoredToBottom = false;
                    }
                } else {
                    // The top-anchored case mirrors this, measuring the ratio from the bottom as 1
                    // minus topMargin over the side.
                    verticalRatio = 1 - (float) layoutParams.topMargin /
                            (portrait? longSide: shortSide);
                    if (verticalRatio <= 0.5) {
                        verticalRatio = 1 -
                                ((float) layoutParams.topMargin + view.getHeight()) /
                                        (portrait? longSide: shortSide);
                        anchoredToBottom = true;
                    }
                }
                // The ratio is clamped to [0, 1] before the position is recomputed.
                if (verticalRatio > 1)
                    verticalRatio = 1;
                else if (verticalRatio < 0)
                    verticalRatio = 0;
                updatePosition(portrait);
                parentView = null;
                subtitleView.setTouching(false);
                break;
        }
        // Every event, drags included, also reaches the scale detector. Returning true consumes
        // the event, so the view keeps receiving the rest of the gesture.
        scaleDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The scale builds up across callbacks, and a step that would leave the 0.75 to 3 range is
        // dropped rather than clamped. Example: 1.0 × 1.1 gives 1.1, which is 22 sp.
        float tentaiveScale = scale * detector.getScaleFactor();
        if (tentaiveScale <= 3 && tentaiveScale >= 0.75f) {
            scale = tentaiveScale;
            int size = Math.round(20 * scale);
            if (textSize != size) {
                textSize = size;
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    public void setTextSize(int size) {
        // Only sizes from 15 to 60 sp are accepted, since a size must map to a scale between 0.75
        // and 3; other sizes are ignored.
        if (size > 0) {
            float fontScale = (float) size / 20;
            if (fontScale <= 3 && fontScale >= 0.75f) {
                textSize = size;
                scale = fontScale;
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    public void setSubtitleColor(int color) {
        subtitleView.setTextColor(color);
        // The shadow keeps its current radius and offsets but contrasts with the text: white
        // behind black text, black behind any other color.
        subtitleView.setShadowLayer(
                subtitleView.getShadowRadius(),
                subtitleView.getShadowDx(),
                subtitleView.getShadowDy(),
                color == Color.BLACK? Color.WHITE: Color.BLACK
        );
        // Preferences are written only when the color actually changes.
        if (subtitleColor != color) {
            subtitleColor = color;
            PreferenceManager.getDefaultSharedPreferences(
                    AppContextWrapper.application
            ).edit().putInt("subtitleColor", color).apply();
        }
    }

    public void updatePosition(boolean portrait) {
        this.portrait = portrait;
        // At or below 0.5 the view is bottom-aligned, with a bottom margin of ratio × side. Above
        // 0.5 it is top-aligned, with a top margin of (1 − ratio) × side, e.g. 0.8 on a 2000 px
        // side gives 400. The rule for the other edge is removed so only one alignment applies.
        if (verticalRatio <= 0.5f) {
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin =
                    verticalRatio > 0.5? 0:
                            (int) (verticalRatio * (portrait? longSide: shortSide));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            subtitleView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else {
            layoutParams.topMargin = verticalRatio <= 0.5? 0:
                    (int) ((1 - verticalRatio) * (portrait? longSide: shortSide));
            layoutParams.bottomMargin = 0;
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            subtitleView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }

    public void updateBackground() {
        // A zero alpha gives a transparent background; otherwise the color comes from blending the
        // text color with bgAlpha.
        if (bgAlpha == 0)
            subtitleView.setCustomBackgroundColor(Color.TRANSPARENT);
        else
            subtitleView.setCustomBackgroundColor(
                    SubtitleColorUtil.blend(subtitleColor, bgAlpha)
            );
    }
}
