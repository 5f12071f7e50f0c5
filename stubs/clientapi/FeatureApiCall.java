package clientapi;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.zabq;

// Stand-in for the gms API-call base (zac in play-services-base) that the app's copy extends: a call
// that says which features it needs and whether it may run without them.
public abstract class FeatureApiCall extends ApiExceptionHandler {
    public FeatureApiCall(int apiMethod) {
        super(apiMethod);
    }

    public abstract boolean f(zabq<?> client);

    public abstract Feature[] g(zabq<?> client);
}
