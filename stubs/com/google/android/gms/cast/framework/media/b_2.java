package com.google.android.gms.cast.framework.media;

// Stand-in for the Cast framework's remote media client (shrunk name in the app): B() is told that the
// session connected, and asks for the receiver's media status again.
public class b_2 {
    public int statusRequests;

    public void B() {
        statusRequests++;
    }
}
