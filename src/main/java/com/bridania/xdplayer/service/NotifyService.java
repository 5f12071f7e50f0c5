/*
 * Watches the video library from the moment the service is created and turns each change the
 * observer reports into a notice that opens SplashActivity with the extra fromNotification. Each
 * start re-reads the notifyNew setting, which is on by default, and stops the service when it is
 * off. onDestroy then unregisters the content observer and drops its queued message.
 */
package com.bridania.xdplayer.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bridania.xdplayer.activities.SplashActivity;

import java.util.Set;

import app.util.AppPreferences;
import app.util.VideoLibraryObserver;
import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * While the "notifyNew" setting is on, watches the video library and posts a notice when new
 * media appears; the notice opens the app from its start screen.
 */
public class NotifyService extends Service implements VideoLibraryObserver.ChangeListener {
    /**
     * A fixed id, so a newer notice replaces the one still showing instead of adding a second.
     */
    public static final int NOTIFICATION_ID = 294;
    public static final String CHANNEL_ID = "new_media";
    public VideoLibraryObserver observer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This service is passed as the ChangeListener that receives onMediaChanged. The observer
        // is registered before the setting is read, so a start with the setting off registers it
        // briefly and onDestroy removes it again.
        observer = new VideoLibraryObserver(this, this, 2000);
        observer.registerObserver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!AppPreferences.getPreferences(this).getBoolean("notifyNew", true)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // START_STICKY lets the system recreate the service after killing it, so watching resumes.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer.observer);
        // Drops any message still queued on the observer's handler, so it is not handled after the
        // service is gone.
        observer.handler.removeMessages(VideoLibraryObserver.MSG_SAVE_CHANGED);
        super.onDestroy();
    }

    @Override
    public void onMediaChanged(Set<Uri> set) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("fromNotification", true);
        // NEW_TASK is needed to start an activity from a service. CLEAR_TOP removes activities
        // above a SplashActivity already in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_xdplayer_large)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.new_media_found))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, builder.build());
    }
}
