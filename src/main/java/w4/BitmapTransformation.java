/*
 * Base for bitmap transformations. a() checks the target size with j5.h_2.g and replaces
 * Integer.MIN_VALUE with the source's own dimension. It then calls the subclass's transform with
 * the pool given at construction. If transform hands back the same bitmap, the original resource
 * is returned; otherwise the result is wrapped in a new BitmapResource tied to that pool.
 */
package w4;

import android.graphics.Bitmap;

public abstract class BitmapTransformation implements m4.g_2<Bitmap> {
    public p4.b_2 bitmapPool;

    public BitmapTransformation(p4.b_2 bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /**
     * An implementation may return toTransform itself to mean nothing changed.
     */
    public abstract Bitmap transform(p4.b_2 pool, Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public final o4.i_2<Bitmap> a(o4.i_2<Bitmap> resource, int outWidth, int outHeight) {
        if (!j5.h_2.g(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
                    + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE means the original size
        int targetWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
        int targetHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;
        Bitmap transformed = transform(bitmapPool, toTransform, targetWidth, targetHeight);

        final o4.i_2<Bitmap> result;
        // Returning the input resource keeps one resource per bitmap, so the same bitmap is not
        // released through two wrappers.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = BitmapResource.obtain(transformed, bitmapPool);
        }

        return result;
    }
}
