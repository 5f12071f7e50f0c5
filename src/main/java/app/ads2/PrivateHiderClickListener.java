/*
 * Click handler for a promo popup. A click on the freeDownload view passes a fixed package and a
 * referrer suffix to DurationFormatter.openPlayStore and logs AdHider/Install. Every click,
 * including that one, then dismisses the popup.
 */
package app.ads2;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import app.util.AnalyticsLogger;
import app.util.DurationFormatter;

import hdvideoplayer.videoplayer.xdplayer.R;

public class PrivateHiderClickListener implements View.OnClickListener {
    public final Activity activity;
    public final PopupWindow popup;

    public PrivateHiderClickListener(Activity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.freeDownload) {
            DurationFormatter.openPlayStore(this.activity, "hidepictures.videolocker.filehider", "&referrer=utm_source%3DXPlayer%26utm_medium%3DPrivate");
            AnalyticsLogger.logEvent("AdHider", "Install");
        }
        this.popup.dismiss();
    }
}
