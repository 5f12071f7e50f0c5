/*
 * Receives an updated item list with an int diff, or a reset.
 */
package app.util;

import java.util.ArrayList;

public interface ItemsCallback<T> {
	void onItemsChanged(ArrayList<T> items, int diff);

	void onReset();
}
