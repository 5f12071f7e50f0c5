package com.google.android.gms.cast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.cast.internal.Logger;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import apicall.RemoteCall;

// Stand-in for the Cast client implementation (shrunk name in the app, zzbp in the served library,
// whose state is private there): the device state it tracks and the calls it sends. No Cast service
// is here, so every call fails with API_NOT_CONNECTED.
public class d_2 implements e_2 {
    public static final Logger F = new Logger("CastClient");
    public boolean l = true;
    public ApplicationMetadata s;
    public double u;
    public boolean v;
    public int w = -1;
    public int x = -1;
    public Object y;
    public Cast.Listener C;

    public Task<Object> b(int kind, RemoteCall.Builder<?, ?> call) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }

    public static void fail(Object source) {
        ((TaskCompletionSource<?>) source).trySetException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }
}
