/*
 * Runnable that stores a rating for one media path. It finds the record by path, creates its
 * ExInfo if absent, sets the rating and writes the record back. A path with no record is left
 * alone, and no record is created.
 */
package app.playlist;

import com.bridania.xdplayer.content.RecentMediaStorage;

public class RatingUpdateTask implements Runnable {
    public final RecentMediaStorage storage;
    public final String path;
    public final int value;

    @Override
    public void run() {
        RecentMediaStorage storage = this.storage;
        String path = this.path;
        int value = this.value;
        RecentMediaStorage.DBBean cursor = storage.find(path);
        if (cursor != null) {
            if (cursor.extraInfo == null) {
                cursor.extraInfo = new RecentMediaStorage.ExInfo();
            }
            cursor.extraInfo.rating = value;
            storage.update(cursor);
        }
    }

    public RatingUpdateTask(RecentMediaStorage storage, String str, int i) {
        this.storage = storage;
        this.path = str;
        this.value = i;
    }
}
