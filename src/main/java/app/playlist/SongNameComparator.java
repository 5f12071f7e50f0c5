/*
 * Orders MediaFolder objects by their name through AppExecutors.compareNames; any other element
 * type fails the cast with ClassCastException.
 */
package app.playlist;

import com.bridania.xdplayer.content.AppExecutors;
import com.bridania.xdplayer.content.MediaFolder;

import java.util.Comparator;

public class SongNameComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        MediaFolder first = (MediaFolder) o1;
        MediaFolder second = (MediaFolder) o2;
        return AppExecutors.compareNames(first.name, second.name);
    }
}
