package clientapi;

import java.util.Arrays;

/**
 * Key made of an API, its options and a client id, compared by value.
 *
 * @param <O> The type of the API options
 */
public final class ApiKey<O extends com.google.android.gms.common.api.Api.ApiOptions> {
    public final com.google.android.gms.common.api.Api<O> api;
    public final O options;
    public final String clientId;
    /**
     * Computed once from the three fields, so later changes inside options never alter hashCode.
     */
    public final int hash;

    public ApiKey(com.google.android.gms.common.api.Api<O> api, O options, String clientId) {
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
        return com.google.android.gms.common.internal.Objects.equal(this.api, other.api)
                && com.google.android.gms.common.internal.Objects.equal(this.options, other.options)
                && com.google.android.gms.common.internal.Objects.equal(this.clientId, other.clientId);
    }

    /**
     * Returns the hash code for this API key.
     */
    @Override
    public final int hashCode() {
        return this.hash;
    }
}
