/*
 * Full-screen cast controller built on the Cast framework's ExpandedControllerActivity, with a
 * cast route button added to its menu. onResume takes the current session, a copy of its queue and
 * the current item id, and registers ExpandedMediaCallback once. The callback keeps currentItemId
 * updated while the activity lives, and onDestroy removes it. isPortrait is set on create and on
 * configuration changes, and onStart logs the screen as "CastPage".
 */
package com.bridania.xdplayer.cast;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.android.gms.common.internal.Preconditions;

import app.core.AppContextWrapper;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import v7.LogFormatter;

import app.util.DensityUtil;

public class ExpandedControlsActivity extends ExpandedControllerActivity implements View.OnClickListener {

    /**
     * Session found in the latest onResume; the callback reads it to reach the current client.
     */
    public CastSession castSession;
    public ExpandedMediaCallback mediaCallback;
    /**
     * Reset to null at each onResume before it is refilled from the media status.
     */
    public List<MediaQueueItem> queueItems;
    /**
     * Item id current at onResume, then updated by ExpandedMediaCallback on each metadata update.
     */
    public int currentItemId;
    public boolean isPortrait;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPortrait = DensityUtil.isPortrait(this);
        final int widthInPixel = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        int size = (int) (widthInPixel * 0.45);
        size = Math.max(DensityUtil.dpToPx(AppContextWrapper.application, 400.0f), size);
        size = Math.max(DensityUtil.dpToPx(AppContextWrapper.application, 300.0f), size);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        Preconditions.checkMainThread("Must be called from the main thread.");
        Objects.requireNonNull(menu, "null reference");
        // The item is checked first, so a menu without it fails with a message naming the id. A
        // failure from the factory is then rethrown as the item lacking a
        // MediaRouteActionProvider.
        final MenuItem item = menu.findItem(R.id.media_route_menu_item);
        if (item == null) {
            throw new IllegalArgumentException(String.format(Locale.ROOT,
                    "menu doesn't contain a menu item whose ID is %d.",
                    Integer.valueOf(R.id.media_route_menu_item)));
        }
        try {
            CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(String.format(Locale.ROOT,
                    "menu item with ID %d doesn't have a MediaRouteActionProvider.",
                    Integer.valueOf(R.id.media_route_menu_item)));
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks up the shared instance through the application context, not this activity.
        final CastContext castContext = CastContext.getSharedInstance(AppContextWrapper.application);
        if (castContext != null) {
            final SessionManager castSessionManager = castContext.getSessionManager();
            if (castSessionManager != null)
                castSession = castSessionManager.getCurrentCastSession();
        }
        queueItems = null;
        if (castSession != null) {
            final RemoteMediaClient mediaClient = castSession.getRemoteMediaClient();
            if (mediaClient != null) {
                final MediaStatus mediaStatus = mediaClient.getMediaStatus();
                // The assignment happens inside the condition. If the queue items are non-null but
                // their count is not positive, queueItems still holds the status's own list. Only when the condition
                // passes does the activity get its own copy.
                if (mediaStatus != null && (queueItems = mediaStatus.getQueueItems()) != null && mediaStatus.getQueueItemCount() > 0) {
                    queueItems = new ArrayList<>(queueItems);
                    currentItemId = mediaStatus.getCurrentItemId();
                    // Registers at most once while the field is set; onDestroy removes the
                    // listener and resets the field.
                    if (mediaCallback == null) {
                        mediaClient.addListener(mediaCallback = new ExpandedMediaCallback(this));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(final View view) {
        view.getId();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final boolean isP = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isP != isPortrait) {
            isPortrait = isP;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogFormatter.logScreen("CastPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed through the stored session's current client before both fields
        // are cleared.
        if (mediaCallback != null && castSession != null) {
            final RemoteMediaClient mediaClient = castSession.getRemoteMediaClient();
            if (mediaClient != null)
                mediaClient.removeListener(mediaCallback);
        }
        mediaCallback = null;
        castSession = null;
    }

    /**
     * Holds the activity weakly, so the client's listener list does not keep a destroyed activity
     * alive; only onMetadataUpdated does any work.
     */
    public static class ExpandedMediaCallback implements RemoteMediaClient.Listener {

        public WeakReference<ExpandedControlsActivity> activityRef;

        public ExpandedMediaCallback(ExpandedControlsActivity castPage) {
            activityRef = new WeakReference(castPage);
        }

        @Override
        public void onSendingRemoteMediaRequest() {

        }

        @Override
        public void onQueueStatusUpdated() {

        }

        @Override
        public void onStatusUpdated() {

        }

        @Override
        public void onPreloadStatusUpdated() {

        }

        @Override
        public void onAdBreakStatusUpdated() {

        }

        // Keeps the activity's current item id in step with the media status.
        @Override
        public void onMetadataUpdated() {
            final ExpandedControlsActivity context = activityRef.get();
            // Skips updates once the activity is finishing or has been collected.
            if (context != null && !context.isFinishing()) {
                final CastSession castSession = context.castSession;
                if (castSession != null) {
                    final RemoteMediaClient mediaClient = castSession.getRemoteMediaClient();
                    if (mediaClient != null) {
                        final MediaStatus mediaStatus = mediaClient.getMediaStatus();
                        if (mediaStatus != null) {
                            context.currentItemId = mediaStatus.getCurrentItemId();
                        }
                    }
                }
            }
        }
    }


}
