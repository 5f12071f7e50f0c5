package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads SDK's generated lite message base (shrunk name) and its builder b_2:
// the builder edits m, copying it first (n()) once it has been built.
public abstract class i8_2 {
    public abstract i8_2 copy();

    public static class b_2 {
        public i8_2 m;
        public boolean n;

        public b_2(i8_2 message) {
            this.m = message;
        }

        public void n() {
            m = m.copy();
        }

        public i8_2 j() {
            n = true;
            return m;
        }
    }
}
