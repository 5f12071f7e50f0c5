package com.google.android.gms.internal.ads;

import app.ads.AdListenerAdapter;

// Stand-in for a Mobile Ads SDK mediation adapter (shrunk name) and its listener.
public final class v1_2 {
    public AdListenerAdapter d;
}
