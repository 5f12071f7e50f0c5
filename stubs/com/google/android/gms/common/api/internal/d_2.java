package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

// Stand-in for gms' RegisterListenerMethod as R8 trimmed it in the app (shrunk name; the served class
// also declares an abstract registerListener that the app's subclass does not have).
public abstract class d_2 {
    public final ListenerHolder<?> listenerHolder;
    public final Feature[] features;
    public final boolean autoResolveMissingFeatures;
    public final int methodKey;

    public d_2(ListenerHolder<?> listenerHolder, Feature[] features, boolean autoResolveMissingFeatures, int methodKey) {
        this.listenerHolder = listenerHolder;
        this.features = features;
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
        this.methodKey = methodKey;
    }
}
