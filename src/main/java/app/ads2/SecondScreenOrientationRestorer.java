/*
 * Dismiss listener that sets the activity's requested orientation back to the value passed to the
 * constructor. It behaves the same as ScreenOrientationRestorer, for popups that hold the
 * orientation while they are shown.
 */
package app.ads2;

import android.app.Activity;
import android.widget.PopupWindow;

public class SecondScreenOrientationRestorer implements PopupWindow.OnDismissListener {
    public final Activity activity;
    public final int orientation;

    public SecondScreenOrientationRestorer(Activity activity, int i) {
        this.activity = activity;
        this.orientation = i;
    }

    @Override
    public void onDismiss() {
        this.activity.setRequestedOrientation(orientation);
    }
}
