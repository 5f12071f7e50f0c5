/*
 * Each request is built as receiver-protocol JSON and handed to the device at once. Any
 * MEDIA_STATUS the device reports replaces the cached MediaStatus, which the getters read.
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import castdevice.LocalCastDevice;

/**
 * Stand-in for the Cast framework's RemoteMediaClient: sends media requests (the receiver protocol's
 * JSON) to the session's device, keeps the media status the device reports and tells its listeners.
 */
public class RemoteMediaClient {
    private final LocalCastDevice device;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaStatus mediaStatus;

    public RemoteMediaClient(LocalCastDevice device) {
        this.device = device;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Loads one media item and, with autoplay, plays it from the request's current time.
     */
    public PendingResult<MediaChannelResult> load(MediaLoadRequestData loadRequestData) {
        return send(loadRequestData.toJson());
    }

    /**
     * Loads a queue and plays its item at startIndex from playPosition (ms).
     */
    public PendingResult<MediaChannelResult> queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, long playPosition, JSONObject customData) {
        // repeatMode is never put into the request, so the receiver gets no repeat mode, unlike
        // the real client, which sends it with QUEUE_LOAD.
        try {
            JSONArray array = new JSONArray();
            for (MediaQueueItem item : items) {
                array.put(item.toJson());
            }
            return send(new JSONObject().put("type", "QUEUE_LOAD").put("items", array).put("startIndex", startIndex)
                    .put("currentTime", playPosition / 1000.0).put("customData", customData));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public PendingResult<MediaChannelResult> setActiveMediaTracks(long[] trackIds) {
        try {
            JSONArray ids = new JSONArray();
            for (long id : trackIds) {
                ids.put(id);
            }
            return send(new JSONObject().put("type", "EDIT_TRACKS_INFO").put("activeTrackIds", ids));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private PendingResult<MediaChannelResult> send(JSONObject request) {
        for (Listener listener : listeners) {
            listener.onSendingRemoteMediaRequest();
        }
        // The result is already complete when it is returned and carries the device's status code,
        // unlike the real client, whose result completes only when the receiver answers.
        Status status = new Status(device.request(this, request));
        return PendingResults.immediatePendingResult((MediaChannelResult) () -> status);
    }

    /**
     * A MEDIA_STATUS message from the device.
     */
    public void onStatus(JSONObject status) {
        try {
            mediaStatus = new MediaStatus(status);
        } catch (JSONException e) {
            return;
        }
        // Every parsed status fires these three callbacks, whatever changed;
        // onPreloadStatusUpdated and onAdBreakStatusUpdated are never called here.
        for (Listener listener : listeners) {
            listener.onStatusUpdated();
            listener.onMetadataUpdated();
            listener.onQueueStatusUpdated();
        }
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public int getPlayerState() {
        return mediaStatus == null ? MediaStatus.PLAYER_STATE_IDLE : mediaStatus.getPlayerState();
    }

    public int getIdleReason() {
        return mediaStatus == null ? MediaStatus.IDLE_REASON_NONE : mediaStatus.getIdleReason();
    }

    public boolean isLoadingNextItem() {
        return mediaStatus != null && mediaStatus.getLoadingItemId() != MediaQueueItem.INVALID_ITEM_ID;
    }

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public interface MediaChannelResult extends Result {
    }
}
