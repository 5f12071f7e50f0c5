package com.google.android.gms.internal.ads;

import ads.ResultQueue;

// Stand-in for a Mobile Ads SDK loader (shrunk name): its queue of pending results and its counters.
public final class m1_2 {
    public final ResultQueue p = new ResultQueue();
    public final Counters o = new Counters();

    public static final class Counters {
        public int n;
    }
}
