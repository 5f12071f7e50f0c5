/*
 * Runs music playback as a foreground service with an ongoing low-importance notification. The
 * notification shows PlaybackManager's current title and track and opens MusicPlayActivity.
 * start() launches it, and every start without killSelf calls startForeground again, rebuilding
 * the notification from the current track. A start with killSelf set to 1 removes the notification
 * and stops the service. isForeground is set while the service holds foreground state and cleared
 * on stop or destroy.
 */
package com.bridania.xdplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.activities.MusicPlayActivity;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * The Android service that keeps music playing in the foreground while PlaybackManager plays,
 * with a notification that opens the music player. An intent with the extra "killSelf" stops it.
 */
public class PlayerService extends Service {
    public static boolean isForeground;
    static final String CHANNEL_ID = "music_playback";
    static final int NOTIFICATION_ID = 291;

    public static void start(Context context) {
        Intent intent = new Intent(context, PlayerService.class);
        // From API 26 a service started this way must call startForeground within a few seconds;
        // onStartCommand does so on every start.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // getIntExtra defaults to 0, so only an explicit 1 stops the service. The null check
        // covers a start without an intent.
        if (intent != null && intent.getIntExtra("killSelf", 0) == 1) {
            // true also removes the notification.
            stopForeground(true);
            isForeground = false;
            stopSelf();
            return START_NOT_STICKY;
        }
        startForeground(NOTIFICATION_ID, buildNotification());
        isForeground = true;
        // START_NOT_STICKY: the service is not recreated after being killed.
        return START_NOT_STICKY;
    }

    public Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second one, so this is
            // repeated on every build.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.music), NotificationManager.IMPORTANCE_LOW));
        }
        PlaybackManager pm = PlaybackManager.getInstance();
        VideoPlayListBean track = pm.getCurrentTrack();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MusicPlayActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The content text is the track's subtitlePath, and is null when there is no current
        // track. setOngoing keeps the notice from being swiped away while playing.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play)
                .setContentTitle(pm.currentTitle)
                .setContentText(track != null ? track.subtitlePath : null)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        isForeground = false;
        super.onDestroy();
    }
}
