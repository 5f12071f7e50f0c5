/*
 * Client-side binder proxy for the ICastSession descriptor. Each method obtains a parcel from the
 * base class, writes its arguments in a fixed order and sends them under a transaction code from 1
 * to 6 without reading a reply. The receiving side must read the fields in the same order and
 * type, so reordering a write or changing a code breaks the protocol.
 */
package cast.framework.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

import app.ads.BinderProxy;
import proto.lite.ParcelHelper;

public final class CastSessionProxy extends BinderProxy implements CastSessionInterface {
    public CastSessionProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.ICastSession", 1);
    }

    @Override
    public final void onConnected(Bundle bundle) throws RemoteException {
        Parcel parcel = obtainParcel();
        // The bundle is never sent; an empty slot is written instead.
        ParcelHelper.writeParcelable(parcel, null);
        transact(1, parcel);
    }

    @Override
    public final void onConnectionSuspended(int reason) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeInt(reason);
        transact(2, parcel);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, result);
        transact(3, parcel);
    }

    @Override
    public final void onApplicationMetadataChanged(ApplicationMetadata metadata, String applicationStatus, String sessionId, boolean relaunchNotificationNeeded) throws RemoteException {
        Parcel parcel = obtainParcel();
        // Metadata goes through ParcelHelper, then the two strings, then the flag as an int: 1 for
        // true, 0 for false.
        ParcelHelper.writeParcelable(parcel, metadata);
        parcel.writeString(applicationStatus);
        parcel.writeString(sessionId);
        parcel.writeInt(relaunchNotificationNeeded ? 1 : 0);
        transact(4, parcel);
    }

    @Override
    public final void onApplicationStopped(int statusCode) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeInt(statusCode);
        transact(5, parcel);
    }

    @Override
    public final void setMuted(boolean muted, int flags) throws RemoteException {
        Parcel parcel = obtainParcel();
        int marker = ParcelHelper.MARKER;
        // The mute flag is sent as 1 or 0, ahead of the flags int.
        parcel.writeInt(muted ? 1 : 0);
        parcel.writeInt(flags);
        transact(6, parcel);
    }
}
