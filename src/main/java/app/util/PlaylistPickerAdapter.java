/*
 * Shows one leading create row followed by PlayListManager's playlists, which are read once in the
 * constructor. Callers tell rows apart only by the Integer tag on each row view. Each bind
 * attaches whatever clickListener holds at that moment, so rows bound before it is set keep the
 * old value until they are bound again.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridania.xdplayer.content.PlayListManager;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.List;

/**
 * The "pick a playlist" list: the first row creates a new playlist (tag 1), then one row per
 * playlist, tagged n + 2 for playlist n of PlayListManager.getPlayLists(). A tap goes to
 * clickListener with the tagged row as its view.
 */
public class PlaylistPickerAdapter extends RecyclerView.Adapter<PlaylistPickerAdapter.ViewHolder> {
    public final Context context;
    public final List<PlayListManager.PlayListBean> playLists;
    public View.OnClickListener clickListener;

    public PlaylistPickerAdapter(Context context) {
        this.context = context;
        // Row positions map onto this list shifted by one, so the list must not change size
        // without the adapter being told.
        this.playLists = PlayListManager.getInstance().getPlayLists();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_picker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position == 0) {
            holder.cover.setImageResource(R.drawable.ic_playlist_add);
            holder.title.setText(R.string.create_playlist);
            // The count is hidden on the create row and shown again on playlist rows, because a
            // recycled view may carry either state.
            holder.count.setVisibility(View.GONE);
        } else {
            // Row 0 is the create row, so row 3 shows playlists.get(2).
            PlayListManager.PlayListBean playList = playLists.get(position - 1);
            MediaFileUtils.loadPlaylistCover(context, playList, holder.cover);
            // The favorites playlist gets a localized title in place of its stored name.
            holder.title.setText(playList.isFavorite() ? context.getString(R.string.my_favorite) : playList.name);
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText(MediaFileUtils.buildSongCountText(context, playList.audioCount, playList.videoCount));
        }
        // The tag is position + 1, so the create row is tagged 1 and row 3 (playlist 2) is tagged
        // 4, which is n + 2.
        holder.itemView.setTag(position + 1);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // The extra row is the create row, so an empty playlist list still yields a count of 1.
        return playLists.size() + 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView title;
        public final TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
            count = itemView.findViewById(R.id.count);
        }
    }
}
