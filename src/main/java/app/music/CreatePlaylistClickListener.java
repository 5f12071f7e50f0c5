/*
 * Copies the items of an existing playlist into a new playlist named after the dialog's text. It
 * then reports the result on the host activity's toolbar, refreshes the fragment's list and closes
 * the dialog.
 */
package app.music;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import app.core.SingleFragmentActivity;
import app.util.DialogHelper;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.PlayListManager;

import java.util.ArrayList;

public class CreatePlaylistClickListener implements View.OnClickListener {
    public final PlaylistFragment playlistFragment;
    public final AppCompatEditText editText;
    /**
     * Position of the source playlist in PlayListManager's list of playlists; it must be in range
     * when the click arrives.
     */
    public final int playlistIndex;
    public final AlertDialog dialog;

    public CreatePlaylistClickListener(PlaylistFragment fragment, AppCompatEditText text, int index, AlertDialog alertDialog) {
        playlistFragment = fragment;
        editText = text;
        playlistIndex = index;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        PlayListManager.PlayListBean bean = new PlayListManager.PlayListBean();
        bean.name = editText.getText().toString();
        //noinspection unchecked
        ArrayList<VideoPlayListBean> videos = (PlayListManager.getInstance()).getPlaylistItems((PlayListManager.PlayListBean) PlayListManager.getInstance().getPlayLists().get(playlistIndex));
        // When the source yields no item list, no playlist is created and the dialog and keyboard
        // stay as they are.
        if (videos != null) {
            PlayListManager.getInstance().createPlayList(bean);
            PlayListManager manager = PlayListManager.getInstance();
            // The host activity must be a SingleFragmentActivity, since its toolbar is read
            // through this cast.
            Toolbar toolbar = ((SingleFragmentActivity) playlistFragment.getActivity()).toolbar;
            manager.showAddResult(manager.addItems(bean, videos, true), toolbar);
            playlistFragment.adapter.notifyDataSetChanged();
            DialogHelper.setSoftInputShown(editText, false);
            dialog.dismiss();
        }
    }
}
