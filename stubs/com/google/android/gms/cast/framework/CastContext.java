package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;

import castdevice.LocalCastDevice;

/**
 * Stand-in for the Cast framework's CastContext (play-services-cast-framework runs only with Google Play
 * services' cast module, which can't be had here). Built once per application: it reads the app's
 * OptionsProvider named in the manifest, asks androidx MediaRouter for routes of the receiver
 * application's cast category, discovering them while the app runs (the device stand-in
 * castdevice.LocalCastDevice publishes one, as Play services' discovery would for a device on the
 * network), and starts a CastSession when the user selects
 * such a route.
 */
public class CastContext {
    public static final String OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext instance;

    public final Context context;
    public final CastOptions options;
    public final MediaRouteSelector selector;
    public final MediaRouter router;
    public final LocalCastDevice device;
    public final SessionManager sessionManager;

    public static synchronized CastContext getSharedInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new CastContext(app);
        }
        return instance;
    }

    private CastContext(Context context) {
        this.context = context;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData == null ? null : info.metaData.getString(OPTIONS_PROVIDER_KEY);
            if (name == null) {
                throw new IllegalStateException("The OptionsProvider must be named in the manifest's meta-data " + OPTIONS_PROVIDER_KEY);
            }
            options = ((OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance()).getCastOptions(context);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Failed to initialize CastContext.", e);
        }
        selector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId())).build();
        router = MediaRouter.getInstance(context);
        device = new LocalCastDevice(context);
        router.addProvider(device);
        sessionManager = new SessionManager(this);
        router.addCallback(selector, new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                if (route.matchesSelector(selector)) {
                    sessionManager.startSession(route);
                }
            }

            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
                if (route.matchesSelector(selector)) {
                    sessionManager.endCurrentSession(reason == MediaRouter.UNSELECT_REASON_STOPPED);
                }
            }
        }, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public MediaRouteSelector getMergedSelector() {
        return selector;
    }

    public CastOptions getCastOptions() {
        return options;
    }
}
