/*
 * Forwards rate-dialog events to AnalyticsLogger and joins source and method with a slash, so
 * ("Show", "") becomes "Show/".
 */
package app.util;

import android.app.Activity;

import app.rate.common.RateCallback;

public class RateLogger implements RateCallback {
	public final Activity activity;

	public void logEvent(String event, String source, String method) {
		AnalyticsLogger.logEvent(event, source + '/' + method);
	}

	public RateLogger(Activity activity) {
		this.activity = activity;
	}
}
