package ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

// Stand-in for the Mobile Ads SDK's remote callback binder that receives a wrapped payload.
public interface RemoteCallback {
    void send(IObjectWrapper payload) throws RemoteException;
}
