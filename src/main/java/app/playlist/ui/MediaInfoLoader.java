/*
 * Gathers playback info for a set of files and hands it to the main thread. For each file it takes
 * a stored record, either the caller's dbBean when the path matches or a RecentMediaStorage
 * lookup. It copies that record into a VideoPlayListBean keyed by file path. At the end it
 * schedules a MediaInfoUpdater through AppContextWrapper. If the activity starts finishing during
 * the loop, it returns without posting anything.
 */
package app.playlist.ui;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.activities.PlayerActivity;
import com.bridania.xdplayer.content.RecentMediaStorage;

import app.core.AppContextWrapper;
import app.util.MediaFileUtils;
import app.util.MediaPathUtils;

import java.io.File;
import java.util.HashMap;

public class MediaInfoLoader implements Runnable {
    public final PlayerActivity activity;
    public final File[] files;
    public final String path;
    public final RecentMediaStorage.DBBean dbBean;

    public MediaInfoLoader(PlayerActivity activity, File[] files, String path, RecentMediaStorage.DBBean dbBean) {
        this.activity = activity;
        this.files = files;
        this.path = path;
        this.dbBean = dbBean;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        File[] files = this.files;
        String path = this.path;
        RecentMediaStorage.DBBean dbBean = this.dbBean;
            HashMap<String, VideoPlayListBean> hashMap = new HashMap<>();
            RecentMediaStorage storage = new RecentMediaStorage(AppContextWrapper.application);
            for (File file : files) {
                // Checked before each file so a long scan stops early, and the partial map is
                // dropped.
                if (activity.isFinishing()) {
                    return;
                }
                VideoPlayListBean videoPlayListBean = new VideoPlayListBean();
                // The file whose path equals path reuses the record passed in and skips a storage
                // lookup.
                RecentMediaStorage.DBBean bean = path.equals(file.getPath()) ? dbBean : storage.find(file.getPath());
                if (bean != null) {
                    // Fields are copied under other names: position goes into lastModified and
                    // recentPosition into size. MediaInfoUpdater then copies these bean fields
                    // across by the same names.
                    videoPlayListBean.lastModified = bean.position;
                    videoPlayListBean.extraInfo = bean.extraInfo;
                    videoPlayListBean.size = bean.recentPosition;
                    videoPlayListBean.lastPosition = bean.lastPosition;
                } else {
                    // no stored record for this file
                    videoPlayListBean.lastModified = MediaPathUtils.getDurationFromPath(file.getPath());
                }
                // The key is the full path, so if files holds a path twice the later entry wins.
                hashMap.put(file.getPath(), videoPlayListBean);
            }
            MediaInfoUpdater updater = new MediaInfoUpdater(activity, hashMap);
            AppContextWrapper.instance.runOnMainThread(updater);
    }
}
