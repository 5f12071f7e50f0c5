package v7;

import app.util.AnalyticsLogger;

/**
 * Screen tracking for the analytics log: a screen shown, a screen left, and the label of a
 * playback source type.
 */
public class LogFormatter {

    public static void logScreen(String screen) {
        AnalyticsLogger.logEvent("ScreenView", screen);
    }

    public static void onPageStop(String screen) {
        AnalyticsLogger.logEvent("ScreenLeave", screen);
    }

    public static String formatSourceType(byte sourceType) {
        return "SourceType" + sourceType;
    }
}
