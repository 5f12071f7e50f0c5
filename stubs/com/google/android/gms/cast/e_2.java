package com.google.android.gms.cast;

// Stand-in for the Cast client interface (shrunk name in the app, zzq in the served library).
public interface e_2 {
}
