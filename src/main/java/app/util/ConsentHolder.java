/*
 * Holds the consent manager reference that the consent tasks share, and InstanceHolder creates one
 * process-wide instance when that holder class is first used.
 */
package app.util;

import com.mopub.common.privacy.PersonalInfoManager;

public class ConsentHolder {
	/**
	 * GdprConsentTask fills this the first time it runs and finds it null.
	 */
	public PersonalInfoManager infoManager;

	public interface Callback {
	}

	public static final class InstanceHolder {
		public static final ConsentHolder instance = new ConsentHolder(null);
	}

	public ConsentHolder(ConsentOptions consentOptions) {
	}
}
