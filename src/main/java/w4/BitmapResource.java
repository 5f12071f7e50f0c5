/*
 * Wraps a Bitmap together with the pool it came from. get returns the bitmap and the size comes
 * from j5.h_2.c. On release, b() offers the bitmap to the pool and recycles it only when the
 * pool's b returns false.
 */
package w4;

import android.graphics.Bitmap;

import java.util.Objects;

public class BitmapResource implements o4.i_2 {
    public final Bitmap bitmap;
    public final p4.b_2 bitmapPool;


    @Override
    public Object get() {
        return bitmap;
    }

    /**
     * A null bitmap yields null here, while the constructor throws for it.
     */
    public static BitmapResource obtain(Bitmap bitmap, p4.b_2 bitmapPool) {
        if (bitmap == null) {
            return null;
        }

        return new BitmapResource(bitmap, bitmapPool);
    }

    public BitmapResource(Bitmap bitmap, p4.b_2 bitmapPool) {
        this.bitmap = Objects.requireNonNull(bitmap, "Bitmap must not be null");
        this.bitmapPool = Objects.requireNonNull(bitmapPool, "BitmapPool must not be null");
    }

    @Override
    public void b() {

        if (!bitmapPool.b(bitmap)) {
            bitmap.recycle();
        }

    }


    @Override
    public int getSize() {
        return j5.h_2.c(bitmap);
    }
}
