/*
 * Holds one folder's media file list and display state, with the file count and newest
 * modification time derived from that list.
 */
package com.bridania.xdplayer.content;

import java.util.List;

public class MediaFolder {

    public boolean selected;
    public boolean hidden = false;
    public int itemCount;
    public String path;
    public String name;
    /**
     * -1 marks an unset value here and for position.
     */
    public long lastModified = -1;
    public int position = -1;

    public List<MediaFileInfo> files;
    public List<MediaFileInfo> extraFiles;

    /**
     * Starting at -1 forces getNewestRecent to compute on its first call.
     */
    public long cachedNewest = -1;
    public int cachedCount = -1;
    public long totalDuration;

    public int getFileCount() {
        // A null file list counts as zero files.
        List<MediaFileInfo> list = files;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    // Newest modification time among files without recent-playback info; cached until the file count changes.
    public long getNewestRecent() {
        long newest = 0;
        if (cachedNewest < 0 || cachedCount != getFileCount()) {
            // Resetting to 0 makes an empty or null list report 0.
            cachedNewest = 0;
            cachedCount = getFileCount();
            List<MediaFileInfo> list = files;
            if (list != null) {
                for (MediaFileInfo it : list) {
                    long lastModified = it.lastModified;
                    // Only files without recent info count. For example, files modified at 100 and
                    // 200, where the one at 200 has recent info, give 100.
                    if (it.recentInfo == null) {
                        cachedNewest = Math.max(lastModified, cachedNewest);
                    }
                    if (lastModified > newest) {
                        newest = lastModified;
                    }
                }
            }
        }
        return cachedNewest;
    }

    /**
     * totalDuration stays 0 with this constructor.
     */
    public MediaFolder(String name, String path, List<MediaFileInfo> files) {
        this.name = name;
        this.path = path;
        this.files = files;
    }

    /**
     * Like the constructor above, and also stores the total duration.
     */
    public MediaFolder(String name, String path, List<MediaFileInfo> files, long duration) {
        this.name = name;
        this.path = path;
        this.files = files;
        this.totalDuration = duration;
    }
}
