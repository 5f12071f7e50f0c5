/*
 * Runs on the main thread after MediaInfoLoader and patches the player fragment's playlist in
 * place. For each entry it looks up the info map by title and overwrites extraInfo, size,
 * lastPosition and lastModified. Nothing happens if the activity is finishing or the fragment or
 * its list is null. Entries with no match keep their values.
 */
package app.playlist.ui;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.inplayer.widget.VideoPlayerFragment;
import com.bridania.xdplayer.activities.PlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaInfoUpdater implements Runnable {
public final HashMap<String, VideoPlayListBean> infoMap;
public final PlayerActivity activity;

    public MediaInfoUpdater(PlayerActivity activity, HashMap<String, VideoPlayListBean> hashMap) {
        this.activity = activity;
        this.infoMap = hashMap;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        HashMap<String, VideoPlayListBean> infoMap = this.infoMap;
        if (!activity.isFinishing()) {
            VideoPlayerFragment fragment = activity.playerFragment;
            if (fragment != null) {
                ArrayList<VideoPlayListBean> searchContent = fragment.playList;
                if (searchContent != null) {
                    for (VideoPlayListBean next : searchContent) {
                        if (next != null) {
                            // The loader keys the map by file path, so only entries whose title
                            // equals a file path get updated.
                            VideoPlayListBean info = infoMap.get(next.title);
                            if (info != null) {
                                next.extraInfo = info.extraInfo;
                                next.size = info.size;
                                next.lastPosition = info.lastPosition;
                                next.lastModified = info.lastModified;
                            }
                        }
                    }
                }
            }
        }
    }
}
