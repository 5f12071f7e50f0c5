package app.ads;

import android.os.RemoteException;

// Stand-in for the Mobile Ads SDK's remote object that can describe itself.
public interface RemoteDescriptor {
    String getDescription() throws RemoteException;
}
