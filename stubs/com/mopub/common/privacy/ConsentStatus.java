package com.mopub.common.privacy;

// Stand-in for MoPub's consent states, the ones the app uses.
public enum ConsentStatus {
    EXPLICIT_YES,
    UNKNOWN
}
