package clientapi;

import com.google.android.gms.common.Feature;

/**
 * An {@link ApiMethod} that keeps the builder it was made from.
 */
public final class RegisteredApiCall extends ApiMethod {

    public final ApiMethod.Builder registration;

    /**
     * Constructs a new RegisteredApiCall.
     *
     * @param registration     The builder holding the remote call
     * @param requiredFeatures Required features
     * @param allowFallback    Passed on as the method's flag
     * @param timeoutSeconds   Passed on as the method's int value
     */
    public RegisteredApiCall(ApiMethod.Builder registration, Feature[] requiredFeatures, boolean allowFallback, int timeoutSeconds) {
        // The builder is kept so TaskApiCallWrapper can reach its remoteCall; ApiMethod clears the
        // fallback flag when features is null.
        super(requiredFeatures, allowFallback, timeoutSeconds);
        this.registration = registration;
    }
}
