package proto.lite;

import android.os.Build;

public final class PendingIntentFlags {
    // 33554432 is PendingIntent.FLAG_MUTABLE, used on API 30 previews with a single-letter codename S..Z
    public static final int mutableFlag = (Build.VERSION.SDK_INT < 30 || !Build.VERSION.CODENAME.matches("[S-Z]")) ? 0 : 33554432;
}
