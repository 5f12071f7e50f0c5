package app.ads2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Builds the list's own ad row from its layout, used while the banner pool has no banner.
 */
public class AdViewFactory {
    public static View createAdView(Context context, int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, null, false);
    }
}
