package app.ads2;

/**
 * A list waiting for a banner, parameterised by the ad content type.
 */
public interface AdListener<T extends AdContent> {
    /**
     * Called when a banner arrives, so a list can show it in its ad row.
     */
    default void refreshList() {
    }
}
