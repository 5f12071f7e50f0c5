package overlay;

import com.google.android.gms.internal.ads.b_2;

// Stand-in for the Mobile Ads SDK's callback told how a launch went.
public interface LaunchResultCallback {
    void onCustomTabResult(b_2 result);

    void onIntentResult(boolean launched);
}
