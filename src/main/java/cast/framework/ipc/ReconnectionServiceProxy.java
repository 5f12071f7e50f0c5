/*
 * Client-side proxy for IReconnectionService that maps the four lifecycle calls to codes 1 to 4.
 * The create and destroy calls send no arguments and read nothing back, while the other two read
 * one value from the reply.
 */
package cast.framework.ipc;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ads.BinderProxy;
import proto.lite.ParcelHelper;

public final class ReconnectionServiceProxy extends BinderProxy implements ReconnectionServiceInterface {
    public ReconnectionServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.IReconnectionService", 1);
    }

    @Override
    public final void onCreate() throws RemoteException {
        transact(1, obtainParcel());
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, intent);
        parcel.writeInt(flags);
        parcel.writeInt(startId);
        Parcel reply = transactWithReply(2, parcel);
        // The result int is read before recycle, since a recycled parcel goes back to the pool and
        // must not be read again.
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final IBinder onBind(Intent intent) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, intent);
        Parcel reply = transactWithReply(3, parcel);
        // If the other side wrote a null binder, this returns null.
        IBinder result = reply.readStrongBinder();
        reply.recycle();
        return result;
    }

    @Override
    public final void onDestroy() throws RemoteException {
        transact(4, obtainParcel());
    }
}
