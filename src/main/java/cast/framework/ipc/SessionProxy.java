/*
 * Client-side proxy for the ISession descriptor, using transaction codes 1, 5, 6, 9, 12, 13 and
 * 15. The three boolean getters read one int from the reply, treat any nonzero value as true, and
 * recycle the reply before returning. The three setters write a single int and send it without
 * reading a reply. getWrapper returns the reply parsed by ObjectWrappers.fromParcel.
 */
package cast.framework.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ads.BinderProxy;
import proto.lite.ParcelHelper;
import com.google.android.gms.dynamic.IObjectWrapper;
import wrapperutil.ObjectWrappers;

public final class SessionProxy extends BinderProxy implements SessionInterface {
    public SessionProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.ISession", 1);
    }

    @Override
    public final IObjectWrapper getWrapper() throws RemoteException {
        return ObjectWrappers.fromParcel(transactWithReply(1, obtainParcel()));
    }

    @Override
    public final boolean isMuted() throws RemoteException {
        Parcel parcel = transactWithReply(5, obtainParcel());
        int marker = ParcelHelper.MARKER;
        boolean readBool = parcel.readInt() != 0;
        parcel.recycle();
        return readBool;
    }

    @Override
    public final boolean isConnected() throws RemoteException {
        Parcel parcel = transactWithReply(6, obtainParcel());
        int marker = ParcelHelper.MARKER;
        boolean readBool = parcel.readInt() != 0;
        parcel.recycle();
        return readBool;
    }

    @Override
    public final boolean isResuming() throws RemoteException {
        Parcel parcel = transactWithReply(9, obtainParcel());
        int marker = ParcelHelper.MARKER;
        boolean readBool = parcel.readInt() != 0;
        parcel.recycle();
        return readBool;
    }

    @Override
    public final void setVolume(int volume) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeInt(volume);
        transact(13, parcel);
    }

    @Override
    public final void seekTo(int position) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeInt(position);
        // The position is written as a 32-bit int, so values beyond Integer.MAX_VALUE cannot pass
        // through this call.
        transact(15, parcel);
    }

    @Override
    public final void setMutedState(int mutedState) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeInt(mutedState);
        // The muted state travels as a plain int, not in the 1-or-0 boolean form the getters read
        // back.
        transact(12, parcel);
    }
}
