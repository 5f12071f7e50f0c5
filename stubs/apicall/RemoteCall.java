package apicall;

// Stand-in for Play services' TaskApiCall.Builder as the app's shrunk code fills it: the call to run
// and its method key.
public final class RemoteCall {
    public static final class Builder<A, T> {
        public clientapi.RemoteCall<A, T> runner;
        public int methodKey;

        public Builder<A, T> build() {
            if (runner == null) {
                throw new IllegalArgumentException("execute parameter required");
            }
            return this;
        }
    }
}
