package castdevice;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteDiscoveryRequest;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.CommonStatusCodes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

/**
 * Stand-in for a Cast device on the network (a TV receiver), with the discovery that Google Play
 * services does for it: a MediaRouteProvider that publishes one route, "Local cast device", for the
 * cast categories apps ask for. A session launches the app's receiver application on it; the receiver
 * takes the senders' media requests (the receiver protocol's JSON: a load, a queue load, track edits),
 * plays content it can reach (a readable file of this machine, by path or file: url), reports its media
 * status (PLAYING, or IDLE with reason ERROR when the content can't be opened) and stops when the
 * session ends with stopCasting.
 */
public class LocalCastDevice extends MediaRouteProvider {
    public static final String ROUTE_ID = "local_cast_device";
    public static final String NAME = "Local cast device";
    private static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    /** The receiver application running, or null. */
    public String appId;
    public String playerState = "IDLE";
    public String idleReason;
    /** The loaded queue; each item has its itemId and media. */
    public JSONArray items = new JSONArray();
    public int currentItemId;
    public double currentTime;
    private int mediaSessionId;
    private JSONArray activeTrackIds;
    private RemoteMediaClient sender;

    public LocalCastDevice(Context context) {
        super(context);
    }

    @Override
    public void onDiscoveryRequestChanged(MediaRouteDiscoveryRequest request) {
        IntentFilter filter = new IntentFilter();
        if (request != null) {
            for (String category : request.getSelector().getControlCategories()) {
                if (category.startsWith(CATEGORY_CAST)) {
                    filter.addCategory(category);
                }
            }
        }
        MediaRouteProviderDescriptor.Builder descriptor = new MediaRouteProviderDescriptor.Builder();
        if (filter.countCategories() > 0) {
            descriptor.addRoute(new MediaRouteDescriptor.Builder(ROUTE_ID, NAME).addControlFilter(filter)
                    .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                    .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV).build());
        }
        setDescriptor(descriptor.build());
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        return ROUTE_ID.equals(routeId) ? new RouteController() {
        } : null;
    }

    /**
     * Launches receiver application appId for a sender; returns the session id.
     */
    public String launch(String appId, RemoteMediaClient sender) {
        this.appId = appId;
        this.sender = sender;
        items = new JSONArray();
        currentItemId = 0;
        playerState = "IDLE";
        idleReason = null;
        return UUID.randomUUID().toString();
    }

    /**
     * The sender leaves; with stopApplication the receiver, and what it plays, stops too.
     */
    public void disconnect(boolean stopApplication) {
        sender = null;
        if (stopApplication) {
            appId = null;
            items = new JSONArray();
            currentItemId = 0;
            playerState = "IDLE";
            idleReason = "CANCELLED";
        }
    }

    /**
     * A media request of the connected sender; returns the status code of its result.
     */
    public int request(RemoteMediaClient from, JSONObject request) {
        if (appId == null || from != sender) {
            return CommonStatusCodes.API_NOT_CONNECTED;
        }
        try {
            switch (request.optString("type", "LOAD")) {
                case "LOAD":
                    items = new JSONArray().put(new JSONObject().put("itemId", 1).put("media", request.getJSONObject("media")));
                    return play(1, request.optBoolean("autoplay", true), request.optDouble("currentTime", 0));
                case "QUEUE_LOAD":
                    JSONArray queue = request.getJSONArray("items");
                    items = new JSONArray();
                    for (int i = 0; i < queue.length(); i++) {
                        items.put(new JSONObject(queue.getJSONObject(i).toString()).put("itemId", i + 1));
                    }
                    return play(request.getInt("startIndex") + 1, true, request.optDouble("currentTime", 0));
                case "EDIT_TRACKS_INFO":
                    activeTrackIds = request.getJSONArray("activeTrackIds");
                    report();
                    return CommonStatusCodes.SUCCESS;
                default:
                    return CommonStatusCodes.ERROR;
            }
        } catch (JSONException e) {
            return CastStatusCodes.INVALID_REQUEST;
        }
    }

    private int play(int itemId, boolean autoplay, double time) throws JSONException {
        mediaSessionId++;
        currentItemId = itemId;
        currentTime = Math.max(0, time);
        boolean opened = canOpen(items.getJSONObject(itemId - 1).getJSONObject("media"));
        playerState = !opened ? "IDLE" : autoplay ? "PLAYING" : "PAUSED";
        idleReason = opened ? null : "ERROR";
        report();
        return opened ? CommonStatusCodes.SUCCESS : CastStatusCodes.FAILED;
    }

    /**
     * The receiver reaches content on this machine only: a readable file, by path or file: url.
     */
    private static boolean canOpen(JSONObject media) {
        String url = media.optString("contentUrl", media.optString("contentId"));
        String path = url.startsWith("/") ? url : "file".equals(Uri.parse(url).getScheme()) ? Uri.parse(url).getPath() : null;
        return path != null && new File(path).canRead();
    }

    /**
     * Sends the receiver's MEDIA_STATUS to the sender.
     */
    private void report() throws JSONException {
        JSONObject status = new JSONObject().put("mediaSessionId", mediaSessionId).put("playbackRate", 1)
                .put("playerState", playerState).put("currentTime", currentTime).put("currentItemId", currentItemId)
                .put("supportedMediaCommands", 15).put("volume", new JSONObject().put("level", 1.0).put("muted", false))
                .put("repeatMode", "REPEAT_OFF").put("items", items);
        if (idleReason != null) {
            status.put("idleReason", idleReason);
        }
        if (currentItemId > 0) {
            status.put("media", items.getJSONObject(currentItemId - 1).getJSONObject("media"));
        }
        if (activeTrackIds != null) {
            status.put("activeTrackIds", activeTrackIds);
        }
        sender.onStatus(status);
    }
}
