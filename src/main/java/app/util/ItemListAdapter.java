/*
 * Base list adapter whose getView takes the item at each position from the items list and passes
 * it to createView, which subclasses override to build the row.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ItemListAdapter<T> extends BaseAdapter {
	public ArrayList<T> items;

	public View createView(T item, int index) {
		return null;
	}

	public View buildView(ArrayList<T> list, int index) {
		T item = list.get(index);

		return createView(item, index);
	}

	public int getCount() {
		// A null list counts as empty and gives zero rows.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int index) {
		return null;
	}

	public long getItemId(int index) {
		return 0;
	}

	/**
	 * convertView is ignored, so a fresh row is built on every call.
	 */
	public View getView(int index, View convertView, ViewGroup parent) {
		ArrayList<T> list = items;

		return buildView(list, index);
	}
}
