package app.ads;

import com.google.android.gms.internal.ads.a2_2;

// Stand-in for the Mobile Ads SDK's listener told of a failed event.
public interface FailureListener {
    void onFailed(a2_2 source, Object payload, Throwable error);
}
