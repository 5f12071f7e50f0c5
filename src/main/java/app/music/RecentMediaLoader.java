/*
 * Looks up each path of the given list in RecentMediaStorage and posts the records it finds to the
 * fragment's handler as a path-to-bean map in message 0. Paths with no record are left out, so an
 * empty map is still sent when none match.
 */
package app.music;

import app.core.AppContextWrapper;

import com.bridania.xdplayer.content.RecentMediaStorage;

import java.util.ArrayList;
import java.util.HashMap;

public class RecentMediaLoader implements Runnable {
    public final ArrayList paths;

    public final MediaListFragment fragment;


    public RecentMediaLoader(MediaListFragment videoListFragment, ArrayList arrayList) {
        fragment = videoListFragment;
        paths = arrayList;
    }

    @Override
    public void run() {
        RecentMediaStorage recentMedia = new RecentMediaStorage(AppContextWrapper.application);
        HashMap hashMap = new HashMap();
        for (String str : (ArrayList<String>) paths) {
            RecentMediaStorage.DBBean bean = recentMedia.find(str);
            if (bean != null) {
                hashMap.put(str, bean);
            }
        }
        fragment.handler.obtainMessage(0, hashMap).sendToTarget();
    }
}
