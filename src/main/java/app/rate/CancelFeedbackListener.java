/*
 * Marks the feedback session answered, logs a cancel event when a callback exists, and closes the
 * dialog.
 */
package app.rate;

import android.app.Dialog;
import android.view.View;

import app.rate.common.RateCallback;

/**
 * The feedback dialog's cancel button.
 */
public class CancelFeedbackListener implements View.OnClickListener {
    public final RateFeedbackSession session;
    public final RateCallback callback;
    public final Dialog dialog;

    public CancelFeedbackListener(RateFeedbackSession session, RateCallback callback, Dialog dialog) {
        this.session = session;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Set before dismiss so FeedbackDismissListener, sharing this session, does not also log a
        // dismiss for this close.
        session.answered = true;
        if (callback != null) {
            callback.logEvent("AppRate_new", "Feedback", "cancel");
        }
        dialog.dismiss();
    }
}
