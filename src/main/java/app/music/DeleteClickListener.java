/*
 * Confirm handler for deleting a single media file. It dismisses the dialog, pauses playback
 * through the event bus, and starts a DeleteTask on a one-path list. DeleteCallbacks is wired to a
 * DeleteMediaTask that updates the list after success.
 */
package app.music;

import android.content.DialogInterface;

import app.util.DeleteTask;
import app.util.PausePlaybackEvent;

import com.bridania.xdplayer.content.MediaFileInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class DeleteClickListener implements DialogInterface.OnClickListener {
    public final MediaFileInfo mediaInfo;
    public final MediaListFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MediaListFragment s = this.fragment;
        MediaFileInfo mediaInfo = this.mediaInfo;
        if (s.isActive()) {
            ArrayList<String> list = new ArrayList<>();
            list.add(mediaInfo.path);
            DeleteMediaTask deleteMediaTask = new DeleteMediaTask(s, mediaInfo);
            EventBus.getDefault().post(new PausePlaybackEvent());
            // The task is stored on the fragment before start() so that callbacks which read
            // fragment.deleteTask, such as the permission request, can find it.
            s.deleteTask = new DeleteTask(list, new DeleteCallbacks(s, deleteMediaTask));
            s.deleteTask.start(true);
        }
    }

    public DeleteClickListener(MediaListFragment fragment, MediaFileInfo mediaInfo) {
        this.fragment = fragment;
        this.mediaInfo = mediaInfo;
    }
}
