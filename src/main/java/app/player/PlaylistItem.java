/*
 * Holds one playback request: title, URL, start position, a playlist with the current index into
 * it, category, source type, extras and extra info. When no info is passed, the constructor takes
 * it from the playlist entry at playlistIndex.
 */
package app.player;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.RecentMediaStorage;

import java.util.ArrayList;
import java.util.HashMap;

public class PlaylistItem {
    public String title;
    public final ArrayList<VideoPlayListBean> playlist;
    public String url;
    public RecentMediaStorage.ExInfo info;
    public int playlistIndex;
    /**
     * Both start at -1, outside any valid playlist index.
     */
    public int lastIndex = -1;
    public int pendingIndex = -1;
    public final int duration;
    public int startPosition;
    public boolean enabled;
    public final String category;
    public final byte sourceType;
    public final HashMap<String, String> extras;

    public PlaylistItem(String title,  String url, int startPosition, int playlistIndex, ArrayList<VideoPlayListBean> playlist, String category, byte sourceType, boolean enabled, int duration, HashMap<String, String> extras, RecentMediaStorage.ExInfo info) {
        this.title = title;
        this.url = url;
        this.startPosition = startPosition;
        this.playlistIndex = playlistIndex;
        this.playlist = playlist;
        this.category = category;
        this.sourceType = sourceType;
        this.enabled = enabled;
        this.duration = duration;
        this.extras = extras;
        this.info = info;
        // This fallback must come after playlist and playlistIndex are assigned, because
        // getCurrentVideo reads them.
        if (info == null) {
            VideoPlayListBean bean = getCurrentVideo();
            if (bean != null)
                this.info = bean.extraInfo;
        }
    }

    /**
     * Returns null when the playlist is null or the index is out of range; for example, index 3 in
     * a list of size 3 gives null.
     */
    public VideoPlayListBean getCurrentVideo() {
        if (playlist != null && (playlistIndex >= 0 && playlistIndex < playlist.size())) {
            VideoPlayListBean bean = playlist.get(playlistIndex);
            return bean;
        }
        return null;
    }

}
