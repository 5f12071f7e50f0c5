package com.google.android.gms.internal.ads;

// Stand-in for a Mobile Ads SDK constants holder (shrunk name).
public final class g_2 {
    public static final int l0 = 0;
}
