/*
 * Draws three accent-coloured bars, each one fifth of the width, with one-fifth gaps between them.
 * While running, onDraw sets each bar's height from a sine of the time since start() and schedules
 * the next draw 50 ms later. Once stopped is true, the next draw shows fixed heights and schedules
 * nothing.
 */
package com.bridania.xdplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import app.util.ColorUtils;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * Three bars that mark the playing row: they move after start() and rest once stopped is set.
 */
public class BarView extends View {
    /**
     * Starts true, so a new view is still until start().
     */
    public boolean stopped = true;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public long startTime;

    public BarView(Context context) {
        this(context, null);
    }

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ColorUtils.resolveColorAttr(context, R.attr.colorAccent));
    }

    public void start() {
        // startTime is reset only when leaving the stopped state, so a repeated start() does not
        // make the bars jump.
        if (stopped) {
            stopped = false;
            startTime = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float barWidth = width / 5f;
        long time = SystemClock.uptimeMillis() - startTime;
        for (int i = 0; i < 3; i++) {
            // Level is the bar's fraction of the height. Stopped bars show 0.3, 0.5 and 0.7.
            // Running bars swing between 0.1 and 1.0, each 2.1 radians apart, with one cycle
            // taking about 942 ms (2π × 150).
            float level = stopped ? 0.3f + 0.2f * i : (float) (0.55 + 0.45 * Math.sin(time / 150.0 + i * 2.1));
            // Bars start at 0, 2/5 and 4/5 of the width.
            float left = barWidth * 2 * i;
            canvas.drawRect(left, height * (1 - level), left + barWidth, height, paint);
        }
        if (!stopped) {
            postInvalidateDelayed(50);
        }
    }
}
