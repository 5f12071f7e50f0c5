/*
 * updateBackground picks the background from three cases, checked in this order: touching gives
 * translucent white, empty text gives transparent, and otherwise customBackgroundColor is used. It
 * runs again whenever the text, the chosen colour or the drag state changes. Touching comes first,
 * so the box stays visible during a drag even with no subtitle shown.
 */
package com.bridania.xdplayer.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The on-screen subtitle text. Its background box shows only behind text; while it is being
 * dragged a faint box marks where it is, even when empty.
 */
public class SubtitleTextView extends AppCompatTextView {
    /**
     * Stays transparent until setCustomBackgroundColor is called, so by default no box appears
     * behind text.
     */
    public int customBackgroundColor = Color.TRANSPARENT;
    public boolean touching;

    public SubtitleTextView(Context context) {
        super(context);
    }

    public SubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomBackgroundColor(int color) {
        customBackgroundColor = color;
        updateBackground();
    }

    public void setTouching(boolean touching) {
        this.touching = touching;
        updateBackground();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateBackground();
    }

    public final void updateBackground() {
        CharSequence text = getText();
        if (touching) {
            // White at alpha 0x40, about 25% opaque.
            setBackgroundColor(0x40FFFFFF);
        } else if (text == null || text.length() == 0) {
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            setBackgroundColor(customBackgroundColor);
        }
    }
}
