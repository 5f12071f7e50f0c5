/*
 * Handles a tap on a row of the playlist picker sheet. It first closes that sheet, then either
 * opens the new-playlist name dialog (answered by NewPlaylistNameCallback) or adds songs to an
 * existing playlist. The songs come from the shared adapter state: the one song at selectedIndex
 * when that is non-negative, otherwise every song whose title is in selectedPaths.
 */
package app.util;

import android.view.View;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.PlayListManager;

import app.music.PlayListDetailFragment;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;

public class AddToPlaylistListener implements View.OnClickListener {
    public final PlaylistDetailAdapter adapter;

    public AddToPlaylistListener(PlaylistDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.playlistDialog != null && adapter.playlistDialog.isShowing()) {
            adapter.playlistDialog.dismiss();
        }
        if (v.getTag() == null) {
            return;
        }
        // The tag is the picker row position: row 1 is the create entry, and later rows map onto
        // getPlayLists() at position - 2, so tag 2 is the first playlist.
        final int position = (int) v.getTag();
        if (position == 1) {
            DialogHelper.showCreatePlaylistDialog(adapter.activity.getActivity(), new NewPlaylistNameCallback(this));
        } else {
            PlayListManager.PlayListBean playlist = (PlayListManager.PlayListBean) PlayListManager.getInstance().getPlayLists().get(position - 2);
            // A non-negative selectedIndex wins over any multi-selection; the hint shows the count
            // returned by addItem, worded for songs or videos by audioOnly.
            if (adapter.selectedIndex >= 0) {
                VideoPlayListBean song = adapter.songs.get(adapter.selectedIndex);
                int count = PlayListManager.getInstance().addItem(playlist, song);
                DialogHelper.showHintPopup(((PlayListDetailFragment) adapter.activity).toolbar, 0, 0,
                        adapter.activity.getString(song.audioOnly ? R.string.number_song_add_playlist : R.string.number_video_add_playlist, count));
            } else {
                if (adapter.selectedPaths == null
                        || adapter.selectedPaths.size() == 0) {
                    return;
                }
                // Walking songs rather than selectedPaths keeps list order and adds only titles
                // still in the list.
                ArrayList<VideoPlayListBean> items = new ArrayList<>();
                for (int i = 0; i < adapter.songs.size(); i++) {
                    VideoPlayListBean item = adapter.songs.get(i);
                    if (adapter.selectedPaths.contains(item.title)) {
                        items.add(item);
                    }
                }
                PlayListManager.getInstance().addItemsWithFeedback(playlist, items, ((PlayListDetailFragment) adapter.activity).toolbar);
            }
        }
    }

}
