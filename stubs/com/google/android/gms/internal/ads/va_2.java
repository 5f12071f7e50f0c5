package com.google.android.gms.internal.ads;

// Stand-in for a Mobile Ads SDK settings message (shrunk name): an enabled flag and a mode.
public final class va_2 extends i8_2 {
    private boolean enabled;
    private int mode;

    public static i8_2.b_2 B() {
        return new i8_2.b_2(new va_2());
    }

    public boolean A() {
        return enabled;
    }

    public static void z(va_2 message, boolean enabled) {
        message.enabled = enabled;
    }

    public static void y(va_2 message, int mode) {
        message.mode = mode;
    }

    @Override
    public i8_2 copy() {
        va_2 c = new va_2();
        c.enabled = enabled;
        c.mode = mode;
        return c;
    }
}
