package ads;

import android.util.SparseArray;

// Stand-in for the Mobile Ads SDK's registry of media sources by id.
public final class SourceRegistry {
    public final SparseArray<ReleasablePlayer> sources = new SparseArray<>();
}
