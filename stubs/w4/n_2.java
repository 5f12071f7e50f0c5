package w4;

import android.graphics.Bitmap;

// Stand-in for Glide 3's TransformationUtils.getSafeConfig (shrunk name in the app): ARGB_8888 when the bitmap has no config.
public final class n_2 {
    public static Bitmap.Config a(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }
}
