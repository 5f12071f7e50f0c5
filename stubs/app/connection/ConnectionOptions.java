package app.connection;

// Stand-in for the property getter a bound ValueGetter calls; the property's owner is not in the
// first commit, so the value read is the bound receiver itself.
public final class ConnectionOptions {
    public static Object resolve(Object target) {
        return target;
    }
}
