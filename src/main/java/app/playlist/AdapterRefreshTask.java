/*
 * Runnable that makes the LoadTask's outer screen adapter redraw its data, then tells the shared
 * PlaybackController that the playlist was updated.
 */
package app.playlist;

import com.bridania.xdplayer.service.PlaybackController;

public class AdapterRefreshTask implements Runnable {
    public final PlaylistScreen.LoadTask holder;

    @Override
    public void run() {
        holder.outer.adapter.notifyDataSetChanged();
        PlaybackController.getInstance().onPlaylistUpdated();
    }

    public AdapterRefreshTask(PlaylistScreen.LoadTask task) {
        this.holder = task;
    }
}
