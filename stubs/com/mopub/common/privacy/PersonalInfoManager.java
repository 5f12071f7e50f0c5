package com.mopub.common.privacy;

// Stand-in for MoPub's GDPR consent manager: it keeps the user's consent status for this process
// (the app stores the choice in its own preferences) and syncs it with no server.
public class PersonalInfoManager {
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public void grantConsent() {
        consentStatus = ConsentStatus.EXPLICIT_YES;
    }
}
