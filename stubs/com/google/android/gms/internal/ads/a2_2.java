package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads SDK source type (shrunk name) a pending failure reports.
public final class a2_2 {
}
