/*
 * Handles taps in the activity's playlist sheet. The sheet is dismissed first, then the view's
 * integer tag picks the action. Tag 1 opens a create-playlist dialog wired to the focus, create,
 * cancel and name-watcher listeners. Any other tag adds the current track to an existing playlist,
 * shows the added count on the toolbar and posts a PlaylistChangedEvent. A view without a tag does
 * nothing beyond the dismiss.
 */
package app.playlist.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.bridania.xdplayer.activities.MusicPlayActivity;
import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.service.PlaybackManager;

import app.util.DialogHelper;

import events.PlaylistChangedEvent;

import app.music.CancelClickListener;
import app.music.PlayListNameWatcher;

import org.greenrobot.eventbus.EventBus;

import hdvideoplayer.videoplayer.xdplayer.R;

public class PlaylistMenuClickListener implements View.OnClickListener {

    public final MusicPlayActivity activity;
    public PlaylistMenuClickListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.playlistSheet != null) {
            activity.playlistSheet.dismiss();
        }
        if (v.getTag() != null) {
            // The tag must be an Integer; the cast throws for any other type.
            int resId = (int) v.getTag();
            // Tag 1 is the "create playlist" entry, existing playlists start at tag 2
            if (resId == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.create_playlist);
                builder.setView(R.layout.playlist_add_edittext_dialog);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.create, null);
                // The inflated edit text and the buttons are looked up only after show(), so all
                // the wiring below must follow it.
                AlertDialog dialog = builder.show();
                AppCompatEditText text = (AppCompatEditText) dialog.findViewById(R.id.create_playlist);
                text.setOnFocusChangeListener(new KeyboardShowFocusListener(activity, text));
                // -1 and -2 are the positive and negative button ids. Setting a listener on the
                // button itself replaces the builder's null one, so the dialog closes only when
                // that listener calls dismiss, as CreatePlaylistClickListener does.
                dialog.getButton(-1).setOnClickListener(new CreatePlaylistClickListener(activity, text, dialog));
                dialog.getButton(-2).setOnClickListener(new CancelClickListener(null, text, dialog));
                text.requestFocus();
                // Create starts disabled. The watcher attached next is given the dialog and sees
                // each text change.
                dialog.getButton(-1).setEnabled(false);
                text.addTextChangedListener(new PlayListNameWatcher(null, dialog));
            } else {
                // Tags are offset by two against the list index, e.g. tag 2 is index 0 and tag 5
                // is index 3.
                PlayListManager.PlayListBean playListBean = PlayListManager.getInstance().getPlayLists().get(resId - 2);
                int count = PlayListManager.getInstance().addItem(playListBean,
                        PlaybackManager.getInstance().getCurrentTrack());
                DialogHelper.showHintPopup(activity.toolbar, 0, 0,
                        activity.getString(R.string.number_song_add_playlist, count));
                EventBus.getDefault().post(new PlaylistChangedEvent(playListBean.id));
            }
        }
    }
}
