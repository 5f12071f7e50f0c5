/*
 * Shows the device's storage roots as a refreshable list and opens the file explorer at the one
 * tapped. Loading runs on a new thread with StorageLoadTask, both at creation when no list is held
 * and on each swipe refresh. The handler is built on the creating thread's looper, and it is where
 * folders is replaced from a message and the list and spinner are updated. FolderAdapter reads
 * folders directly, while viewCreated and refreshLayout track whether the view exists between
 * onCreateView and onDestroyView.
 */
package app.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bridania.xdplayer.activities.FileExplorerActivity;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.List;

/**
 * Lists the storage roots (internal storage and SD cards) in the file explorer.
 */
public class StorageChooserFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout refreshLayout;
    /**
     * This is true only between onCreateView and onDestroyView, and the handler notifies the
     * adapter only then.
     */
    public boolean viewCreated;
    /**
     * The list is null until the first result arrives, and the adapter shows no rows in the
     * meantime.
     */
    public List<FolderItem> folders;
    public FolderAdapter adapter;

    public Handler handler;
    public ActionBar actionBar;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Messages that arrive after the fragment is inactive are dropped. A message with
                // a null obj leaves the list and the spinner unchanged.
                if (isActive()) {
                    super.handleMessage(message);
                    if (message.obj != null) {
                        folders = (List<FolderItem>) message.obj;
                        if (viewCreated) {
                            adapter.notifyDataSetChanged();
                        }

                        // Stops the pull-to-refresh spinner once new data is in; refreshLayout is
                        // null after the view is destroyed.
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }
            }
        };

        adapter = new FolderAdapter();
        if (folders == null) {
            String sdcard = getString(R.string.internal_sd);
            new Thread(new StorageLoadTask(this, sdcard)).start();
        }
    }

    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        @Override
        public int getItemCount() {
            return folders != null ? folders.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FolderItem folderItem = folders.get(position);
            FolderViewHolder viewHolder = (FolderViewHolder) holder;
            // SD cards get the fixed SD card label as their title and show their name on the
            // second line. Other roots show their name and hide that line.
            if (folderItem.isSdCard) {
                viewHolder.countView.setVisibility(View.VISIBLE);
                viewHolder.nameView.setText(R.string.sd_card);
                viewHolder.countView.setText(folderItem.name);
            } else {
                viewHolder.nameView.setText(folderItem.name);
                viewHolder.countView.setVisibility(View.GONE);
            }

            viewHolder.iconView.setImageResource(folderItem.isSdCard ? R.drawable.ic_folder_sd : R.drawable.ic_folder);
            // The item is stored in the row's tag so the shared click handler can read its path.
            viewHolder.itemView.setTag(folderItem);
            viewHolder.itemView.setOnClickListener(this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_explorer_folder, viewGroup, false));
        }

        @Override
        public void onClick(View view) {
            // Clicks while the fragment is inactive, or on views without a FolderItem tag, are
            // ignored. The host activity must be a FileExplorerActivity.
            if (isActive()) {
                if (view.getTag() instanceof FolderItem) {
                    ((FileExplorerActivity) getActivity()).showFolderFragment(((FolderItem) view.getTag()).path, true, true);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // These are cleared so that a late load result neither notifies an adapter for a destroyed
        // view nor touches the old refresh layout.
        viewCreated = false;
        refreshLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (!isActive()) {
            return false;
        } else if (menuItem.getItemId() == android.R.id.home) {
            // The home button goes back only while the fragment is not paused; every path returns
            // false.
            if (!paused) {
                getActivity().onBackPressed();
                return false;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_list_refresh, viewGroup, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The host must be an AppCompatActivity with a support action bar. The bar gets a back
        // arrow and the directories title, with no subtitle.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setSubtitle(null);
        actionBar.setTitle(R.string.directories);
        setHasOptionsMenu(true);
        // Marks the view as ready, so later load results refresh the list directly.
        viewCreated = true;
        return view;
    }

    @Override
    public void onResume() {
        // The bottom tabs are hidden while this page shows, and pendingPath records this page's
        // marker string.
        if (getActivity() instanceof FileExplorerActivity) {
            ((FileExplorerActivity) getActivity()).setBottomTabsHidden(true);
        }
        FileExplorerActivity.pendingPath = "StorageChooserPage";
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any running spinner is stopped when the page pauses. The handler only stops a spinner
        // that is refreshing, so a load that finishes later leaves it off.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRefresh() {
        // Each refresh starts another loader thread, and the spinner stays on until the handler
        // receives a list.
        String sdcard = getString(R.string.internal_sd);
        new Thread(new StorageLoadTask(this, sdcard)).start();
    }

    public class FolderItem {
        /**
         * The path is passed to the explorer on tap, name is shown as text, and isSdCard picks the
         * label and the icon.
         */
        public String path;
        public String name;
        public boolean isSdCard;

        public FolderItem(String path, String name, boolean isSdCard) {
            this.path = path;
            this.name = name;
            this.isSdCard = isSdCard;
        }
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView countView;
        public final ImageView iconView;

        public FolderViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            countView = (TextView) view.findViewById(R.id.count);
            iconView = (ImageView) view.findViewById(R.id.icon);
        }
    }
}
