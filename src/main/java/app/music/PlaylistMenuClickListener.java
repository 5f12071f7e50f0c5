/*
 * Handles a tap on one entry of a playlist fragment's add-to-playlist menu, acting for the
 * playlist at the given position. The tapped view's integer tag picks the action. A tag of 1 opens
 * a dialog for naming a new playlist, with its buttons and text watcher wired to helper listeners.
 * Any other tag copies every item of the source playlist into an existing playlist. The fragment's
 * menu dialog is dismissed first and its adapter refreshed afterwards.
 */
package app.music;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import app.core.SingleFragmentActivity;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.PlayListManager;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;

public class PlaylistMenuClickListener implements View.OnClickListener {
    public final PlaylistFragment fragment;
    /**
     * Index of the source playlist within PlayListManager's list.
     */
    public final int position;

    public PlaylistMenuClickListener(PlaylistFragment fragment, int pos) {
        this.fragment = fragment;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (fragment.addToPlaylistDialog != null) {
            fragment.addToPlaylistDialog.dismiss();
        }

        Object tag = v.getTag();
        // An untagged view only closes the menu; the adapter refresh at the end is skipped.
        if (tag == null) {
            return;
        }

        int which = (int) tag;
        if (which == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.create_playlist);
            builder.setView(R.layout.playlist_add_edittext_dialog);
            builder.setNegativeButton(R.string.cancel, null);
            // The buttons get null listeners here and real ones after show(), because getButton
            // returns them only once the dialog is showing. A listener set directly on a button
            // also keeps the dialog from closing by itself when tapped.
            builder.setPositiveButton(R.string.create, null);
            AlertDialog dialog = builder.show();
            AppCompatEditText editText = (AppCompatEditText) dialog.findViewById(R.id.create_playlist);
            editText.setOnFocusChangeListener(new KeyboardOnFocusListener(fragment, editText));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CreatePlaylistClickListener(fragment, editText, position, dialog));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new CancelClickListener(fragment, editText, dialog));
            editText.requestFocus();
            // Creating stays disabled until a name is entered
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            editText.addTextChangedListener(new PlayListNameWatcher(fragment, dialog));
        } else {
            // Tags above 1 map to playlist indexes offset by 2, so tag 3 selects the second
            // playlist.
            PlayListManager.PlayListBean target = PlayListManager.getInstance().getPlayLists().get(which - 2);
            ArrayList<VideoPlayListBean> videos = PlayListManager.getInstance()
                    .getPlaylistItems(PlayListManager.getInstance().getPlayLists().get(position));
            if (videos != null) {
                PlayListManager manager = PlayListManager.getInstance();
                Toolbar toolbar = ((SingleFragmentActivity) fragment.getActivity()).toolbar;
                manager.showAddResult(manager.addItems(target, videos, true), toolbar);
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
