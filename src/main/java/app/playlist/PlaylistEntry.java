/*
 * Carries one playlist through an import: its name, raw paths, the songs resolved from them, and
 * whether it came from favorites.
 */
package app.playlist;

import com.bridania.inplayer.bean.VideoPlayListBean;

import java.util.ArrayList;

public class PlaylistEntry {
    public boolean fromFavorites;
    public String name;
    public String[] paths;
    public ArrayList<VideoPlayListBean> songs;
}
