/*
 * Receiving side of the ICastConnectionController binder. dispatchTransaction decodes codes 1 to 5
 * from the incoming parcel and turns the first three into RemoteCall requests, which it submits
 * through the client in the session manager's field h. It casts itself to
 * ConnectionControllerImpl, so any other subclass fails with ClassCastException on codes 1 to 4.
 * Known codes write a no-exception header and return true, and unknown codes return false.
 */
package cast.framework.ipc;

import android.os.Parcel;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.d_2;
import com.google.android.gms.cast.e_2;
import com.google.android.gms.cast.framework.a_2;

import androidx.fragment.app.h0_2;
import apicall.RemoteCall;
import castcalls.EventLogger;
import castclient.StartSessionRequest;
import proto.lite.BinderStub;
import proto.lite.ParcelHelper;

public abstract class ConnectionControllerStub extends BinderStub implements ConnectionController {
    public ConnectionControllerStub() {
        super("com.google.android.gms.cast.framework.ICastConnectionController");
    }

    @Override
    public final boolean dispatchTransaction(int what, Parcel in, Parcel out, int flags) {
        if (what == 1) {
            String applicationId = in.readString();
            String sessionId = in.readString();
            ConnectionControllerImpl impl = (ConnectionControllerImpl) this;
            e_2 client = impl.sessionManager.h;
            // With no client the request is dropped, yet the caller still gets a success reply
            // below.
            if (client != null) {
                d_2 castClient = (d_2) client;
                RemoteCall.Builder builder = new RemoteCall.Builder<>();
                builder.runner = new StartSessionRequest(castClient, applicationId, sessionId, 1);
                builder.methodKey = 8407;
                // The completion listener receives the impl and tag 0, and code 2 passes tag 1
                // instead.
                castClient.b(1, builder.build()).addOnCompleteListener(new ControllerCallback(impl, 0));
            }
        } else if (what == 2) {
            String applicationId = in.readString();
            // LaunchOptions is read through its CREATOR via ParcelHelper, matching how the sender
            // wrote it.
            LaunchOptions launchOptions = ParcelHelper.readParcelable(in, LaunchOptions.CREATOR);
            ConnectionControllerImpl impl = (ConnectionControllerImpl) this;
            e_2 client = impl.sessionManager.h;
            if (client != null) {
                d_2 castClient = (d_2) client;
                RemoteCall.Builder builder = new RemoteCall.Builder<>();
                builder.runner = new h0_2(castClient, applicationId, launchOptions);
                builder.methodKey = 8406;
                castClient.b(1, builder.build()).addOnCompleteListener(new ControllerCallback(impl, 1));
            }
        } else if (what == 3) {
            String namespace = in.readString();
            e_2 client = ((ConnectionControllerImpl) this).sessionManager.h;
            if (client != null) {
                d_2 castClient = (d_2) client;
                RemoteCall.Builder builder = new RemoteCall.Builder<>();
                builder.runner = new EventLogger(castClient, namespace);
                builder.methodKey = 8409;
                // Unlike codes 1 and 2, this request gets no completion listener.
                castClient.b(1, builder.build());
            }
        } else if (what == 4) {
            int volumeLevel = in.readInt();
            a_2.o(((ConnectionControllerImpl) this).sessionManager, volumeLevel);
        } else if (what == 5) {
            out.writeNoException();
            // Code 5 replies with a fixed integer and returns early, skipping the shared header
            // write below.
            out.writeInt(12451000);
            return true;
        } else {
            return false;
        }
        out.writeNoException();
        return true;
    }
}
