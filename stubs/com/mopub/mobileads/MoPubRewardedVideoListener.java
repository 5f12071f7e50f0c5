package com.mopub.mobileads;

// Stand-in for MoPub's rewarded-video listener. The stand-in SDK delivers no video, so it calls
// none of the listener's events.
public interface MoPubRewardedVideoListener {
}
