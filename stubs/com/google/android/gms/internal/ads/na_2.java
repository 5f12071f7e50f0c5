package com.google.android.gms.internal.ads;

// Stand-in for a Mobile Ads SDK config step (shrunk name): writes its part into a message builder.
public interface na_2 {
    void c(db_2.a_2 target);
}
