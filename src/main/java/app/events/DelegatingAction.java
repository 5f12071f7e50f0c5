package app.events;

public final class DelegatingAction implements PlaybackManager.Action {
    public final int variant;
    public final StorageDirs target;

    /**
     * Variant is stored, but every value leads to the same writeDirs call with the same target.
     */
    public DelegatingAction(StorageDirs storageDirs, int variant) {
        this.variant = variant;
        if (variant != 1) {
            this.target = storageDirs;
        } else {
            this.target = storageDirs;
        }
    }

    @Override
    public final void apply(Session.Writer writer) {
        switch (variant) {
            case 0:
                writer.writeDirs(this.target);
                return;
            default:
                writer.writeDirs(this.target);
                return;
        }
    }
}
