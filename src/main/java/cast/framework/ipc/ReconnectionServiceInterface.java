/*
 * Binder contract that mirrors the Android Service lifecycle (onCreate, onStartCommand, onBind and
 * onDestroy) and carries each step across the binder.
 */
package cast.framework.ipc;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReconnectionServiceInterface extends IInterface {
    void onCreate() throws RemoteException;
    int onStartCommand(Intent intent, int flags, int startId) throws RemoteException;
    IBinder onBind(Intent intent) throws RemoteException;
    void onDestroy() throws RemoteException;
}
