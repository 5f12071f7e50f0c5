/*
 * Click listener that runs an action and then dismisses the given dialog, so the action runs while
 * the dialog is still showing.
 */
package app.util;

import android.app.AlertDialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
	public final AlertDialog dialog;
	public final Runnable action;

	public void onClick(View view) {
		this.action.run();
		this.dialog.dismiss();
	}

	public DismissClickListener(ConsentHolder consentHolder, Runnable runnable, AlertDialog dialog) {
		this.action = runnable;
		this.dialog = dialog;
	}
}
