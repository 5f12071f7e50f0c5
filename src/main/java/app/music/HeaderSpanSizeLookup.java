/*
 * Decides how many grid columns each adapter position fills. Position 0 and the header position
 * held by the adapter's outer spacing decoration get the manager's whole span count, and every
 * other position gets one column.
 */
package app.music;

import androidx.recyclerview.widget.GridLayoutManager;

import app.util.GridSpacingDecoration;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final MediaPathUtils.GridAdapter owner;
    public final GridLayoutManager layoutManager;

    public HeaderSpanSizeLookup(MediaPathUtils.GridAdapter adapter, GridLayoutManager manager) {
        owner = adapter;
        layoutManager = manager;
    }

    // The first row and the decoration's header row take the full width
    @Override
    public int getSpanSize(int i) {
        if (i == 0) {
            return layoutManager.getSpanCount();
        }
        // The decoration is read on each call, so while it is null only position 0 spans the full
        // width.
        GridSpacingDecoration itemDecoration = owner.outer.spacingDecoration;
        if (itemDecoration != null && i == itemDecoration.headerPosition) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
