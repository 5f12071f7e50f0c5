package ads;

import android.content.Context;

import app.ads.Flag;

// Stand-in for the Mobile Ads SDK's settings singleton: its flag store. Without a flag server every
// flag reads its default.
public final class AdsSettings {
    public static final AdsSettings instance = new AdsSettings();
    public final FlagStore flagStore = new FlagStore();

    public static final class FlagStore {
        public Context context;

        public <T> T get(Flag<T> flag) {
            return flag.defaultValue;
        }
    }
}
