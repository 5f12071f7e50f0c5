package cast.framework.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

// Stand-in for the Cast framework's ISession binder interface, with the calls SessionProxy sends.
public interface SessionInterface extends IInterface {
    IObjectWrapper getWrapper() throws RemoteException;

    boolean isMuted() throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isResuming() throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    void seekTo(int position) throws RemoteException;

    void setMutedState(int mutedState) throws RemoteException;
}
