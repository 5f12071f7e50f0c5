/*
 * Switches an activity's window between full screen and normal system bars. hide and show record
 * the requested state in uiVisible, call applyFullscreen, and then notify the listener. The
 * navigation bar is hidden as well only when ScanPaths.hideNavigation is set.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import app.core.AppContextWrapper;
import com.bridania.inplayer.widget.PlayerControls;

public class FullscreenController {

    public boolean uiVisible = true;
    public Listener listener;
    public Activity activity;

    public FullscreenController(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("InlinedApi")
    public final void applyFullscreen(boolean visible) {
        // Both branches keep LAYOUT_FULLSCREEN and LAYOUT_STABLE. Content is therefore laid out
        // under the bars either way and does not shift when they toggle.
        int flags;
        if (!visible) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            String rootPath = ScanPaths.rootPath;
            ((TelephonyManager) AppContextWrapper.application.getSystemService("phone")).getPhoneType();

            flags = View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            if (ScanPaths.hideNavigation) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            if (ScanPaths.hideNavigation) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }

        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void hide() {
        uiVisible = false;
        applyFullscreen(false);
        // Any listener must also implement PlayerControls.SystemUiCallback, because it is cast to
        // that type here and in show.
        if (listener != null) ((PlayerControls.SystemUiCallback) listener).onSystemUiVisibilityChanged(false);
    }

    public void show() {
        uiVisible = true;
        applyFullscreen(true);
        if (listener != null) ((PlayerControls.SystemUiCallback) listener).onSystemUiVisibilityChanged(true);
    }

    /**
     * Empty marker type; events reach the listener through PlayerControls.SystemUiCallback.
     */
    public interface Listener {
    }
}
