/*
 * Draws one bitmap stretched to fill its bounds, keeping bitmap, paint and density in a
 * BitmapState that can be shared. The intrinsic size is computed once in the constructor from the
 * state's density. The destination rectangle is recomputed lazily on the first draw after a bounds
 * change. The animation overrides report not running and do nothing. mutate swaps in a private
 * copy of the state once, so later paint changes stay local.
 */
package w4;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

public class ScaledBitmapDrawable extends x4.b_2 {
    public BitmapState state;
    public final Rect destRect = new Rect();
    public boolean mutated;
    public boolean boundsChanged;
    public int intrinsicHeight;
    public int intrinsicWidth;


    /**
     * Non-null resources write the display density into the shared state, using 160 when it reads
     * 0. Null resources keep the state's current density.
     */
    public ScaledBitmapDrawable(Resources resources, BitmapState state) {
       this.state = state;

        if (resources != null) {
            state.density = resources.getDisplayMetrics().densityDpi;
            if (state.density == 0) {
                state.density = DisplayMetrics.DENSITY_DEFAULT;
            }
        }

       // getScaledWidth converts from the bitmap's own density. Example: a 200-px-wide bitmap at
       // 320 on a 480 display reports 300.
       intrinsicWidth= state.bitmap.getScaledWidth(state.density);
       intrinsicHeight = state.bitmap.getScaledHeight(state.density);
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void b(int loopCount) {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // Gravity.FILL makes destRect the whole bounds, so the bitmap is stretched rather than
        // letterboxed. The rectangle is recomputed only once per bounds change.
        if (boundsChanged) {
            Gravity.apply(
                    Gravity.FILL,
                    intrinsicWidth,
                    intrinsicHeight,
                    getBounds(),
                    destRect);
            boundsChanged = false;
        }

        // A null source rect draws the entire bitmap into destRect.
        canvas.drawBitmap(state.bitmap, null, destRect, state.paint);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        boundsChanged = true;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    /**
     * The drawable is opaque only with a bitmap that has no alpha and a paint alpha of 255.
     */
    @Override
    public int getOpacity() {
        return state.bitmap == null
                || state.bitmap.hasAlpha()
                || state.paint.getAlpha() < 255 ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
        // DEFAULT_PAINT is static and shared by every state. It is replaced with a new Paint
        // before any change, because editing it would alter every drawable still using it.
        if (state.paint.getAlpha() != alpha) {
            if (BitmapState.DEFAULT_PAINT == state.paint) {
                state.paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            state.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // This uses the same copy-before-write as setAlpha. It invalidates even when the filter is
        // unchanged.
        if (BitmapState.DEFAULT_PAINT == state.paint) {
            state.paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        state.paint.setColorFilter(colorFilter);
        invalidateSelf();

    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    @Override
    public Drawable mutate() {
        // The mutated flag ensures the state is copied at most once.
        if (!mutated && super.mutate() == this) {
            // Throw away the existing state and use a copy because it is no longer shared.
            state = new BitmapState(state);
            mutated = true;
        }
        return this;
    }

    public static class BitmapState extends ConstantState {
        public final Bitmap bitmap;
        public static final Paint DEFAULT_PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

        public Paint paint = DEFAULT_PAINT;
        public int density;

        public BitmapState(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * The copy takes bitmap and density only, so its paint starts again as DEFAULT_PAINT.
         */
        public BitmapState(BitmapState other) {
            this(other.bitmap);
            this.density = other.density;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @Override
        public Drawable newDrawable() {
            return new ScaledBitmapDrawable(null, this);
        }

        /**
         * The constructor writes this display density into this shared state before computing the
         * new drawable's size.
         */
        @Override
        public Drawable newDrawable(Resources resources) {
            return new ScaledBitmapDrawable(resources, this);
        }
    }
}
