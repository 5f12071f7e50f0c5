package clientapi;

import com.google.android.gms.common.ConnectionResult;

/**
 * Handles connection failures.
 */
public interface ConnectionFailedListener {
    /**
     * Called when the client could not connect.
     *
     * @param connectionResult The result containing error details.
     */
    void onConnectionFailed(ConnectionResult connectionResult);
}
