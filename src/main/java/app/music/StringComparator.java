/*
 * String comparator that passes both values to AppExecutors.compareNames, exposed as one shared
 * stateless instance for sorting.
 */
package app.music;

import com.bridania.xdplayer.content.AppExecutors;

import java.util.Comparator;

public final class StringComparator implements Comparator<String> {
    public static final StringComparator INSTANCE = new StringComparator();

    @Override
    public int compare(String o1, String o2) {
        return AppExecutors.compareNames(o1, o2);
    }
}
