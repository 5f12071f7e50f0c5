/*
 * Startup screen that opens FileExplorerActivity on whichever message reaches uiHandler first: a
 * delayed timeout or a 294 message carrying the scanned folder list. onCreate publishes uiHandler
 * through AppExecutors.handler and starts ads. Below Android O it may also start the notify
 * service. It then checks network state and already known folders to decide whether to start a
 * PreloadTask and wait 1500 ms instead of 500 ms. onDestroy and a finishing onPause cancel the
 * timeout and detach this activity from the shared ad pool.
 */
package com.bridania.xdplayer.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.ads2.ActivityHolder;
import app.ads2.AdCooldownPool;
import app.ads2.AdListener;
import app.core.AdsInitializer;
import app.playlist.PreloadTask;
import app.util.AnalyticsLogger;
import app.util.AppPreferences;
import app.util.NetworkChecker;

import com.bridania.xdplayer.content.AppExecutors;
import com.bridania.xdplayer.content.MediaFolder;
import com.bridania.xdplayer.content.ScanState;
import com.bridania.xdplayer.service.NotifyService;

import java.util.List;

/**
 * Startup screen: waits for the media list or a short delay, then opens
 * FileExplorerActivity.
 */
public class SplashActivity extends AppCompatActivity implements AdListener<ActivityHolder> {

    /**
     * True only when the device is online and ScanState.folders is non-empty at startup; it then
     * selects the longer wait. The 294 message clears it before calling proceedWhenReady.
     */
    public boolean listReady;

    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 294 delivers the scanned folders; any other message is the startup timeout
            if (msg.what == 294) {
                ScanState.folders = (List<MediaFolder>) msg.obj;
                listReady = false;
                proceedWhenReady();
                return;
            }
            openFileExplorer();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is a shared static reference; onDestroy clears it only if it still points at this
        // handler, so a newer owner keeps its handler.
        AppExecutors.handler = uiHandler;

        if (getIntent() != null && getIntent().getBooleanExtra("fromNotification", false)) {
            AnalyticsLogger.logEvent("Notification", "click");
        }

        AdsInitializer.initialize(this);

        // The new-media notice watches from the app's start while its setting is on; the setting
        // is offered below Android O only.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                && AppPreferences.getPreferences(this).getBoolean("notifyNew", true)) {
            startService(new Intent(this, NotifyService.class));
        }

        listReady = NetworkChecker.isOnline(getApplicationContext())
                && (ScanState.folders != null && !ScanState.folders.isEmpty());

        if (listReady) {
            AppExecutors.executor.execute(new PreloadTask());
        }

        // Example: online with 3 known folders gives listReady true and a 1500 ms timeout; offline
        // gives 500 ms.
        long delay = listReady ? 1500 : 500;
        uiHandler.sendEmptyMessageDelayed(0, delay);
        Log.e("player_interstitial", "zero");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdCooldownPool pool = AdCooldownPool.getProInstance();
        if (pool.listener == this) pool.listener = null;
        uiHandler.removeMessages(0);
        if (AppExecutors.handler == uiHandler) AppExecutors.handler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFinishing()) {
            AdCooldownPool pool = AdCooldownPool.getProInstance();
            if (pool.listener == this) pool.listener = null;
            uiHandler.removeMessages(0);
        }
    }

    public void proceedWhenReady() {
        if (listReady) return;
        openFileExplorer();
    }

    public void openFileExplorer() {
        // Both the timeout and the 294 message can arrive; after the first call, finish() makes
        // isFinishing true, so the explorer is started only once.
        if (isFinishing()) return;
        startActivity(new Intent(this, FileExplorerActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }
}
