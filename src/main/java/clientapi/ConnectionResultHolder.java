/*
 * Pairs a ConnectionResult with an int error code, and the constructor rejects a null result with
 * a NullPointerException ("null reference"), so connectionResult is never null.
 */
package clientapi;

import com.google.android.gms.common.ConnectionResult;

import java.util.Objects;

/**
 * Holds a non-null {@link ConnectionResult} together with an error code.
 */
public final class ConnectionResultHolder {
    public final ConnectionResult connectionResult;
    public final int errorCode;

    public ConnectionResultHolder(ConnectionResult connectionResult, int errorCode) {
        Objects.requireNonNull(connectionResult, "null reference");
        this.connectionResult = connectionResult;
        this.errorCode = errorCode;
    }
}
