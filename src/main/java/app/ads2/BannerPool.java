package app.ads2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner ad shared by the lists. No ad service is reached here: a refresh asks for a banner
 * that never comes, so getCurrent stays null and the waiting lists keep their own ad rows.
 */
public class BannerPool {
    public static BannerPool instance;
    public final List<AdListener<ThemedBannerSlot>> waiting = new ArrayList<>();
    public ThemedBannerSlot current;

    public static BannerPool getInstance() {
        if (instance == null) {
            instance = new BannerPool();
        }
        return instance;
    }

    public ThemedBannerSlot getCurrent() {
        return current;
    }

    public void refreshAd() {
        Log.d("BannerPool", "banner requested; no ad service, no banner");
    }
}
