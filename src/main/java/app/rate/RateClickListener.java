/*
 * Handles the rate dialog's button click by dismissing that dialog and branching on its rating. A
 * rating above 4 opens the store listing and, with a callback, records that the user has rated;
 * any lower rating dismisses every dialog held by the shared DialogTracker, discards the tracker,
 * then builds and shows a feedback dialog. That feedback dialog's cancel, submit and dismiss
 * listeners share one RateFeedbackSession and the same callback. Wherever the callback is used it
 * is cast to RateLogger, so a non-null callback must be of that type.
 */
package app.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.core.AppContextWrapper;
import app.rate.common.RateCallback;
import app.rate.common.RateConfig;
import app.rate.common.RateDialogBuilder;
import app.util.AnalyticsLogger;
import app.util.AppPreferences;
import app.util.RateLogger;

import hdvideoplayer.videoplayer.xdplayer.R;

public class RateClickListener implements View.OnClickListener {

    public final RateDialog        parent;
    public final RateConfig        options;
    public final RateCallback      callback;
    public final Context           context;

    public RateClickListener(RateDialog parent, final Context context, final RateConfig options, final RateCallback callback) {
        this.parent     = parent;
        this.context    = context;
        this.options    = options;
        this.callback   = callback;
    }

    @Override
    public void onClick(final View view) {
        parent.dialog.dismiss();

        // For example a rating of 5 takes the store branch, while 4 or less goes to the feedback
        // form.
        if (parent.rating > 4) {
            final Context                   context = this.context;
            final RateConfig                options = this.options;

            try {
                // Restricting the intent to the configured store package makes the store app
                // itself handle the listing link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(options.playStoreUrl));
                if (!TextUtils.isEmpty(options.storePackage)) {
                    intent.setPackage(options.storePackage);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // retry without the store package, in a new task
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(options.playStoreUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            // Recording the rating needs the callback's activity, so with no callback nothing is
            // stored or logged and the prompt may appear again.
            if (callback != null) {
                AppPreferences.markRated(((RateLogger) callback).activity, true);
                AnalyticsLogger.logEvent("Rate", "rateUs");
                // Besides AppPreferences, the flag is also written under the "hasRated" key in the
                // application's default shared preferences.
                PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putBoolean("hasRated", true).apply();
                ((RateLogger) callback).logEvent("AppRate_new", "Like", "Review");
            }

            // Dismissal here is guarded by isShowing, so it acts only if the dialog is still on
            // screen after the store launch.
            if (parent.dialog != null && parent.dialog.isShowing()) {
                parent.dialog.dismiss();
            }

        } else {
            // The tracker may be absent because a previous low-rating click nulled it, so one is
            // created on demand before it is emptied.
            if (DialogTracker.instance == null) {
                DialogTracker.instance = new DialogTracker();
            }

            final DialogTracker         tracking    = DialogTracker.instance;

            // close every tracked dialog and drop the tracker
            for (DialogTracker.TrackedEntry entry : tracking.entries) {
                // Null entries and entries with no dialog are skipped; each dialog found is
                // dismissed and its reference cleared.
                if (entry != null) {
                    Dialog entryDialog = entry.dialog;
                    if (entryDialog != null) {
                        entryDialog.dismiss();
                        entry.dialog = null;
                    }
                }
            }
            // After the list is cleared and nulled, the instance is dropped too, so the next
            // access creates a fresh tracker with a new list rather than touching the nulled one.
            tracking.entries.clear();
            tracking.entries = null;
            DialogTracker.instance = null;

            final RateFeedbackSession   session     = new RateFeedbackSession();
            final Context               context     = this.context;
            final RateConfig            options     = this.options;
            final RateCallback          callback    = this.callback;

            // If logging the dislike event throws, the method returns without showing the feedback
            // dialog, though the tracked dialogs are already gone.
            if (callback != null) {
                try {
                    ((RateLogger) callback).logEvent("AppRate_new", "DoNotLike", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            // The feedback layout is inflated with no parent and set as the builder's view before
            // create, so the resulting AlertDialog hosts it.
            final RateDialogBuilder dialogBuilder = new RateDialogBuilder(context);
            final LayoutInflater    li            = LayoutInflater.from(context);
            final View              view1         = li.inflate(R.layout.lib_rate_dialog_feedback, null);

            dialogBuilder.setView(view1);

            final AlertDialog builderDialog = dialogBuilder.create();
            final CheckBox feedbackCheckbox1 = (CheckBox) view1.findViewById(R.id.feedback_option_1);
            final CheckBox feedbackCheckbox2 = (CheckBox) view1.findViewById(R.id.feedback_option_2);
            final CheckBox feedbackCheckbox3 = (CheckBox) view1.findViewById(R.id.feedback_option_3);
            final CheckBox feedbackCheckbox4 = (CheckBox) view1.findViewById(R.id.feedback_option_4);
            final CheckBox feedbackCheckbox5 = (CheckBox) view1.findViewById(R.id.feedback_option_5);
            final Button btnCancel = (Button) view1.findViewById(R.id.btn_cancel);

            // Both button labels are taken from string resources and upper-cased in the default
            // locale.
            btnCancel.setText(context.getString(R.string.lib_rate_btn_cancel).toUpperCase());
            // Cancel, submit and dismiss listeners receive the same session object, so state one
            // records is visible to the others.
            btnCancel.setOnClickListener(new CancelFeedbackListener(session, callback, builderDialog));

            final Button btnSubmit = (Button) view1.findViewById(R.id.btn_submit);

            btnSubmit.setText(context.getString(R.string.lib_rate_btn_submit).toUpperCase());
            // Submit gets all five option checkboxes so it can read their checked state when
            // pressed.
            btnSubmit.setOnClickListener(new SubmitFeedbackListener(session, callback,
                                                                       feedbackCheckbox1,
                                                                       feedbackCheckbox2,
                                                                       feedbackCheckbox3,
                                                                       feedbackCheckbox4,
                                                                       feedbackCheckbox5, builderDialog)
                    );

            builderDialog.setOnDismissListener(new FeedbackDismissListener(session, callback));

            // Only the dark theme restyles the view; otherwise the colours and checkbox drawables
            // from the layout stay as they are.
            if (options.dark) {
                view1.setBackgroundResource(R.drawable.lib_rate_dialog_bg_dark);
                ((TextView)view1.findViewById(R.id.feedback_tip)).
                        setTextColor(
                                ContextCompat.getColor(context, R.color.lib_rate_dialog_message_text_color_dark));
                feedbackCheckbox1.setTextColor(
                        ContextCompat.getColor(context, R.color.lib_rate_dialog_message_text_color_dark));
                feedbackCheckbox2.setTextColor(
                        ContextCompat.getColor(context, R.color.lib_rate_dialog_message_text_color_dark));
                feedbackCheckbox3.setTextColor(
                        ContextCompat.getColor(context, R.color.lib_rate_dialog_message_text_color_dark));
                feedbackCheckbox4.setTextColor(
                        ContextCompat.getColor(context, R.color.lib_rate_dialog_message_text_color_dark));
                feedbackCheckbox5.setTextColor(
                        ContextCompat.getColor(context, R.color.lib_rate_dialog_message_text_color_dark));

                feedbackCheckbox1.setButtonDrawable(R.drawable.lib_rate_checkbox_dark);
                feedbackCheckbox2.setButtonDrawable(R.drawable.lib_rate_checkbox_dark);
                feedbackCheckbox3.setButtonDrawable(R.drawable.lib_rate_checkbox_dark);
                feedbackCheckbox4.setButtonDrawable(R.drawable.lib_rate_checkbox_dark);
                feedbackCheckbox5.setButtonDrawable(R.drawable.lib_rate_checkbox_dark);
                btnCancel.setTextColor(ContextCompat.getColor(context, R.color.lib_rate_dialog_button_enable_color_dark));
                btnSubmit.setTextColor(ContextCompat.getColor(context, R.color.lib_rate_dialog_button_enable_color_dark));
            }

            // The dialog is shown only after all listeners are attached, so closing it in any way
            // reaches the dismiss listener.
            builderDialog.show();
        }
    }

}
