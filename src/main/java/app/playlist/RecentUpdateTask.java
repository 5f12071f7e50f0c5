/*
 * Runnable that records a path and time in RecentMediaStorage. It picks the record to update in
 * this order: the bean at position (skipped when position is -1), then the record found by path,
 * then a new DBBean. It then overwrites that record's path and time and saves it with update.
 */
package app.playlist;

import com.bridania.xdplayer.content.RecentMediaStorage;

public class RecentUpdateTask implements Runnable {
    public final RecentMediaStorage storage;
    public final int position;
    public final String path;
    public final long time;

    @Override
    public void run() {
        RecentMediaStorage storage = this.storage;
        int position = this.position;
        String path = this.path;
        long time = this.time;
        RecentMediaStorage.DBBean original;
        // A bean found at position is reused even if it holds a different path, and its path is
        // overwritten with the new one.
        if (position != -1) {
            original = storage.getBean(position);
        } else {
            original = null;
        }
        if (original == null) {
            original = storage.find(path);
        }
        if (original == null) {
            original = new RecentMediaStorage.DBBean(null);
        }
        original.path = path;
        original.time = time;
        storage.update(original);
    }

    public RecentUpdateTask(RecentMediaStorage storage, int position, String path, long time) {
        this.storage = storage;
        this.position = position;
        this.path = path;
        this.time = time;
    }
}
