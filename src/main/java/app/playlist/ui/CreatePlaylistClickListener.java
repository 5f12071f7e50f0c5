/*
 * Handles the Create button of the new-playlist dialog. It makes a playlist named from the edit
 * text, registers it with PlayListManager, adds the track now playing, and shows the add result on
 * the activity toolbar. It then posts a PlaylistChangedEvent with the playlist's id and closes the
 * dialog.
 */
package app.playlist.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.activities.MusicPlayActivity;
import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.service.PlaybackManager;

import events.PlaylistChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CreatePlaylistClickListener implements View.OnClickListener {

    public final MusicPlayActivity activity;
    public final AppCompatEditText text;
    public final AlertDialog dialog;

    public CreatePlaylistClickListener(MusicPlayActivity activity, AppCompatEditText text, AlertDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // addItems takes a list, so the current track goes into a one-element list.
        ArrayList<VideoPlayListBean> playLists = new ArrayList<>();
        playLists.add(PlaybackManager.getInstance().getCurrentTrack());
        PlayListManager.PlayListBean playListBean = new PlayListManager.PlayListBean();
        playListBean.name = text.getText().toString();
        // The playlist is created before items are added. The event below reads playListBean.id
        // only after both calls have run on it.
        PlayListManager.getInstance().createPlayList(playListBean);
        PlayListManager.getInstance().showAddResult(
                PlayListManager.getInstance().addItems(playListBean, playLists, true),
                activity.toolbar
        );
        EventBus.getDefault().post(new PlaylistChangedEvent(playListBean.id));
        dialog.dismiss();
    }
}
