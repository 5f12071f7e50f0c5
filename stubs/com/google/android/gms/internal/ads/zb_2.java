package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads SDK's tri-state value (shrunk name).
public enum zb_2 {
    ENUM_FALSE, ENUM_TRUE, ENUM_UNKNOWN
}
