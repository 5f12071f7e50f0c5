/*
 * Casts local videos to the current Cast session from a foreground service. castFrom packs either
 * a list (extra "a") or a single bean (extra "b") into an intent. onStartCommand forwards it to
 * CommandHandler on the "Http" background thread, which turns beans into MediaInfo or
 * MediaQueueItem arrays and posts them to mainHandler. mainHandler's play methods then send the
 * load to the RemoteMediaClient on the main thread, as the Cast API requires. CastMediaCallback
 * watches that client and can stop the service, and onDestroy unregisters the listeners and tells
 * the background thread to quit.
 */
package com.bridania.xdplayer.cast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import androidx.lifecycle.s_2;

import casting.CastSessionListener;
import casting.MediaLoadCallback;
import casting.QueueLoadCallback;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.receiver.SelfReceiver;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.Preconditions;

import app.core.AppContextWrapper;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import store.PrivateVideoStore;

import app.util.MessageUtils;

public class CastService extends Service {

    public CastContext castContext;
    /**
     * Session current when the service was created; both it and castContext are nulled in
     * onDestroy, after which both play methods do nothing.
     */
    public CastSession castSession;
    public String notificationChannelId;
    /**
     * Handler on the background looper, created in onCreate before any onStartCommand runs, so
     * onStartCommand can post to it directly.
     */
    public volatile Handler commandHandler;
    public volatile Handler mainHandler;
    public volatile Looper looper;
    /**
     * Set by command 1 and cleared by command 3, both on the background thread; while it is null,
     * incoming casts are refused through message 103.
     */
    public s_2 session;
    /**
     * Listener currently registered on the session's RemoteMediaClient; it is replaced when it has
     * lost its service reference or belongs to another client.
     */
    public CastMediaCallback mediaCallback;

    public SessionManagerListener<CastSession> sessionListener;

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reuses the channel id once it exists; otherwise createNotificationChannel registers
            // the channel first.
            final String channelId = notificationChannelId != null ? notificationChannelId : createNotificationChannel();
            // From Android O a service started with startService must call startForeground
            // promptly, so the ongoing notification is posted here, with a stop action that
            // broadcasts to SelfReceiver.
            startForeground(625, new Notification.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentTitle(getString(R.string.casting_app))
                    .addAction(0, getString(R.string.cast_stop), PendingIntent.getBroadcast(this, (int) (Math.random() * 9999), new Intent(this, SelfReceiver.class).setAction("wdle2dfw"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE))
                    .build());
        }

        getString(R.string.casting_app);
        getString(R.string.subtitle);
        // Background thread that CommandHandler runs on; it is quit through command 3 from
        // onDestroy.
        final HandlerThread t = new HandlerThread("Http");
        t.start();

