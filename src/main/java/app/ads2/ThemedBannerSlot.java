package app.ads2;

import android.view.View;

/**
 * A banner ad slot of the lists: the container view a loaded banner sits in.
 */
public class ThemedBannerSlot implements AdContent {
    public View container;

    public boolean isLoaded() {
        return container != null;
    }
}
