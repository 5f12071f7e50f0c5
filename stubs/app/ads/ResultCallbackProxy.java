package app.ads;

import android.os.RemoteException;

// Stand-in for the Mobile Ads SDK's remote result callback binder.
public interface ResultCallbackProxy {
    void deliver(Object value) throws RemoteException;
}
