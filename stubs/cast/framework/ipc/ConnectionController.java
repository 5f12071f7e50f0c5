package cast.framework.ipc;

import android.os.IInterface;

// Stand-in for the Cast framework's ICastConnectionController binder interface.
public interface ConnectionController extends IInterface {
}