        sessionListener = new CastSessionListener(this);
        castContext = CastContext.getSharedInstance(this);
        castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        // The session is read only once, here; castFrom starts the service only when a session is
        // current.
        castSession = castContext.getSessionManager().getCurrentCastSession();
        mainHandler = new Handler(getMainLooper()) {

            @Override
            public void handleMessage(final Message msg) {
                // Runs on the main thread. Message 101 carries a queue with the start position in
                // arg1 and the start index in arg2. Message 102 carries one MediaInfo with its
                // position in arg1. Message 103 means no session object existed, and it sets the
                // store state to 2 only if the state is active.
                switch (msg.what) {
                    case 101:
                        if (msg.obj instanceof MediaQueueItem[])
                            CastService.this.play((MediaQueueItem[]) msg.obj, msg.arg1, msg.arg2);
                        break;
                    case 102:
                        if (msg.obj instanceof MediaInfo)
                            CastService.this.play((MediaInfo) msg.obj, msg.arg1);
                        break;
                    case 103:
                        final PrivateVideoStore store = PrivateVideoStore.getInstance(AppContextWrapper.application);
                        if (store.getState().isActive())
                            store.setState(2);
                        break;
                }
            }
        };
        looper = t.getLooper();
        commandHandler = new CommandHandler(looper);
        // This is queued before any command from onStartCommand, and the looper handles messages
        // in order, so command 1 creates session before any command 2 is handled.
        commandHandler.sendEmptyMessage(1);
    }

    // Creates the "cast" notification channel; returns "" when no notification manager is available.
    private String createNotificationChannel() {
        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null)
            return "";
        notificationChannelId = "cast";
        final NotificationChannel channel = new NotificationChannel("cast", "Cast", NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("Cast Service.");
        channel.enableVibration(false);
        channel.enableLights(false);
        manager.createNotificationChannel(channel);
        return notificationChannelId;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        final Parcelable bundle;
        // Prefers the list under "a", otherwise the single bean under "b"; if neither is present
        // the object is null and CommandHandler ignores it.
        bundle = intent.getParcelableExtra(intent.hasExtra("a") ? "a" : "b");
        commandHandler.obtainMessage(2, bundle).sendToTarget();
        // Not sticky, so the system does not restart the service with a null intent after killing
        // it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The media listener is removed before the references are dropped, so the client stops
        // calling back into this stopped service.
        if (castSession != null && mediaCallback != null) {
            final RemoteMediaClient mediaClient = castSession.getRemoteMediaClient();
            if (mediaClient != null)
                mediaClient.removeListener(mediaCallback);
        }
        if (castContext != null)
            castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        castSession = null;
        castContext = null;
        // Commands queued before 3 still run first; 3 then clears session and quits the looper.
        commandHandler.sendEmptyMessage(3);
    }

    // Loads a queue on the receiver; fails with status 17 when the client cannot send the request.
    private void play(final MediaQueueItem[] queueItems, final int position, final int startIndex) {
        if (castSession != null) {
            final RemoteMediaClient mediaClient = castSession.getRemoteMediaClient();
            // A new callback is added when none exists, when onStatusUpdated has cleared the old
            // one's service reference, or when the session now has a different client.
            if (mediaCallback == null || mediaCallback.serviceRef.get() == null || mediaClient != mediaCallback.playerRef.get()) {
                mediaClient.addListener(mediaCallback = new CastMediaCallback(this, mediaClient));
            }
            final long playPosition = position;
            Objects.requireNonNull(mediaClient);
            Preconditions.checkMainThread("Must be called from the main thread.");
            // Starts the queue at startIndex and seeks that item to position, with repeat off and
            // no custom data. Example: index 2 with position 5000 starts the third item at 5000.
            final PendingResult<RemoteMediaClient.MediaChannelResult> result = mediaClient.queueLoad(queueItems, startIndex, MediaStatus.REPEAT_MODE_REPEAT_OFF, playPosition, null);
            result.setResultCallback(new QueueLoadCallback(this));
        }
    }

    // Loads a single media item with autoplay; fails with status 17 when the client cannot send the request.
    private void play(final MediaInfo mediaInfo, final int position) {
        if (castSession != null) {
            final RemoteMediaClient mediaClient = castSession.getRemoteMediaClient();
            if (mediaCallback == null || mediaCallback.serviceRef.get() == null || mediaClient != mediaCallback.playerRef.get()) {
                // Clearing the old callback's service reference makes its handlers return early,
                // even though it stays attached to the earlier client.
                if (mediaCallback != null)
                    mediaCallback.serviceRef.clear();
                mediaClient.addListener(mediaCallback = new CastMediaCallback(this, mediaClient));
            }
            final long playPosition = position;
            Objects.requireNonNull(mediaClient);
            final Boolean autoplay = Boolean.TRUE;
            if (Double.compare(1.0, 2.0) > 0 || Double.compare(1.0, 0.5) < 0) {
                throw new IllegalArgumentException("playbackRate must be between PLAYBACK_RATE_MIN and PLAYBACK_RATE_MAX");
            }
            // Autoplay starts playback once the item loads, at position and at normal rate 1.0.
            final MediaLoadRequestData requestData = new MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(autoplay)
                    .setCurrentTime(playPosition).setPlaybackRate(1.0).build();
            Preconditions.checkMainThread("Must be called from the main thread.");
            final PendingResult<RemoteMediaClient.MediaChannelResult> result = mediaClient.load(requestData);
            result.setResultCallback(new MediaLoadCallback(this));
        }
    }

    /**
     * Listener on one RemoteMediaClient that holds only weak references, so the client's listener
     * list does not keep the service or the client alive. Its handlers act only while the
     * service's session still returns this same client.
     */
    public static class CastMediaCallback implements RemoteMediaClient.Listener {

        public WeakReference<CastService> serviceRef;
        public WeakReference<RemoteMediaClient> playerRef;

        public CastMediaCallback(final CastService castService, final RemoteMediaClient mediaClient) {
            serviceRef = new WeakReference(castService);
            playerRef = new WeakReference(mediaClient);
        }

        @Override
        public void onQueueStatusUpdated() {

        }

        @Override
        public void onPreloadStatusUpdated() {

        }

        @Override
        public void onSendingRemoteMediaRequest() {

        }

        @Override
        public void onAdBreakStatusUpdated() {

        }

        // Applies the "B" flag from the current item's custom data.
        @Override
        public void onMetadataUpdated() {
            final CastService service = serviceRef.get();
            final RemoteMediaClient mediaClient = playerRef.get();
            if (service != null) {
                final CastSession castSession = service.castSession;
                if (castSession != null && mediaClient != null) {
                    // Ignores updates from a client left over from an earlier session.
                    if (castSession.getRemoteMediaClient() == mediaClient) {
                        final MediaQueueItem queueItem;
                        final MediaStatus mediaStatus = mediaClient.getMediaStatus();
                        // Reads the custom data of the item whose id is the current item id; a
                        // null status, item or media gives null and changes nothing.
                        final JSONObject customData = mediaStatus != null && (queueItem = mediaStatus.getQueueItemById(mediaStatus.getCurrentItemId())) != null && queueItem.getMedia() != null ? queueItem.getMedia().getCustomData() : null;
                        // Only a true "B" flag activates track id 1; a missing or false flag
                        // leaves the tracks as they are.
                        if (customData != null && customData.optBoolean("B", false))
                            mediaClient.setActiveMediaTracks(new long[]{1});
                    }
                }
            }
        }

        // Stops the service when the client reports player state 1 with idle reason 4 and nothing is loading.
        @Override
        public void onStatusUpdated() {
            final CastService service = serviceRef.get();
            final RemoteMediaClient mediaClient = playerRef.get();
            if (service != null) {
                final CastSession castSession = service.castSession;
                if (castSession != null && mediaClient != null && castSession.getRemoteMediaClient() == mediaClient) {
                    final boolean hasNoMedia = mediaClient.getPlayerState() == 1;
                    final boolean isIdle = mediaClient.getIdleReason() == 4;
                    // isLoadingNextItem excludes the idle status seen while a queue moves to its
                    // next item, so that moment does not stop the service.
                    if (hasNoMedia && isIdle && !mediaClient.isLoadingNextItem()) {
                        MessageUtils.showToast(R.string.cast_failed);
                        // This is the same state value that message 103 sets, so both paths leave
                        // the store in one state.
                        PrivateVideoStore.getInstance(AppContextWrapper.application).setState(2);
                        service.stopSelf();
                        // Clearing both references turns any later callback from this listener
                        // into a no-op.
                        serviceRef.clear();
                        playerRef.clear();
                    }
                }
            }
        }
    }

    /**
     * Runs on the background looper. Command 1 creates session, 2 delivers the parcelable from
     * onStartCommand, and 3 tears down. Only 1 and 2 reach the steps below, and 1 has no object,
     * so it stops at the null check.
     */
    public class CommandHandler extends Handler {
        public CommandHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    session = new s_2(1, null);
                    break;
                case 2:
                    break;
                case 3:
                    final s_2 previousSession = session;
                    session = null;
                    // Quitting drops any messages still queued behind command 3.
                    looper.quit();
                    return;
                default:
                    return;
            }
            if (msg.obj == null)
                return;

            // Without a session object the request is reported to the main thread as 103 instead
            // of being cast.
            if (session == null) {
                mainHandler.sendEmptyMessage(103);
                return;
            }

            // A list is cast as a queue starting at its index (101), a single bean as one item (102).
            if (msg.obj instanceof CastMediaBeanList) {
                final CastMediaBeanList list = (CastMediaBeanList) msg.obj;
                final MediaQueueItem[] queueItems = new MediaQueueItem[list.items.size()];
                for (int i = 0; i < queueItems.length; i++)
                    queueItems[i] = new MediaQueueItem.Builder(toMediaInfo(list.items.get(i))).build();
                // arg1 is the start item's saved position narrowed to int, and arg2 is the index.
                // Example: index 1 in a list of three builds items 0 to 2 and starts at item 1.
                mainHandler.obtainMessage(101, (int) list.items.get(list.index).position, list.index, queueItems).sendToTarget();
                return;
            }

            if (msg.obj instanceof CastMediaBean) {
                final CastMediaBean bean = (CastMediaBean) msg.obj;
                // arg2 is unused for a single item.
                mainHandler.obtainMessage(102, (int) bean.position, 0, toMediaInfo(bean)).sendToTarget();
            }

        }
    }

    /**
     * Hands what the player opens to the current cast session's device: the player's list as a queue
     * from the entry at index (an entry's title is its path, path its shown name, lastModified its
     * length), or the one video. Returns false when no cast session is current.
     */
    public static boolean castFrom(final Context context, final List<VideoPlayListBean> list, final int index, final String listName,
                                   final String path, final String name, final long position) {
        // Without a current session the caller gets false and no service starts.
        if (CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession() == null)
            return false;
        final Intent intent = new Intent(context, CastService.class);
        // A null list, or an index outside 0 to size-1, falls back to casting the single video.
        if (list != null && index >= 0 && index < list.size()) {
            final ArrayList<CastMediaBean> items = new ArrayList<>();
            // items.size() equals the current entry's index before it is added, so only the entry
            // at index keeps position. For example, with index 2 the third entry gets position and
            // the rest get 0. Each MIME type is guessed from the entry's title.
            for (final VideoPlayListBean bean : list)
                items.add(new CastMediaBean(bean.path, bean.title, null, bean.lastModified, items.size() == index ? position : 0,
                        URLConnection.guessContentTypeFromName(bean.title)));
            intent.putExtra("a", new CastMediaBeanList(index, listName, items));
        } else {
            // The single bean has an unknown duration, and its MIME type is guessed from path.
            intent.putExtra("b", new CastMediaBean(name, path, null, MediaInfo.UNKNOWN_DURATION, position, URLConnection.guessContentTypeFromName(path)));
        }
        context.startService(intent);
        return true;
    }

    // Describes a bean as a buffered movie for the receiver.
    private static MediaInfo toMediaInfo(final CastMediaBean bean) {
        final MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, bean.title);
        if (bean.imageUrl != null)
            metadata.addImage(new WebImage(Uri.parse(bean.imageUrl)));
        // The content URL doubles as the content id, and an image is attached only when imageUrl
        // is set.
        return new MediaInfo.Builder(bean.contentUrl).setContentUrl(bean.contentUrl).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(bean.mimeType).setStreamDuration(bean.duration).setMetadata(metadata).build();
    }
}
