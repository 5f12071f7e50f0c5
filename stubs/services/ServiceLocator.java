package services;

import ads.network.CustomTabsHelper;

// Stand-in for the Mobile Ads SDK's service locator, as far as the shrunk code reads it.
public final class ServiceLocator {
    public static final ServiceLocator instance = new ServiceLocator();
    public final CustomTabsHelper customTabsHelper = new CustomTabsHelper();
}
