package app.ads;

import android.os.RemoteException;

// Stand-in for the Mobile Ads SDK's remote result receiver binder.
public interface ResultReceiverProxy {
    void deliver(Object value) throws RemoteException;
}
