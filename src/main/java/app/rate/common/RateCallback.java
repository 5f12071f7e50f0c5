package app.rate.common;

/**
 * Told what the user does in the rate dialog: event, source and method name it.
 */
public interface RateCallback {
    void logEvent(String event, String source, String method);
}
