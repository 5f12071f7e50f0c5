/*
 * Receives the name confirmed in the create-playlist dialog that AddToPlaylistListener opens. It
 * builds a playlist with that name, registers it with PlayListManager and adds the same songs the
 * listener would add: the song at selectedIndex when that is non-negative, otherwise the songs
 * whose titles are in selectedPaths.
 */
package app.util;

import androidx.appcompat.widget.AppCompatEditText;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.PlayListManager;

import app.music.PlayListDetailFragment;

import java.util.ArrayList;

public class NewPlaylistNameCallback implements DialogHelper.PlaylistNameListener {
    public final AddToPlaylistListener listener;

    public NewPlaylistNameCallback(AddToPlaylistListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNameConfirmed(AppCompatEditText editText) {
        PlayListManager.PlayListBean playList = new PlayListManager.PlayListBean();
        ArrayList<VideoPlayListBean> add = new ArrayList<>();
        playList.name = editText.getText().toString();
        if (listener.adapter.selectedIndex >= 0) {
            add.add(listener.adapter.songs.get(listener.adapter.selectedIndex));
        } else {
            // With no single song and an empty selection this returns before createPlayList, so no
            // playlist is created.
            if (listener.adapter.selectedPaths == null
                    || listener.adapter.selectedPaths.size() == 0) {
                return;
            }
            ArrayList<VideoPlayListBean> items = new ArrayList<>();
            for (int i = 0; i < listener.adapter.songs.size(); i++) {
                VideoPlayListBean item = listener.adapter.songs.get(i);
                if (listener.adapter.selectedPaths.contains(item.title)) {
                    items.add(item);
                }
            }
            add.addAll(items);
        }
        // createPlayList runs before addItems; the value returned by addItems is handed to
        // showAddResult along with the fragment toolbar.
        PlayListManager.getInstance().createPlayList(playList);
        PlayListManager.getInstance().showAddResult(
                PlayListManager.getInstance().addItems(playList, add, true),
                ((PlayListDetailFragment) listener.adapter.activity).toolbar);
    }
}
