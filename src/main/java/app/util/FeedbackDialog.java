/*
 * Shows a feedback dialog whose submit button stays disabled while the text is empty. Submit opens
 * a mail chooser. The subject holds the message length and app version. The body holds the user's
 * text followed by app version, optional caller info, device model, OS, ABIs, screen, heap memory
 * and time zone. cancelListener runs on Not now, after submit, and on a dialog cancel.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.core.AppContextWrapper;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.TimeZone;

public class FeedbackDialog {
	public static void showFeedbackDialog(final Activity activity, final UserInfoProvider userInfoProvider, final DialogInterface.OnCancelListener cancelListener) {
		final AlertDialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(R.layout.dialog_feedback);
		// A null listener here; the real handler is attached to the button after show() so that it
		// controls dismissal itself.
		builder.setPositiveButton(R.string.feedback_submit, null);
		builder.setNegativeButton(R.string.feedback_not_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (cancelListener!=null){
					cancelListener.onCancel(dialog);
				}
			}
		});
		dialog = builder.show();
		
		final EditText text = (EditText) dialog.findViewById(R.id.suggest_feedback_et);
		
		text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					text.post(new FocusRunnable(text, 1));
				}
			}
		});
		
		text.requestFocus();
		final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s=text.getText().toString();
				String info = null;
				if (userInfoProvider != null) {
					info = userInfoProvider.getUserInfo();
				}
				// The subject starts with the message length in parentheses: "hello" gives "(5)",
				// then the feedback_subject string, and a space and versionName are appended
				// later.
				String subject="("+s.length()+")";
				subject+=activity.getResources().getString(R.string.feedback_subject);
				String versionName = AppInfo.getVersionName(AppContextWrapper.application);
				int versionCode = AppInfo.getVersionCode(AppContextWrapper.application);

				StringBuilder e = new StringBuilder();
				// User text comes first, with five newlines before the diagnostics; empty text
				// omits both.
				if (!s.equals("")){
					e.append(s);
					e.append("\n\n\n\n\n");
				}

				// versionName "2.0" and versionCode 20 give "XPlayer 2.0_20".
				e.append("XPlayer ");
				e.append(versionName);
				e.append("_").append(versionCode);
				e.append("\n\n");
				// Caller info, when non-null, comes before the device fields, followed by a comma.
				if (info != null) {
					e.append(info).append(',');
				}
				e.append("Model:").append(Build.MODEL);
				e.append(",OS:v").append(Build.VERSION.RELEASE);
				String[] abis;
				e.append(",CPU:");
				abis = Build.SUPPORTED_ABIS;
				if (abis != null) {
					e.append('[');
					// Every ABI, including the last one, is followed by a comma, e.g.
					// "[arm64-v8a,armeabi-v7a,]".
					for (String abi : abis) {
						e.append(abi).append(',');
					}
					e.append(']');
				}
				e.append(",ScreenSize:").append(activity.getResources().getDisplayMetrics().widthPixels).append("x").append(activity.getResources().getDisplayMetrics().heightPixels);
				e.append(",Screen density:").append(activity.getResources().getDisplayMetrics().densityDpi);
				// Runtime heap figures are converted from bytes to float megabytes by dividing by
				// 1024 twice; only the free value gets an "M" suffix.
				e.append(",Total Memory:").append(Runtime.getRuntime().totalMemory() / 1024F / 1024F);
				e.append(",Free Memory:").append(Runtime.getRuntime().freeMemory() / 1024F / 1024F).append("M");
				e.append(",").append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));

				Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
				intent.setType("application/octet-stream");
				intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@app.example"});
				subject=subject+" "+versionName;
				intent.putExtra("android.intent.extra.SUBJECT", subject);
				intent.putExtra("android.intent.extra.TEXT", e.toString());
				// When that mail package is enabled, the intent is limited to it; otherwise any
				// app that handles the intent can appear in the chooser.
				if (AppInfo.isAppEnabled(activity, "com.google.android.gm")) {
					intent.setPackage("com.google.android.gm");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				activity.startActivity(Intent.createChooser(intent, subject));
				dialog.dismiss();
				if (cancelListener!=null){
					cancelListener.onCancel(dialog);
				}
			}
		});
		
		button.setEnabled(false);
		text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text, whitespace included, enables submit.
				button.setEnabled(s.toString().length() > 0);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		
		// A back press or outside touch calls the listener directly.
		if (cancelListener!=null){
			dialog.setOnCancelListener(cancelListener);
		}
	}
	
	/**
	 * Supplies extra text for the body; a null result is left out.
	 */
	public interface UserInfoProvider {
		String getUserInfo();
	}
}
