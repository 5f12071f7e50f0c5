/*
 * Orders LabeledPair objects by their label, cast to String, in natural String order.
 */
package app.subtitle;

import app.model.LabeledPair;

import java.util.Comparator;

public class LabelComparator implements Comparator {
    @Override
	public int compare(Object lhs, Object rhs) {
		return ((String) ((LabeledPair) lhs).label).compareTo((String) ((LabeledPair) rhs).label);
	}
}
