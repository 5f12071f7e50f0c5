package com.google.android.gms.internal.ads;

// Stand-in for a Mobile Ads SDK message (shrunk name) holding a settings message, with its builder a_2.
public final class db_2 extends i8_2 {
    private va_2 settings;

    public static void A(db_2 message, va_2 settings) {
        message.settings = settings;
    }

    @Override
    public i8_2 copy() {
        db_2 c = new db_2();
        c.settings = settings;
        return c;
    }

    public static final class a_2 {
        public db_2 m = new db_2();
        public boolean n;

        public void n() {
            m = (db_2) m.copy();
        }
    }
}
