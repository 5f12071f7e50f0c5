/*
 * Caches a row's child views by id, so findViewById runs once per view that is found.
 */
package app.common;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The views of one list row, found by id once and kept.
 */
public class ItemHolder {
    public final View itemView;
    public final SparseArray<View> views = new SparseArray<>();

    public ItemHolder(View itemView) {
        this.itemView = itemView;
    }

    public View view(int id) {
        View view = views.get(id);
        // A null result is stored too, but null also means uncached, so a missing id is searched
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView text(int id) {
        return (TextView) view(id);
    }
}
