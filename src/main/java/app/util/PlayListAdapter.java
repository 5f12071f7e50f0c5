package app.util;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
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

/**
 * Adapter over PlaybackManager's playlist. One instance is the listener for every row's close
 * button, row tap and drag handle.
 */
public class PlayListAdapter extends RecyclerView.Adapter implements View.OnClickListener,View.OnTouchListener {


    public Context context;
    public ArrayList<VideoPlayListBean> playList;
    public ItemTouchHelper touchHelper;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = androidx.mediarouter.app.i_2.a(viewGroup, R.layout.music_pop_play_list_item, viewGroup, false);

        return new PlayListViewHolder(view);

    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN on the drag handle starts a drag. Returning true for every event keeps
        // the whole gesture on the handle.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The handle's tag is its view holder, set in onBindViewHolder.
            Object touchView = v.getTag();
            if(v.getId()==R.id.drag_handle){
                if (touchView instanceof PlayListViewHolder) {
                    ItemTouchHelper touchHelper = this.touchHelper;
                    if (touchHelper != null) {
                        PlayListViewHolder touchHolder = (PlayListViewHolder) touchView;

                        // Same steps as ItemTouchHelper.startDrag; 0xff0000 masks the drag flags
                        boolean canDrag = (touchHelper.m.d(touchHelper.r, touchHolder) & 0xff0000) != 0;
                        if (!canDrag) {
                            Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
                            return true;

                        }
                        if (touchHolder.itemView.getParent() != touchHelper.r) {
                            Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of "
                                    + "the RecyclerView which is controlled by this ItemTouchHelper.");
                            return true;

                        }


                        // Any earlier VelocityTracker is recycled before a new one is obtained, so
                        // none outlives a new drag.
                        if (touchHelper.t != null) {
                            touchHelper.t.recycle();
                        }
                        touchHelper.t = VelocityTracker.obtain();
                        touchHelper.i = 0;
                        touchHelper.h = 0;
                        touchHelper.r(touchHolder, ItemTouchHelper.ACTION_STATE_DRAG);
                    }
                }
            }
        }

        return true;
    }

    public interface OnPlayListChangeListener {
    }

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

        // Only the row whose path equals the current path gets the accent colour and the bar. A
        // null current path leaves every row plain.
        if (PlaybackManager.getInstance().currentPath == null || !PlaybackManager.getInstance().currentPath.equals(playList.get(i).path)) {
            holder.nameView.setTextColor(ThemeUtils.resolveColorAttr(context, R.attr.homeTextColor));
            holder.barView.stopped = true;
            holder.barView.setVisibility(View.GONE);
        } else {
            holder.barView.setVisibility(View.VISIBLE);
            // The bar stays visible for the current row while paused but only animates while
            // playing.
            if (PlaybackManager.getInstance().isPlaying()) {
                holder.barView.start();
            } else {
                holder.barView.stopped = true;
            }
            holder.nameView.setTextColor(ThemeUtils.resolveColorAttr(context, R.attr.colorAccentLight));
        }
        holder.nameView.setText(playList.get(i).name);
        // The close button and row carry the adapter position as an Integer, and onClick casts it
        // back to int.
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
                if (pm.currentPath != null) {
                    // The next track starts before the row is removed, while the tapped index
                    // still points at it. Closing the last row wraps to index 0, and closing the
                    // only row stops playback.
                    if (pm.currentPath.equals(playList.get((int) v.getTag()).path)) {
                        isOnlyUI = false;
                        if (playList.size() <= 1) {
                            pm.stopPlayback(v.getContext(), !isOnlyUI);
                        } else {
                            if ((int) v.getTag() == playList.size() - 1) {
                                pm.playFromList(v.getContext(), pm.playList, pm.playListInfo, 0);

                            } else {
                                pm.playFromList(v.getContext(), pm.playList, pm.playListInfo, ((int) v.getTag()) + 1);
                            }
                        }

                    }
                    // remove(Object) drops the first element equal to this bean.
                    playList.remove(playList.get((int) v.getTag()));

                    // When built from PlaybackManager, playList is the manager's own list, so the
                    // removal has already changed it here.
                    pm.updatePlayList();

                    // A full rebind refreshes the position tags, which shift after a removal.
                    notifyDataSetChanged();
                    if (changeListener != null) {
                        ((Integer) v.getTag()).intValue();
                        ((PlaylistDialog) changeListener).onPlayListItemRemoved();
                    }
                }
                break;
            default:
                int pos = (int) v.getTag();
                int tempNext = 10;
                pm.playSource = tempNext;
                pm.playAt(pos);
                notifyDataSetChanged();
                break;
        }

    }
    /**
     * With no PlaybackManager instance, playList stays null and getItemCount reports 0.
     */
    public PlayListAdapter(Context context) {
        PlaybackManager pm = PlaybackManager.getInstance();
        if (pm != null) {
            playList = pm.playList;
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
