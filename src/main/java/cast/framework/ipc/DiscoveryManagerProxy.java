/*
 * Client-side binder proxy for the IDiscoveryManager descriptor, with a single call.
 */
package cast.framework.ipc;

import android.os.IBinder;
import android.os.RemoteException;

import app.ads.BinderProxy;
import com.google.android.gms.dynamic.IObjectWrapper;
import wrapperutil.ObjectWrappers;

public final class DiscoveryManagerProxy extends BinderProxy implements DiscoveryManager {
    public DiscoveryManagerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.IDiscoveryManager", 1);
    }

    @Override
    public final IObjectWrapper getWrapper() throws RemoteException {
        // Sends code 5 with no arguments and hands the reply parcel to ObjectWrappers.fromParcel,
        // which turns it into the returned IObjectWrapper.
        return ObjectWrappers.fromParcel(transactWithReply(5, obtainParcel()));
    }
}
