package wrapperutil;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

// Stand-in for the Play services helper that reads an IObjectWrapper binder out of a reply parcel.
public final class ObjectWrappers {
    public static IObjectWrapper fromParcel(Parcel reply) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
