package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import castdevice.LocalCastDevice;

/**
 * Stand-in for the Cast framework's CastSession: a connection to the receiver launched on a device,
 * whose media is controlled through its RemoteMediaClient.
 */
public class CastSession {
    private final RemoteMediaClient remoteMediaClient;

    CastSession(LocalCastDevice device) {
        remoteMediaClient = new RemoteMediaClient(device);
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
