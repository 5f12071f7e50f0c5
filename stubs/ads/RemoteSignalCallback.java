package ads;

import android.os.RemoteException;

// Stand-in for the Mobile Ads SDK's remote signal callback binder.
public interface RemoteSignalCallback {
    void onSignals(String signals) throws RemoteException;
}
