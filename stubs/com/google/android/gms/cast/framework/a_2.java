package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.e_2;
import com.google.android.gms.cast.framework.media.b_2;
import com.google.android.gms.cast.internal.Logger;

import cast.framework.ipc.CastSessionInterface;

// Stand-in for the Cast framework's session (shrunk name in the app, CastSession in the served library,
// whose fields are private there): its remote callbacks, media client and Cast client.
public class a_2 {
    public static final Logger l = new Logger("CastSession");
    public CastSessionInterface e;
    public e_2 h;
    public b_2 i;
    public double volume;

    // Sets the receiver volume (0..100 from the framework) on the session.
    public static void o(a_2 session, int volumeLevel) {
        session.volume = volumeLevel / 100.0;
    }
}
