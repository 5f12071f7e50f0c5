package rewarded;

import android.content.Context;

// Stand-in for the AdMob rewarded video ad that the unlock dialog may fall back to. No ad service
// is reached: it is never loaded.
public class RewardedAd {
    public boolean isLoaded() {
        return false;
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }
}
