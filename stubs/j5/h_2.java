package j5;

import android.graphics.Bitmap;

// Stand-in for Glide 3's Util (shrunk name in the app): bitmap byte size and target-size checks.
public final class h_2 {
    public static int c(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    // Integer.MIN_VALUE means the original size.
    public static boolean g(int width, int height) {
        return (width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE);
    }
}
