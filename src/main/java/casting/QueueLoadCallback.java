package casting;

import com.bridania.xdplayer.cast.CastService;

/**
 * The result of CastService's queue load request, handled as a single load's result.
 */
public class QueueLoadCallback extends MediaLoadCallback {

    public QueueLoadCallback(final CastService service) {
        super(service);
    }
}
