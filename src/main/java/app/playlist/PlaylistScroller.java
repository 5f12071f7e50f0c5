/*
 * Posted by PlaylistDialog.show2 to scroll the queue so the current track comes into view.
 */
package app.playlist;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bridania.xdplayer.service.PlaybackManager;

public class PlaylistScroller implements Runnable {
				public final PlaylistDialog owner;
				public PlaylistScroller(PlaylistDialog dialog2) {
					owner = dialog2;
				}
				@Override
				public void run() {
					LinearLayoutManager manager = (LinearLayoutManager)owner.recyclerView.getLayoutManager();
					PlaybackManager service = PlaybackManager.getInstance();

					int currentIndex = service.currentIndex;
					// Keep the current item roughly at the bottom of the visible range
					int newLast = manager.findLastCompletelyVisibleItemPosition();
					// Adds the visible span to currentIndex and clamps the result to the last
					// item: with rows 0 to 5 visible, index 10 and 12 items, 15 becomes 11.
					newLast -= manager.findFirstCompletelyVisibleItemPosition();
					newLast += currentIndex;
					if (newLast > owner.recyclerView.getAdapter().getItemCount() - 1) {
						newLast = owner.recyclerView.getAdapter().getItemCount() - 1;
					}
					owner.recyclerView.scrollToPosition(newLast);
				}
			 }
