/*
 * Grants GDPR consent through MoPub's personal info manager and records the explicit-yes status in
 * the ad config preferences. The manager is cached on the shared ConsentHolder the first time run
 * finds it null, so later runs reuse it.
 */
package app.util;

import android.content.Context;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;

import java.util.Objects;

public class GdprConsentTask implements Runnable {
	public final Context context;
	public final ConsentHolder consentHolder;
	public final ConsentHolder.Callback callback;

	@Override
	public void run() {
		// Without a context the preference write can't happen, so nothing is granted either.
		if (context == null) {
			return;
		}

		if (consentHolder.infoManager == null) {
			consentHolder.infoManager = MoPub.getPersonalInformationManager();
		}

		PersonalInfoManager infoManager = consentHolder.infoManager;
		// When no manager is available, consent is neither granted nor stored.
		if (infoManager != null) {
			infoManager.grantConsent();
			ConsentStatus consentStatus = ConsentStatus.EXPLICIT_YES;
			// The status is stored as the enum's name, "EXPLICIT_YES", under the gdpr_status key.
			AdConfigStore.getPreferences(context).edit().putString("gdpr_status", consentStatus.name()).apply();

			if (callback != null) {
				Objects.requireNonNull(callback);
			}
		}
	}

	public GdprConsentTask(ConsentHolder consentHolder, Context context, ConsentHolder.Callback callback) {
		this.consentHolder = consentHolder;
		this.context = context;
		this.callback = callback;
	}
}
