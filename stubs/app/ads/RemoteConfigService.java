package app.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

// Stand-in for the Mobile Ads SDK's remote config service binder.
public interface RemoteConfigService {
    void submit(IObjectWrapper context, String value, String packageName);
}
