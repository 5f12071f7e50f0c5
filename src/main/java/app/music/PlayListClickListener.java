/*
 * Handles taps in the playlist picker bottom sheet shown by PlayListDetailFragment. A tag of 1
 * opens the create-playlist dialog, whose CreatePlayListCallback calls back into
 * playlistNameEntered. Any higher tag selects an existing playlist. Both paths add the fragment's
 * selectedItems to the chosen playlist and then clear that shared list.
 */
package app.music;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.DialogHelper;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.PlayListManager;

import java.util.ArrayList;

public class PlayListClickListener implements View.OnClickListener {

    private final PlayListDetailFragment fragment;

    public PlayListClickListener(PlayListDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Close the picker sheet before acting, so it does not stay open behind the create dialog
        // or the result message.
        if (fragment.moreOptionsDialog != null && fragment.moreOptionsDialog.isShowing()) {
            fragment.moreOptionsDialog.dismiss();
        }
        if (v.getTag() == null) {
            return;
        }
        // Tag 1 means "new playlist"; tags from 2 upward map to playlist indexes, so tag 2 is
        // index 0 and tag 5 is index 3.
        int tag = (int) v.getTag();
        if (tag == 1) {

            DialogHelper.showCreatePlaylistDialog(fragment.getActivity(), new CreatePlayListCallback(this));

        } else {
            int position = tag - 2;
            PlayListManager.PlayListBean playListBean = (PlayListManager.PlayListBean) PlayListManager.getInstance().getPlayLists().get(position);
            if (playListBean == null) {
                return;
            }
            if (fragment.selectedItems != null && fragment.selectedItems.size() > 0) {

                PlayListManager.AddPlayListResult result = PlayListManager.getInstance().addItems(playListBean, fragment.selectedItems, true);
                PlayListManager.getInstance().showAddResult(result, fragment.toolbar);

                // Clearing and nulling the shared list keeps a later pick from adding the same
                // items a second time.
                fragment.selectedItems.clear();
                fragment.selectedItems = null;
            }
        }
    }

    /**
     * Called after the user confirms a name. The selected items are copied before the shared list
     * is cleared. The playlist is created before addItems runs, and the add result is shown even
     * when nothing was selected.
     */
    public void playlistNameEntered(AppCompatEditText editText) {
        PlayListManager.PlayListBean playListBean = new PlayListManager.PlayListBean();

        ArrayList<VideoPlayListBean> videoPlayListBeans = new ArrayList<>();
        playListBean.name = editText.getText().toString();
        if (fragment.selectedItems != null && fragment.selectedItems.size() > 0) {
            videoPlayListBeans.addAll(fragment.selectedItems);
            fragment.selectedItems.clear();
            fragment.selectedItems = null;
        }
        PlayListManager.getInstance().createPlayList(playListBean);
        PlayListManager.getInstance().showAddResult(PlayListManager.getInstance().addItems(playListBean, videoPlayListBeans, true), fragment.toolbar);
    }
}
