/*
 * Logs a dismiss event when the feedback dialog closes before any answer was recorded on the
 * shared session.
 */
package app.rate;

import android.content.DialogInterface;

import app.rate.common.RateCallback;

/**
 * Reports a feedback dialog closed without an answer.
 */
public class FeedbackDismissListener implements DialogInterface.OnDismissListener {
    public final RateFeedbackSession session;
    public final RateCallback callback;

    public FeedbackDismissListener(RateFeedbackSession session, RateCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A cancel tap sets answered first, so only closes without an answer reach the log; a null
        // callback logs nothing.
        if (!session.answered && callback != null) {
            callback.logEvent("AppRate_new", "Feedback", "dismiss");
        }
    }
}
