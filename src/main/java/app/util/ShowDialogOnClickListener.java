/*
 * Dialog click handler that closes the clicked dialog. While the activity is alive, it then opens
 * a feedback dialog that receives the stored message as its user info; cancelling that dialog
 * finishes the activity.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;

public class ShowDialogOnClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final String message;

    public ShowDialogOnClickListener(Activity activity, String message) {
        this.message = message;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Skipped when the activity is finishing, so no dialog opens on a closing window.
        if (!activity.isFinishing()) {
            FeedbackDialog.showFeedbackDialog(activity, new FeedbackDialog.UserInfoProvider() {
                @Override
                public String getUserInfo() {
                    return message;
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            });
        }
    }

}
