package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads SDK's custom-tab launch result (shrunk name).
public enum b_2 {
    UNKNOWN, CCT_READY_TO_OPEN, CCT_NOT_AVAILABLE, ACTIVITY_NOT_FOUND
}
