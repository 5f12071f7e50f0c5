package app.ads;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

// Stand-in for Dagger's SetFactory: builds a set from single-value and collection providers.
public final class SetAssembler<T> {
    public final List<ValueProvider<? extends T>> providers;
    public final List<ValueProvider<? extends java.util.Collection<? extends T>>> collectionProviders;

    public SetAssembler(List providers, List collectionProviders, Object unused) {
        this.providers = providers;
        this.collectionProviders = collectionProviders;
    }

    /**
     * Unlike Dagger's SetFactory, this accepts null contributions and returns a modifiable set.
     */
    public Set<T> get() {
        Set<T> set = new LinkedHashSet<>();
        for (ValueProvider<? extends T> p : providers) {
            set.add(p.get());
        }
        for (ValueProvider<? extends java.util.Collection<? extends T>> p : collectionProviders) {
            set.addAll(p.get());
        }
        return set;
    }
}
