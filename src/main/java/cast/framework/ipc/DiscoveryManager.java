package cast.framework.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface whose single call returns a IObjectWrapper and may throw RemoteException.
 */
public interface DiscoveryManager extends IInterface {
    IObjectWrapper getWrapper() throws RemoteException;
}
