package app.ads;

// Stand-in for the Mobile Ads SDK's services singleton: its flag reader.
public final class AdsServices {
    public static final AdsServices instance = new AdsServices();
    public final FlagReader flagReader = new FlagReader();

    // Without a flag server every flag reads its default.
    public static final class FlagReader {
        public <T> T get(Flag<T> flag) {
            return flag.defaultValue;
        }
    }
}
