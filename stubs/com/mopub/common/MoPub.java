package com.mopub.common;

import android.app.Activity;

import com.mopub.common.privacy.PersonalInfoManager;

// Stand-in for the MoPub ad SDK's entry class (com.mopub:mopub-sdk). No ad service is reached: it
// only hands out the consent manager, and the activity lifecycle calls have nothing to do.
public class MoPub {
    private static final PersonalInfoManager personalInfoManager = new PersonalInfoManager();

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
