/*
 * Shows the playback queue in a bottom sheet where rows can be dragged to reorder, along with the
 * queue size and a button that cycles the repeat mode. The constructor builds the view tree and
 * drag helper once. Each show2 call reads the mode from PlaybackManager, sizes a new
 * ResizableBottomSheetDialog around the same root view and scrolls the list through
 * PlaylistScroller. Clicking the mode button advances repeatMode, updates the icon and hint, saves
 * the mode to default preferences, copies it into PlaybackManager.playMode and posts a
 * RepeatModeChangedEvent.
 */
package app.playlist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.core.AppContextWrapper;
import events.RepeatModeChangedEvent;
import app.player.menu.ResizableBottomSheetDialog;
import app.util.AnalyticsLogger;
import app.util.DensityUtil;
import app.util.MessageUtils;
import app.util.PlayListAdapter;

import com.bridania.xdplayer.service.PlaybackManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class PlaylistDialog
    implements View.OnClickListener, PlayListAdapter.OnPlayListChangeListener {

			public Activity activity;
			public ResizableBottomSheetDialog dialog;
			public View rootView;
			public RecyclerView recyclerView;
			public PlayListAdapter adapter;
			public TextView countView;
			public TextView loopHintView;
			public AppCompatImageView shuffleView;
			/**
			 * Repeat mode from 0 to 3 (order, shuffle, repeat, loop); applyRepeatMode changes
			 * nothing for any other value.
			 */
			public int repeatMode;
			public PlaylistDialog(Activity activity) {
				this.activity = activity;
				rootView = View.inflate(activity, R.layout.music_play_lists, null);
				// In landscape the sheet is at least as tall as the shorter screen side.
				if (activity.getResources().getConfiguration().orientation ==
						Configuration.ORIENTATION_LANDSCAPE) {
					int minWidth = Math.min(DensityUtil.getScreenWidth(activity), DensityUtil.getScreenHeight(activity));
					rootView.setMinimumHeight(minWidth);
				}

				recyclerView = rootView.findViewById(R.id.play_recycle_list);
				recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
				adapter = new PlayListAdapter(activity);
				// The adapter reports playlist changes back to this object.
				adapter.changeListener = this;

				recyclerView.setAdapter(adapter);
				View closeBtn = rootView.findViewById(R.id.play_list_close);
				closeBtn.setOnClickListener(this);

				countView = rootView.findViewById(R.id.play_list_count);
				loopHintView = rootView.findViewById(R.id.loop_hint);
				shuffleView = rootView.findViewById(R.id.shuffle_play);

				View btn = rootView.findViewById(R.id.shuffle_play);
				btn.setOnClickListener(this);


				// Dragging is vertical only and the swipe directions are 0, so rows can be moved
				// but not swiped away.
				ItemTouchHelper touchHelper =
						new ItemTouchHelper(new
								ItemTouchHelper.SimpleCallback(
										// dragDirs
										ItemTouchHelper.UP
										| ItemTouchHelper.DOWN
										, 0) {
									@Override
									public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
										// The row at adapter position 0 cannot be picked up and
										// moved.
										if (viewHolder.getAdapterPosition() == 0) {
											return false;
										}
										// Swaps the entries in the adapter's list, then has
										// PlaybackManager refresh its index before the move is
										// animated.
										Collections.swap(adapter.playList, viewHolder.getAdapterPosition(), target
												.getAdapterPosition());
										PlaybackManager.getInstance().refreshIndex();
										((PlayListAdapter) recyclerView
												.getAdapter())
												.notifyItemMoved(viewHolder.getAdapterPosition(), target
														.getAdapterPosition());
										return true;
									}

									// Rows are bound again once the drag ends, so their tags hold
									// their new positions (a rebind during the drag would void the
									// positions read above).
									@Override
									public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
										super.clearView(recyclerView, viewHolder);
										adapter.notifyDataSetChanged();
									}

									@Override
									public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
									}
							 }
				);

				touchHelper.attachToRecyclerView(recyclerView);

				adapter.touchHelper = touchHelper;
			 }




	public PlaylistDialog show2() {
		repeatMode = PlaybackManager.getInstance().playMode;
		// Passing false means that showing the current mode logs no analytics event.
		applyRepeatMode(false);
		if (countView != null && PlaybackManager.getInstance().playlist != null)
			countView.setText("" + PlaybackManager.getInstance().playlist.size());
		if (
				activity.getResources().getConfiguration().orientation
						== Configuration.ORIENTATION_LANDSCAPE) {
			// Takes the shorter screen side less the status bar height; for example, 2400x1080
			// with a 60 px bar gives min(2340, 1020) = 1020.
			int min = Math.min(DensityUtil.getScreenWidth(activity)
					- DensityUtil.getStatusBarHeight(activity.getResources())
					, DensityUtil.getScreenHeight(activity)
					- DensityUtil.getStatusBarHeight(activity.getResources())
			);

			Context context2 = activity;
			Point displaySize = DensityUtil.getScreenSize(context2);
			Display display = ((WindowManager) context2
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			Point point2 = new Point();
			display.getRealSize(point2);
			Point point3;
			// The gap between the real display size and the usable size is taken as a bar inset. A
			// usable width of 2280 against a real 2400 gives (120, 1080), so 120 is subtracted,
			// while equal sizes give (0, 0) and subtract nothing.
			if (displaySize.x < point2.x)
				point3 = new Point(point2.x - displaySize.x, displaySize.y);
			else if (displaySize.y < point2.y)
				point3 = new Point(displaySize.x, point2.y - displaySize.y);
			else
				point3 = new Point();
			min -= Math.min(point3.x, point3.y);
			dialog = new ResizableBottomSheetDialog(activity, min, min);

		} else {
			// Portrait uses a fixed 360dp for both size arguments.
			dialog = new ResizableBottomSheetDialog(activity,
					DensityUtil.dpToPx(activity, 360.0F),
					DensityUtil.dpToPx(activity, 360.0F));
		}
		// Every dialog reuses the same root view, so it must be detached from the previous dialog
		// first, because a view that still has a parent cannot be added again.
		if (rootView.getParent() != null)
			((ViewGroup) rootView.getParent()).removeView(rootView);
		dialog.setContentView(rootView);
		dialog.show();
		// Posted so the scroll runs after the list is laid out and its visible positions are
		// known.
		recyclerView.post(new PlaylistScroller(this));
		return this;
	}

	public void updateCount() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
		// A null playlist shows a count of 0.
		ArrayList list = PlaybackManager.getInstance().playlist;

		if (countView != null)
			countView.setText(list == null ? "0" : "" + list.size());
	}

	public final void applyRepeatMode(boolean sendEvent) {
		switch (repeatMode) {
			case 0:
				if (shuffleView != null)
					shuffleView.setImageResource(R.drawable.ic_repeat_order);
				if (loopHintView != null)
					loopHintView.setText(R.string.repeat_order);
				// Only user-driven changes log an event.
				if (sendEvent) {
					AnalyticsLogger.logEvent("PlayPage", "RepeatMode" + "/Order");
				}
				break;
			case 1:
				if (shuffleView != null)
					shuffleView.setImageResource(R.drawable.ic_repeat_shuffle);
				if (loopHintView != null)
					loopHintView.setText(R.string.repeat_shuffle);
				if (sendEvent) {
					AnalyticsLogger.logEvent("PlayPage", "RepeatMode" + "/Shuffle");
				}
				break;
			case 2:
				if (shuffleView != null)
					shuffleView.setImageResource(R.drawable.ic_repeat_repeat);
				if (loopHintView != null)
					loopHintView.setText(R.string.repeat_repeat);
				if (sendEvent) {
					AnalyticsLogger.logEvent("PlayPage", "RepeatMode" + "/" + ("Repeat"));
				}
				break;
			case 3:
				if (shuffleView != null)
					shuffleView.setImageResource(R.drawable.ic_repeat_loop);
				if (loopHintView != null)
					loopHintView.setText(R.string.repeat_loop);
				if (sendEvent) {
					AnalyticsLogger
							.logEvent("PlayPage", "RepeatMode" + "/" + ("Loop"));
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.play_list_close:
				Toast.makeText(activity, "play_list_close", Toast.LENGTH_SHORT).show();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case R.id.shuffle_play:

				// Cycles through 0, 1, 2 and 3, then back to 0.
				repeatMode++;
				if (repeatMode > 3) repeatMode = 0;
				applyRepeatMode(true);
				String str = "";
				// The toast text matches the hint set by applyRepeatMode for the same mode.
				switch (repeatMode) {
					case 0:
						str = activity.getString(R.string.repeat_order);
						break;
					case 1:
						str = activity.getString(R.string.repeat_shuffle);
						break;
					case 2:
						str = activity.getString(R.string.repeat_repeat);
						break;
					case 3:
						str = activity.getString(R.string.repeat_loop);
						break;
				}


				MessageUtils.showToast(
						AppContextWrapper.application, str);

				// Persist the mode, then reload it into the player service from preferences
				PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application)
						.edit().putInt("sKrMspmkr", repeatMode).apply();
				PlaybackManager service = PlaybackManager.getInstance();
				service.playMode = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application)
						.getInt("sKrMspmkr", 0);
				// Other subscribers learn of the new mode through the event bus.
				EventBus.getDefault().post(new RepeatModeChangedEvent());
				break;
		}
	}
 }
