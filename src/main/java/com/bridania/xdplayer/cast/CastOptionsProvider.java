/*
 * Builds the Cast framework options: a media notification with four buttons and 30-second skips,
 * and ExpandedControlsActivity as both the notification target and the expanded controller. The
 * receiver application ID is read from default shared preferences. The framework calls
 * getCastOptions; no extra session providers are returned.
 */
package com.bridania.xdplayer.cast;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.ArrayList;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {

        // Order matters: the compact indices {1, 3} below pick TOGGLE_PLAYBACK and STOP_CASTING
        // from this zero-based list.
        List<String> buttonActions = new ArrayList<>();
        buttonActions.add("com.google.android.gms.cast.framework.action.REWIND");
        buttonActions.add("com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK");
        buttonActions.add("com.google.android.gms.cast.framework.action.FORWARD");
        buttonActions.add("com.google.android.gms.cast.framework.action.STOP_CASTING");

        // Actions shown in the compact notification view
        int[] compatButtonActionsIndices = new int[]{1, 3};

        // 30000 ms is the step used by the REWIND and FORWARD buttons, so each one jumps 30
        // seconds.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(buttonActions, compatButtonActionsIndices)
                .setSkipStepMs(30000L)
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .setNotificationOptions(notificationOptions)
                .build();

        // The receiver application is the setting "cast_receiver_id" (by default the Default Media Receiver).
        // Resuming the saved session lets the framework reconnect to a previous Cast session when
        // the app restarts.
        return new CastOptions.Builder()
                .setReceiverApplicationId(PreferenceManager.getDefaultSharedPreferences(context).getString("cast_receiver_id", CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
                .setCastMediaOptions(mediaOptions)
                .setResumeSavedSession(true)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // null tells the framework there are no session providers beyond the Cast one.
        return null;
    }
}
