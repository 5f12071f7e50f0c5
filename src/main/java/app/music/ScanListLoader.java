/*
 * Builds the rows for ScanListFragment on a background thread, from the current folders plus every
 * stored name. Each row is marked by whether its lowercase name is in the stored set. Aliases are
 * then swapped in, the rows are sorted, and the list is posted to the fragment's handler.
 */
package app.music;

import com.bridania.xdplayer.content.AppExecutors;
import com.bridania.xdplayer.content.MediaFileInfo;

import app.util.MediaLibrary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ScanListLoader implements Runnable {
    public final ScanListFragment fragment;
    public final HashMap renameMap;

    public ScanListLoader(ScanListFragment scanListFragment, HashMap map) {
        fragment = scanListFragment;
        renameMap = map;
    }

    @Override
    public void run() {
        List<String> folders;
        // The current row count only sizes the new list.
        List<ScanListFragment.ScanItem> list = fragment.items;
        int size = list == null ? 0 : list.size();
        ArrayList results = new ArrayList(size);
        // set stays the unmodified stored set and decides every flag. hiddenNames is a working
        // copy that also receives the first run's snapshot.
        Set<String> set = ScanListFragment.loadHiddenSet(fragment.isMusic);
        Set<String> hiddenNames = set == null ? new HashSet<>() : new HashSet<>(set);
        ScanListFragment scanListFragment = fragment;
        Set<String> initialHidden = scanListFragment.initialHidden;
        if (initialHidden == null) {
            scanListFragment.initialHidden = new HashSet<>(hiddenNames);
        } else {
            hiddenNames.addAll(initialHidden);
        }
        // Video folders come from AppExecutors.getFolderList. Music folders are the distinct
        // non-null folder paths of the media library list. A null source yields only rows from
        // stored names.
        if (!fragment.isMusic) {
            folders = AppExecutors.getFolderList();
        } else {
            ArrayList<MediaFileInfo> mediaList = MediaLibrary.instance.getMediaList();
            if (mediaList == null) {
                folders = null;
            } else {
                HashSet<String> folderSet = new HashSet<>();
                for (MediaFileInfo info : mediaList) {
                    String folderPath = info.folderPath;
                    if (folderPath != null) {
                        folderSet.add(folderPath);
                    }
                }
                folders = new ArrayList<>(folderSet);
            }
        }
        if (folders != null) {
            Iterator<String> it = folders.iterator();
            while (it.hasNext()) {
                String next = it.next();
                // The flag is true unless the stored set holds the lowercase name. Example: stored
                // {"/a"} with folders "/A" and "/b" gives "/A" false and "/b" true.
                boolean flag = set == null || !set.contains(next.toLowerCase(Locale.ENGLISH));
                results.add(fragment.new ScanItem(next, flag));
                // Listed folders' names are dropped, shown or hidden, so only stored names with
                // no current folder remain for the next loop.
                hiddenNames.remove(next.toLowerCase(Locale.ENGLISH));
            }
        }
        if (!hiddenNames.isEmpty()) {
            Iterator<String> hiddenIterator = hiddenNames.iterator();
            while (hiddenIterator.hasNext()) {
                String hiddenName = hiddenIterator.next();
                // These rows keep the stored lowercase spelling as their name; with set null every
                // flag is true.
                results.add(fragment.new ScanItem(hiddenName, set == null || !set.contains(hiddenName.toLowerCase(Locale.ENGLISH))));
            }
        }
        if (!renameMap.isEmpty()) {
            Iterator resultIterator = results.iterator();
            while (resultIterator.hasNext()) {
                ScanListFragment.ScanItem item = (ScanListFragment.ScanItem) resultIterator.next();
                // Aliases are looked up by the exact name before sorting, so the alias is what
                // gets sorted and displayed.
                String alias = (String) renameMap.get(item.name);
                if (alias != null) {
                    item.name = alias;
                }
            }
        }
        Collections.sort(results);
        // Handled on the handler's looper, where the fragment replaces items.
        fragment.handler.obtainMessage(0, results).sendToTarget();
    }
}
