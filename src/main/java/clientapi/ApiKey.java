package clientapi;

import java.util.Arrays;

/**
 * Key made of an API, its options and a client id, compared by value.
 *
 * @param <O> The type of the API options
 */
public final class ApiKey<O extends c7.a_2.c_2> {
    public final c7.a_2<O> api;
    public final O options;
    public final String clientId;
    /**
     * Computed once from the three fields, so later changes inside options never alter hashCode.
     */
    public final int hash;

    public ApiKey(c7.a_2<O> api, O options, String clientId) {
        this.api = api;
        this.options = options;
        this.clientId = clientId;
        this.hash = Arrays.hashCode(new Object[]{api, options, clientId});
    }

    /**
     * Compares two ApiKey instances based on API, options, and client ID.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        // Type arguments are erased, so keys with different option types are compared only by
        // their three fields.
        if (!(obj instanceof ApiKey)) return false;

        ApiKey<?> other = (ApiKey<?>) obj;
        return f7.g_2.a(this.api, other.api)
                && f7.g_2.a(this.options, other.options)
                && f7.g_2.a(this.clientId, other.clientId);
    }

    /**
     * Returns the hash code for this API key.
     */
    @Override
    public final int hashCode() {
        return this.hash;
    }
}
