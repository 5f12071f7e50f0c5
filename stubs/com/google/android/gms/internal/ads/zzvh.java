package com.google.android.gms.internal.ads;

import android.os.IBinder;

// Stand-in for the Mobile Ads SDK's parcelable ad error (code, message, domain, cause, response info).
public final class zzvh {
    public final int code;
    public final String message;
    public final String domain;
    public final zzvh cause;
    public final IBinder responseInfo;

    public zzvh(int code, String message, String domain, zzvh cause, IBinder responseInfo) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
        this.responseInfo = responseInfo;
    }
}
