package app.ads;

import com.google.android.gms.internal.ads.zzvh;

// Stand-in for the Mobile Ads SDK's adapter from ad events to the app's listener: failures are kept.
public class AdListenerAdapter implements AdClickListener, AdEventListener {
    public zzvh lastError;

    public void n0(zzvh error) {
        lastError = error;
    }
}
