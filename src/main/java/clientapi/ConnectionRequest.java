/*
 * Carries a registration builder alongside the listener holder, required features, flag and
 * timeout value, which go to the d_2 superclass; the builder is stored in callbacks once that
 * constructor returns.
 */
package clientapi;

import com.google.android.gms.common.Feature;

public final class ConnectionRequest extends com.google.android.gms.common.api.internal.d_2 {

    public final com.google.android.gms.common.api.internal.RegistrationMethods.Builder callbacks;

    public ConnectionRequest(
            final com.google.android.gms.common.api.internal.RegistrationMethods.Builder callbacks,
            final com.google.android.gms.common.api.internal.ListenerHolder method,
            final Feature[] requiredFeatures,
            final boolean allowFallback,
            final int timeoutSeconds
    ) {
        super(method, requiredFeatures, allowFallback, timeoutSeconds);
        this.callbacks = callbacks;
    }
}
