package clientapi;

import com.google.android.gms.common.Feature;

/**
 * A method registration with its required features and flags.
 *
 * @param <A> The type of the client used in the remote call
 * @param <ResultT> The expected result type of the API call
 */
public abstract class ApiMethod<A, ResultT> {

    public final Feature[] features;
    public final boolean allowUnsupported;
    public final int precondition;

    /**
     * Constructs a new ApiMethod.
     *
     * @param features The features required to run this method
     * @param allowUnsupported Flag kept only when features are given
     * @param precondition Int value stored with the method
     */
    public ApiMethod(Feature[] features, boolean allowUnsupported, int precondition) {
        this.features = features;
        // allowUnsupported is always false when features is null, whatever was passed.
        this.allowUnsupported = features != null && allowUnsupported;
        this.precondition = precondition;
    }

    /**
     * Builder for an ApiMethod.
     *
     * @param <A> Client type
     * @param <T> Expected result type
     */
    public static class Builder<A, T> {
        public RemoteCall<A, com.google.android.gms.tasks.TaskCompletionSource<T>> remoteCall;
        public Feature[] features;
        /**
         * Defaults are fallback true, precondition 0 and features null; with null features the
         * built method ends up with fallback false.
         */
        public boolean allowUnsupported = true;
        public int precondition = 0;

        /**
         * Builds the {@link ApiMethod} instance.
         *
         * @return the constructed ApiMethod
         */
        public ApiMethod<A, T> build() {
            // remoteCall must be set; the built method keeps this builder, so later changes to it
            // change what gets invoked.
            com.google.android.gms.common.internal.Preconditions.checkArgument(remoteCall != null, "execute parameter required");
            return new RegisteredApiCall(this, features, allowUnsupported, precondition);
        }
    }
}
