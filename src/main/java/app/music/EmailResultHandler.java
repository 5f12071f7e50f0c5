/*
 * Receives the outcome of an email send from UserIdUtils and turns it into an alert on the
 * AccountFragment. Both callbacks first dismiss the fragment's progress dialog, then show an alert
 * only while the fragment is active. Success and failure each pick their title and message by
 * their flag. A wrong-email failure offers a contact button that opens a send chooser prefilled
 * with the saved email and a derived user ID.
 */
package app.music;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.mail.UserIdUtils;
import app.util.AppInfo;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.Locale;

public class EmailResultHandler implements UserIdUtils.EmailCallback {
    public final AccountFragment activity;

    public EmailResultHandler(AccountFragment multipleLoginActivity) {
        activity = multipleLoginActivity;
    }

    @Override
    public void onEmailSent(boolean isFromServer) {
        ProgressDialog progressDialog = activity.progressDialog;
        // The progress dialog may be absent, so it is only dismissed when set.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (activity.isActive()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());

            int titleId = isFromServer ? R.string.email_sent_title : R.string.email_wrong_server;
            builder.setTitle(titleId);

            // On a server success the message is the pin text filled with the saved email, then a
            // blank line, then the description, joined by the format pattern.
            String message = isFromServer
                    ? String.format(Locale.ENGLISH, "%s\n\n%s",
                    activity.getString(R.string.pin_has_sent, EmailFragment.getSavedEmail()),
                    activity.getString(R.string.email_sent_desc))
                    : activity.getString(R.string.email_wrong_server_desc);
            builder.setMessage(message);
            // The alert is not cancelable, so it closes only through its OK button, whose null
            // listener just dismisses it.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
    }

    @Override
    public void onEmailFailed(final boolean isNetBug) {
        ProgressDialog progressDialog = activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (activity.isActive()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
            builder.setTitle(isNetBug ? R.string.email_wrong_net : R.string.email_wrong_email);
            builder.setMessage(isNetBug ? R.string.email_wrong_net_desc : R.string.email_wrong_email_desc);

            // A network failure only offers OK, which closes the alert. A wrong email shows a
            // contact button that runs the listener below.
            int textId = isNetBug ? R.string.ok : R.string.contact_us;
            builder.setPositiveButton(textId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!isNetBug) {
                        Activity activity_ = activity.getActivity();

                        String email = EmailFragment.getSavedEmail();
                        String clientSecret = AccountFragment.getSavedSecret();
                        StringBuilder text = new StringBuilder();

                        String idPayload = "email=" + email;
                        text.append("Email:").append(email).append('\n');
                        // The user ID comes from the email payload and the saved secret; when none
                        // is built, that line is left out of the body.
                        String id = UserIdUtils.buildUserId(idPayload, clientSecret);
                        if (id != null) {
                            text.append("User ID:").append(id).append('\n');
                        }

                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("application/octet-stream");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support.example"});
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Can not send email successfully");
                        intent.putExtra(Intent.EXTRA_TEXT, text.toString());

                        String gmail = "com.google.android.gm";
                        // The intent is pinned to Gmail only when that app is enabled; otherwise
                        // the chooser lists any app that accepts it.
                        if (AppInfo.isAppEnabled(activity_, gmail)) {
                            intent.setPackage(gmail);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        String title = "Can not send email successfully";
                        activity_.startActivity(Intent.createChooser(intent, title));
                    }
                }
            });

            builder.show();
        }
    }
}
