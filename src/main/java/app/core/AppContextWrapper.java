package app.core;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

/**
 * The application as a Context that any class can reach: set once by initialize from the
 * Application's onCreate. It also holds the main-thread handler and the sleep timer state that the
 * music and video players share.
 */
public class AppContextWrapper extends ContextWrapper {
    public static Application application;
    public static Context appContext;
    public static AppContextWrapper instance;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sleep timer: countdownActive while a timer is set; stopAtEnd when it ends playback at the
     * end of the current item instead of after a fixed time (adCountdownTimer).
     */
    public boolean countdownActive;
    public boolean stopAtEnd;
    public CountDownTimer adCountdownTimer;

    /**
     * null until isInstalledFromPlayStore has asked the package manager.
     */
    public Boolean playStoreInstalledResult;

    public AppContextWrapper(Context base) {
        super(base);
    }

    public static void initialize(Application app) {
        application = app;
        appContext = app.getApplicationContext();
        instance = new AppContextWrapper(app);
    }

    /**
     * Runs the task at once when called on the main thread, otherwise posts it there.
     */
    public void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public void cancelCountdown() {
        if (adCountdownTimer != null) {
            adCountdownTimer.cancel();
            adCountdownTimer = null;
        }
    }

    public boolean isInstalledFromPlayStore() {
        if (playStoreInstalledResult == null) {
            String installer = null;
            try {
                PackageManager pm = getPackageManager();
                if (Build.VERSION.SDK_INT >= 30) {
                    installer = pm.getInstallSourceInfo(getPackageName()).getInstallingPackageName();
                } else {
                    installer = pm.getInstallerPackageName(getPackageName());
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Not known to the package manager: not installed from a store.
            }
            playStoreInstalledResult = "com.android.vending".equals(installer);
        }
        return playStoreInstalledResult;
    }
}
