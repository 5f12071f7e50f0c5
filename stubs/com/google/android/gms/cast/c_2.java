package com.google.android.gms.cast;

// Stand-in for the Cast client's status callback (shrunk name in the app): the client whose device
// status it updates.
public class c_2 {
    public final d_2 l;

    public c_2(d_2 client) {
        this.l = client;
    }
}
