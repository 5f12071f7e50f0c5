package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads SDK's overlay callback a web host client is built with (shrunk name).
public interface oa_2 {
}
