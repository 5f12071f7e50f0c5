package com.google.android.gms.ads.internal.overlay;

import android.content.Intent;

// Stand-in for the Mobile Ads SDK's overlay launch info (play-services-ads is not in the build): url m,
// mime type n, package o, component p, flags q, a preset intent s, and whether to use a custom tab u.
public final class zzb {
    public String m;
    public String n;
    public String o;
    public String p;
    public String q;
    public Intent s;
    public boolean u;
}
