/*
 * Binder contract that exposes extras, the current session, a DiscoveryManager and an active flag,
 * and each call can throw RemoteException.
 */
package cast.framework.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ConnectionStateSource extends IInterface {
    Bundle getExtras() throws RemoteException;
    SessionInfo getSession() throws RemoteException;
    DiscoveryManager getDiscoveryManager() throws RemoteException;
    boolean isActive() throws RemoteException;
}
