/*
 * Handles a tap on an entry of the SongListFragment's playlist dialog. The dialog is dismissed
 * first, then the tapped view's integer tag picks the action. Tag 1 opens a name prompt and
 * creates a new playlist holding the selected song. A tag of 2 or more adds the song to the
 * existing playlist at index tag minus 2 and shows a popup with the count that addItem returns.
 */
package app.music;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import app.core.SingleFragmentActivity;
import app.util.DialogHelper;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.PlayListManager;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;

/**
 * 点击播放列表对话框的监听器
 */
public class PlaylistDialogClickListener implements View.OnClickListener {
    public final SongListFragment dialog;

    public PlaylistDialogClickListener(SongListFragment songListFragment) {
        dialog = songListFragment;
    }

    @Override
    public void onClick(View v) {
        if (dialog.playlistDialog != null && dialog.playlistDialog.isShowing()) {
            dialog.playlistDialog.dismiss();
        }
        // Views without a tag only close the dialog.
        if (v.getTag() == null) return;
        int position = (int) v.getTag();
        if (position == 1) {
            DialogHelper.showCreatePlaylistDialog(dialog.getActivity(), new DialogHelper.PlaylistNameListener() {
                @Override
                public void onNameConfirmed(AppCompatEditText editText) {
                    // The playlist is created empty; the one-song list is then added through
                    // addItems, and the result is shown against the activity's toolbar.
                    PlayListManager.PlayListBean playList = new PlayListManager.PlayListBean();
                    ArrayList<VideoPlayListBean> songs = new ArrayList<>();
                    playList.name = editText.getText().toString();
                    songs.add(dialog.selectedSong);
                    PlayListManager.getInstance().createPlayList(playList);
                    PlayListManager manager = PlayListManager.getInstance();
                    Toolbar toolbar = ((SingleFragmentActivity) dialog.getActivity()).toolbar;
                    manager.showAddResult(manager.addItems(playList, songs, true), toolbar);
                }
            });
            return;
        }
        // Index is tag minus 2: tag 2 picks getPlayLists().get(0) and tag 3 picks get(1).
        int s = PlayListManager.getInstance().addItem(
                (PlayListManager.PlayListBean) PlayListManager.getInstance().getPlayLists().get(position - 2),
                dialog.selectedSong);
        DialogHelper.showHintPopup(((SingleFragmentActivity) dialog.getActivity()).toolbar,
                0, 0,
                dialog.getResources().getString(R.string.number_song_add_playlist, s));
    }
}
