package com.google.android.gms.internal.ads;

// Stand-in for a Mobile Ads SDK enum (shrunk name) that EnumSwitchMap indexes by ordinal.
public enum t7_2 {
    UNKNOWN, FIRST, SECOND, THIRD, FOURTH
}
