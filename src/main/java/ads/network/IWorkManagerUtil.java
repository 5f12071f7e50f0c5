/*
 * Declares the two remote calls served across a binder: scheduling work for a wrapped context, and
 * a boolean query taking a wrapped context and two strings.
 */
package ads.network;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface of the work manager utility.
 */
public interface IWorkManagerUtil extends IInterface {
    void scheduleWork(IObjectWrapper ctx) throws RemoteException;

    boolean hasScheduledWork(IObjectWrapper ctx, String tag, String payload) throws RemoteException;


}
