package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads SDK metadata type (shrunk name) DataSnapshot keeps with a payload.
public final class c7_2 {
}
