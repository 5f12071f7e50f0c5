package ads.network;

import android.view.View;
import android.view.ViewGroup;

/**
 * Platform layer that checks view attachment and builds match-parent layout params.
 */
public class ModernPlatform extends Api14Platform {

    @Override
    public final boolean isViewAttached(final View target) {
        // isAttachedToWindow needs API 19.
        return target.isAttachedToWindow();
    }

    @Override
    public final ViewGroup.LayoutParams createLayoutParams() {
        // -1 is MATCH_PARENT, for both width and height.
        return new ViewGroup.LayoutParams(-1, -1);
    }
}
