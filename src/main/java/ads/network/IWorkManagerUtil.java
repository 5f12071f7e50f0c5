package ads.network;

import android.os.IInterface;

import remote.RemoteObject;

/**
 * Binder interface of the work manager utility.
 */
public interface IWorkManagerUtil extends IInterface {
    void scheduleWork(RemoteObject ctx);

    /**
     * The parameter order matches the read order of transaction code 1.
     */
    boolean hasScheduledWork(RemoteObject ctx, String tag, String payload);

}
