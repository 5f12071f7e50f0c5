package ads.core;

import ads.network.CustomTabsHelper;

// Stand-in for the Mobile Ads SDK's service registry, as far as the shrunk code reads it.
public final class AdServices {
    public static final AdServices instance = new AdServices();
    public final CustomTabsHelper customTabsHelper = new CustomTabsHelper();
}
