/*
 * Answers whether mobile data is on. It gives false when the network state permission is missing,
 * and otherwise mirrors TelephonyManager.isDataEnabled.
 */
package ads.network;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.android.gms.internal.ads.zb_2;

import runtime.AdsRuntime;

/**
 * Reports whether mobile data is enabled, provided the network state permission is held.
 */
public class DataConnectionPlatform extends TelephonyPlatform {

    @Override
    public final zb_2 getDataConnectionState(final Context context, final TelephonyManager telephonyManager) {
        zb_2 state = zb_2.ENUM_FALSE;
        DeviceUtil deviceUtil = AdsRuntime.instance.deviceUtil;
        // Checked first so isDataEnabled is only queried once the permission is confirmed.
        if (!DeviceUtil.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return state;
        }
        if (!telephonyManager.isDataEnabled()) {
            return zb_2.ENUM_FALSE;
        }
        return zb_2.ENUM_TRUE;
    }

}
