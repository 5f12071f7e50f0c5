package com.google.android.gms.internal.ads;

// Stand-in for a Mobile Ads SDK mediation adapter (shrunk name): d holds its listener wrapper.
public final class l1_2 {
    public Holder d;

    public static final class Holder {
        public Object o;
    }
}
