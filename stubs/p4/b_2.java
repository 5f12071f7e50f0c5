package p4;

import android.graphics.Bitmap;

// Stand-in for Glide 3's BitmapPool (shrunk name in the app): b puts a bitmap back (false when the pool
// refuses it), c takes one of the given size and config (null when none is free).
public interface b_2 {
    boolean b(Bitmap bitmap);

    Bitmap c(int width, int height, Bitmap.Config config);
}
