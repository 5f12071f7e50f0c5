/*
 * Scales a bitmap uniformly until it covers the requested size, then crops the overflow equally
 * from both sides. transform asks the pool for a bitmap of the target size and config and draws
 * into it. If that pooled bitmap goes unused, it is given back to the pool or recycled. e()
 * returns a fixed id string.
 */
package w4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class CenterCrop extends BitmapTransformation {
    public CenterCrop(p4.b_2 bitmapPool) {
        super(bitmapPool);
    }

    @Override
    public Bitmap transform(p4.b_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        // getConfig can return null, so ARGB_8888 is used as the fallback.
        Bitmap toReuse = pool.c(outWidth, outHeight, toTransform.getConfig() != null
                ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Bitmap transformed = centerCrop(toReuse, toTransform, outWidth, outHeight);

        // toReuse goes unused when centerCrop returned the source unchanged because the sizes
        // already matched.
        if (toReuse != null && toReuse != transformed && !pool.b(toReuse)) {
            toReuse.recycle();
        }
        return transformed;
    }

    private static Bitmap centerCrop(Bitmap recycled, Bitmap toCrop, int width, int height) {
        // Returning the source itself makes BitmapTransformation keep the original resource.
        if (toCrop.getWidth() == width && toCrop.getHeight() == height) {
            return toCrop;
        }
        final float scale;
        final float dx;
        final float dy;
        Matrix m = new Matrix();
        // Aspect ratios are compared by cross-multiplying. Example: a 400x200 source for 100x100
        // gives 40000 > 20000, so scale = 100/200 = 0.5 and dx = (100 - 200) * 0.5 = -50. The
        // middle 100 columns stay visible.
        if (toCrop.getWidth() * height > width * toCrop.getHeight()) {
            scale = (float) height / (float) toCrop.getHeight();
            dx = (width - toCrop.getWidth() * scale) * 0.5f;
            dy = 0;
        } else {
            scale = (float) width / (float) toCrop.getWidth();
            dx = 0;
            dy = (height - toCrop.getHeight() * scale) * 0.5f;
        }

        m.setScale(scale, scale);
        // Adding 0.5 before the int cast snaps each offset to a whole pixel.
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        Bitmap result;
        if (recycled != null) {
            result = recycled;
        } else {
            result = Bitmap.createBitmap(width, height,n_2.a(toCrop));

        }

        // We don't add or remove alpha, so keep the alpha setting of the Bitmap we were given.
        if (result != null) {
            result.setHasAlpha(toCrop.hasAlpha());
        }
        // The negative offset puts the overflow outside the canvas, where it is clipped. The
        // filter flag smooths the scaled pixels.
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toCrop, m, paint);
        return result;
    }

    /**
     * The same id string is returned for every instance, whatever the pool.
     */
    @Override
    public String e() {
        return "CenterCrop.com.bumptech.glide.load.resource.bitmap";
    }
}
