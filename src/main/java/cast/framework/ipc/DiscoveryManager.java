package cast.framework.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import wrapper.WrappedObject;

/**
 * Binder interface whose single call returns a WrappedObject and may throw RemoteException.
 */
public interface DiscoveryManager extends IInterface {
    WrappedObject getWrapper() throws RemoteException;
}
