package prefs;

// Stand-in for the Mobile Ads SDK's settings: the app settings with the app's identifier.
public final class AdSettings {
    public final AppSettings appSettings = new AppSettings();

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public static final class AppSettings {
        public String identifier;
    }
}
