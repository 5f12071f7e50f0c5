package clientapi;

import android.os.Bundle;

/**
 * Callbacks for client connection events.
 */
public interface ConnectionCallbacks {

    /**
     * Called when the client is connected.
     *
     * @param connectionHint A Bundle of values, possibly {@code null}.
     */
    void onConnected(Bundle connectionHint);

    /**
     * Called when the connection is suspended.
     *
     * @param cause The suspension cause.
     */
    void onConnectionSuspended(int cause);
}
