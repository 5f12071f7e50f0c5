/*
 * Binder contract for a cast session listener: connection outcome, suspension, application
 * metadata and stop notices, and a mute setting. Every call may fail with RemoteException when the
 * other process is gone.
 */
package cast.framework.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

public interface CastSessionInterface extends IInterface {
    void onConnected(Bundle hint) throws RemoteException;
    void onConnectionSuspended(int cause) throws RemoteException;
    void onConnectionFailed(ConnectionResult result) throws RemoteException;
    void onApplicationMetadataChanged(ApplicationMetadata metadata, String applicationStatus, String sessionId, boolean relaunchNotificationNeeded) throws RemoteException;
    void onApplicationStopped(int statusCode) throws RemoteException;
    void setMuted(boolean muted, int flags) throws RemoteException;
}
