/*
 * Handles the submit tap of the feedback dialog: it marks the shared session answered, reports the
 * ticked reasons through the callback when one is set, and then closes the dialog.
 */
package app.rate;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import app.rate.common.RateCallback;

/**
 * The feedback dialog's submit button: reports which of the five reasons were ticked (their
 * numbers, e.g. "1,4").
 */
public class SubmitFeedbackListener implements View.OnClickListener {
    public final RateFeedbackSession session;
    public final RateCallback callback;
    public final CheckBox[] options;
    public final Dialog dialog;

    public SubmitFeedbackListener(RateFeedbackSession session, RateCallback callback, CheckBox option1,
                                  CheckBox option2, CheckBox option3, CheckBox option4, CheckBox option5,
                                  Dialog dialog) {
        this.session = session;
        this.callback = callback;
        // The array order gives each box its number: option1 is 1 and option5 is 5.
        this.options = new CheckBox[]{option1, option2, option3, option4, option5};
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        session.answered = true;
        StringBuilder chosen = new StringBuilder();
        for (int i = 0; i < options.length; i++) {
            if (options[i].isChecked()) {
                // Commas only go between numbers, so ticking 2, 3 and 5 gives "2,3,5", and ticking
                // none reports an empty string.
                if (chosen.length() > 0) {
                    chosen.append(',');
                }
                chosen.append(i + 1);
            }
        }
        if (callback != null) {
            callback.logEvent("AppRate_new", "Feedback", chosen.toString());
        }
        // The dialog is dismissed whether or not a callback was set.
        dialog.dismiss();
    }
}
