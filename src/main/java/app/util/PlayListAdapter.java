/*
 * Shows the playback manager's shared playlist as rows, each with a name, a close button, a drag
 * handle and a bar animation. A row is highlighted, with its bar shown, when its title equals the
 * manager's current path, and the bar only starts while the manager is playing. Tapping a row
 * plays that index. Tapping close removes the entry, first moving playback on when that entry is
 * the one playing. Touching the drag handle passes the row's holder to the attached
 * ItemTouchHelper, which starts a reorder.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.playlist.PlaylistDialog;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.service.PlaybackManager;
import com.bridania.xdplayer.widget.BarView;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;

public class PlayListAdapter extends RecyclerView.Adapter implements View.OnClickListener,View.OnTouchListener {


    public Context context;
    public ArrayList<VideoPlayListBean> playList;
    /**
     * Must be set from outside; while it is null, touching a handle starts no drag.
     */
    public ItemTouchHelper touchHelper;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_pop_play_list_item, viewGroup, false);

        return new PlayListViewHolder(view);

    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press starts a drag, so one gesture calls startDrag once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Object touchView = v.getTag();
            // The handle's tag holds its ViewHolder, which onBindViewHolder sets, unlike the row
            // and close tags, which hold positions.
            if(v.getId()==R.id.drag_handle){
                if (touchView instanceof PlayListViewHolder) {
                    ItemTouchHelper touchHelper = this.touchHelper;
                    if (touchHelper != null) {
                        PlayListViewHolder touchHolder = (PlayListViewHolder) touchView;

                        // startDrag checks that dragging is enabled and the row belongs to the
                        // helper's RecyclerView.
                        touchHelper.startDrag(touchHolder);
                    }
                }
            }
        }

        // Returning true consumes every touch event on the handle, including ones that start no
        // drag.
        return true;
    }

    public interface OnPlayListChangeListener {
    }

    /**
     * onClick casts this to PlaylistDialog, so any other implementation would throw a
     * ClassCastException on removal.
     */
    public OnPlayListChangeListener changeListener;



    public class PlayListViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public View dragHandle;
        public View closeButton;
        public BarView barView;

        public PlayListViewHolder(View itemView) {
            super(itemView);
            nameView =  itemView.findViewById(R.id.music_name);
            dragHandle =  itemView.findViewById(R.id.drag_handle);
            closeButton =  itemView.findViewById(R.id.music_item_close);
            barView = itemView.findViewById(R.id.barview);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        PlayListViewHolder holder = (PlayListViewHolder) viewHolder;

        // With no current path, every row takes the normal color and its bar is hidden.
        if (PlaybackManager.getInstance().currentPath == null || !PlaybackManager.getInstance().currentPath.equals(playList.get(i).title)) {
            holder.nameView.setTextColor(ColorUtils.resolveColorAttr(context, R.attr.homeTextColor));
            holder.barView.stopped = true;
            holder.barView.setVisibility(View.GONE);
        } else {
            holder.barView.setVisibility(View.VISIBLE);
            if (PlaybackManager.getInstance().isPlaying()) {
                holder.barView.start();
            } else {
                holder.barView.stopped = true;
            }
            holder.nameView.setTextColor(ColorUtils.resolveColorAttr(context, R.attr.colorAccentLight));
        }
        holder.nameView.setText(playList.get(i).path);
        // Positions stored as tags are read back in onClick to find the entry in playList.
        holder.closeButton.setTag(i);
        holder.closeButton.setOnClickListener(this);
        holder.dragHandle.setOnTouchListener(this);
        holder.dragHandle.setTag(holder);
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        PlaybackManager pm = PlaybackManager.getInstance();
        boolean isOnlyUI;
        switch (v.getId()) {
            case R.id.music_item_close:
                // When nothing is current, the close button does nothing, and no entry is removed.
                if (pm.currentPath != null) {
                    if (pm.currentPath.equals(playList.get((int) v.getTag()).title)) {
                        isOnlyUI = false;
                        // If the playing entry is the only one left, playback stops instead of
                        // moving on.
                        if (playList.size() <= 1) {
                            pm.stop(v.getContext(), !isOnlyUI);
                        } else {
                            // Example with three entries: closing the playing index 2 wraps to
                            // index 0, while closing index 0 plays index 1, which the removal then
                            // shifts to index 0.
                            if ((int) v.getTag() == playList.size() - 1) {
                                pm.play(v.getContext(), pm.playlist, pm.playlistSource, 0);

                            } else {
                                pm.play(v.getContext(), pm.playlist, pm.playlistSource, ((int) v.getTag()) + 1);
                            }
                        }

                    }
                    // playList is the same list object as pm.playlist, so this removal also
                    // changes the manager's playlist, and refreshIndex is called afterwards.
                    playList.remove(playList.get((int) v.getTag()));

                    pm.refreshIndex();

                    notifyDataSetChanged();
                    if (changeListener != null) {
                        ((Integer) v.getTag()).intValue();
                        ((PlaylistDialog) changeListener).updateCount();
                    }
                }
                break;
            default:
                // Any other clicked view is a row, and its tag is the bound position.
                int pos = (int) v.getTag();
                int tempNext = 10;
                pm.logCode = (byte) tempNext;
                pm.playIndex(pos);
                notifyDataSetChanged();
                break;
        }

    }
    public PlayListAdapter(Context context) {
        PlaybackManager pm = PlaybackManager.getInstance();
        if (pm != null) {
            // If the manager is null, playList stays null and getItemCount reports zero rows.
            playList = pm.playlist;
        }
        this.context = context;

    }
    @Override
    public int getItemCount() {
        if (playList == null)
            return 0;
        return playList.size();
    }


}
