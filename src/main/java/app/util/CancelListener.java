/*
 * Adapts a Runnable into a dialog cancel listener that runs it whenever the dialog it is attached
 * to is cancelled.
 */
package app.util;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener {
	public final Runnable runnable;
	public void onCancel(DialogInterface dialogInterface) {
		this.runnable.run();
	}

	public CancelListener(ConsentHolder consentHolder, Runnable runnable) {
		this.runnable = runnable;
	}
}
