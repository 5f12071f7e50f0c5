package com.bridania.xdplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridania.xdplayer.cast.CastService;
import com.google.android.gms.cast.framework.CastContext;

/**
 * Receives the Stop action ("wdle2dfw") of CastService's notification: ends the cast session, which
 * stops the media on the device, and stops the service.
 */
public class SelfReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("wdle2dfw".equals(intent.getAction())) {
            CastContext.getSharedInstance(context).getSessionManager().endCurrentSession(true);
            context.stopService(new Intent(context, CastService.class));
        }
    }
}
