package casting;

import com.bridania.xdplayer.cast.CastService;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;

import app.util.MessageUtils;

import hdvideoplayer.videoplayer.xdplayer.R;

import store.PrivateVideoStore;

/**
 * The result of CastService's load request: on success the cast state becomes casting; on failure the
 * user is told, the state ends and the service stops.
 */
public class MediaLoadCallback implements ResultCallback<RemoteMediaClient.MediaChannelResult> {

    public final CastService service;

    public MediaLoadCallback(final CastService service) {
        this.service = service;
    }

    @Override
    public void onResult(final RemoteMediaClient.MediaChannelResult result) {
        if (result.getStatus().isSuccess()) {
            PrivateVideoStore.getInstance(service).setState(1);
        } else {
            MessageUtils.showToast(R.string.cast_failed);
            PrivateVideoStore.getInstance(service).setState(2);
            service.stopSelf();
        }
    }
}
