package app.ads2;

import android.app.Activity;

import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import rewarded.RewardedAd;

/**
 * One rewarded video load for the unlock dialog, through MoPub's rewarded videos (a stand-in here
 * that never fills, so no video plays and no reward is given).
 */
public class RewardedVideoManager {
    public static final String AD_UNIT_ID = "YOUR_MOPUB_AD_UNIT_ID";

    public interface RewardedCallback {
    }

    public final Activity activity;
    public RewardedCallback callback;
    public boolean consumed;
    public boolean timedOut;
    public AdTimeoutTask timeoutTask;
    public RewardedAd rewardedAd;
    public final MoPubRewardedVideoListener moPubListener = new MoPubRewardedVideoListener() {
    };

    public RewardedVideoManager(Activity activity) {
        this.activity = activity;
    }

    public boolean isExpired() {
        return timedOut;
    }

    public void show() {
        consumed = true;
        MoPubRewardedVideos.showRewardedVideo(AD_UNIT_ID);
    }

    public void destroy() {
        consumed = true;
        callback = null;
    }
}
