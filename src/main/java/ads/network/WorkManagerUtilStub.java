/*
 * Receives binder calls and routes them to the IWorkManagerUtil methods that a subclass
 * implements. Code 1 reads a wrapped context and two strings, calls hasScheduledWork, and writes
 * the answer as int 1 or 0. Code 2 reads a wrapped context and calls scheduleWork. Each handled
 * call writes no-exception into the reply before any result.
 */
package ads.network;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import proto.lite.BinderStub;
import proto.lite.ParcelHelper;

public abstract class WorkManagerUtilStub extends BinderStub implements IWorkManagerUtil {

    public WorkManagerUtilStub() {
        // The interface descriptor this stub registers under; the calling side must use the same
        // string.
        super("com.google.android.gms.ads.internal.util.IWorkManagerUtil");
    }

    @Override
    public final boolean dispatchTransaction(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {

        boolean result;
        switch (code) {
            case 1:
                result = hasScheduledWork(IObjectWrapper.Stub.asInterface(data.readStrongBinder()),
                        data.readString(),
                        data.readString());
                reply.writeNoException();
                ClassLoader loader = ParcelHelper.classLoader;
                reply.writeInt(result ? 1 : 0);
                break;
            case 2:
                scheduleWork(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            default:
                // Unknown codes return false so the binder layer treats the transaction as not
                // handled here.
                return false;
        }
        return true;
    }
}
