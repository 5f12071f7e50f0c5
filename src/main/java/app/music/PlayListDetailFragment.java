/*
 * Shows the items of one playlist, passed as the "_data" argument, in a RecyclerView, and lets the
 * user select items to delete, queue, share, inspect or add to another playlist. onCreate loads
 * the items through setPlayList, and onCreateView hands them to a PlaylistDetailAdapter. The
 * selection actions take their items by matching the adapter's selectedPaths against each item's
 * title. selectedItems is shared with PlayListClickListener, which uses it up when a target
 * playlist is picked from the bottom sheet. The toolbar fades in as the list scrolls and swaps
 * menus between normal and selection mode, and EventBus events keep the list in step with
 * deletions and playlist changes.
 */
package app.music;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.PromoAds;
import app.core.SingleFragmentActivity;
import app.event.MusicDeleteEvent;
import event.DeleteFileEvent;
import events.PlaylistChangedEvent;
import app.util.AppInfo;
import app.util.ColorUtils;
import app.util.DensityUtil;
import app.util.DialogHelper;
import app.util.MediaFileUtils;
import app.util.PlaylistPickerAdapter;
import app.util.PlaylistDetailAdapter;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.service.PlaybackManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import v7.LogFormatter;

public class PlayListDetailFragment extends BaseFragment
        implements Toolbar.OnMenuItemClickListener, View.OnLongClickListener, SingleFragmentActivity.BackPressHandler, PlaylistDetailAdapter.PlaylistChangeListener, PlaylistDetailAdapter.SelectionChangeListener {
    public PlayListManager.PlayListBean playListBean;
    public PlaylistDetailAdapter adapter;
    /**
     * Redraws the rows when playback starts, changes state or stops. The adapter presumably marks
     * the playing item, so it needs these calls. Updates are skipped while the fragment is
     * inactive or has no adapter yet. wantsUpdates returns false and progress ticks are ignored.
     */
    public PlaybackManager.PlaybackCallback playbackListener = new PlaybackManager.PlaybackCallback() {
        @Override
        public void onPlaybackStarted() {
            if (isActive() && adapter != null)
                adapter.notifyDataSetChanged();
        }

        @Override
        public void onStateChanged() {
            if (isActive() && adapter != null)
                adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlaybackStopped() {
            if (isActive() && adapter != null)
                adapter.notifyDataSetChanged();
        }

        @Override
        public boolean wantsUpdates() {
            return false;
        }

        @Override
        public void onProgressChanged(long l) {

        }
    };
    /**
     * Items of the shown playlist. The adapter's songs points to this same list, so removals here
     * show up after notifyDataSetChanged.
     */
    public ArrayList<VideoPlayListBean> playListItems;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    /**
     * scrollOffset accumulates the vertical scroll in pixels, and primaryColor is the
     * colorPrimaryDark theme colour used for the toolbar.
     */
    public int scrollOffset, primaryColor;

    /**
     * 0 to 1 fraction of the fade distance scrolled, read by updateToolbarState as well as the
     * scroll listener.
     */
    public float scrollFraction;
    /**
     * Set when the fragment resumes, and checked before showing an add result from
     * onActivityResult.
     */
    public boolean isResumed;
    /**
     * Playlist picker sheet, kept so that PlayListClickListener can dismiss it on a tap.
     */
    public BottomSheetDialog moreOptionsDialog;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The fade spans 166dp. At 3x density that is 498px, so an offset of 249px gives a
            // fraction of 0.5 and an alpha of 127, which is placed in the top byte over the RGB of
            // primaryColor.
            int offsetLimit = DensityUtil.dpToPx(getActivity(), 166f);
            scrollOffset += dy;
            // Offsets past the limit clamp to 1 and negative offsets clamp to 0, keeping the alpha
            // within 0 to 255.
            scrollFraction = (scrollOffset > offsetLimit ? 1 :
                    (scrollOffset > offsetLimit || scrollOffset < 0 ? 0 :
                            (scrollOffset * 1f / offsetLimit)));

            // In selection mode the toolbar keeps the solid colour set by updateToolbarState, so
            // scrolling must not change it.
            if (adapter == null || !adapter.selectionMode) {
                int color = ((int) (scrollFraction * 255f));
                toolbar.setBackgroundColor(color << 24 | primaryColor & 0xffffff);
                if (playListBean != null && !adapter.selectionMode) {
                    // The playlist name appears only once the toolbar is at least 80% opaque,
                    // drawn in white with the same alpha.
                    if (scrollFraction >= 0.8) {
                        toolbar.setTitle(playListBean.name);
                        toolbar.setTitleTextColor(color << 24 | 0xffffff);
                    } else {
                        toolbar.setTitle("");
                    }
                }
            }
        }
    };
    /**
     * Shared by the picker adapter in the add_to_playlist action. It reads selectedItems,
     * moreOptionsDialog and toolbar from this fragment.
     */
    public View.OnClickListener clickListener = new PlayListClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playlist_detail, container, false);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Normal-mode menu. enterSelectionMode and exitSelectionMode swap it with the selection
        // menu.
        toolbar.inflateMenu(R.menu.menu_more);
        toolbar.setOnMenuItemClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new PlaylistDetailAdapter(this);
        adapter.externalLongClickListener = this;
        recyclerView.setAdapter(adapter);

        adapter.changeListener = this;
        // playListItems is null when onCreate got no playlist argument. In that case the adapter
        // is left empty.
        if (playListItems != null) {
            adapter.playlist = playListBean;
            if (adapter.songs != null) {
                adapter.songs.clear();
            }
            adapter.songs = playListItems;
            adapter.notifyDataSetChanged();
            if (adapter.changeListener != null) {
                ((PlayListDetailFragment) adapter.changeListener).refreshAdapter();
            }
        }
        adapter.selectionChangeListener = this;
        recyclerView.addOnScrollListener(scrollListener);

        // Registers for back presses, so that consumeBackPress can close selection mode before the
        // activity handles back.
        if (getActivity() instanceof FileExplorerActivity) {
            ((FileExplorerActivity) getActivity()).backPressHandler = this;
        }
        return rootView;
    }

    @Override
    public boolean consumeBackPress() {
        if (adapter.selectionMode) {
            exitSelectionMode();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the playback manager stops calling into a
        // destroyed fragment.
        PlaybackManager.getInstance().unregisterCallback(playbackListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops any selection, so the fragment never comes back in selection
        // mode.
        if (adapter.selectionMode) {
            exitSelectionMode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlaybackManager.getInstance().registerCallback(playbackListener);
        primaryColor = ColorUtils.resolveColorAttr(getActivity(), hdvideoplayer.videoplayer.xdplayer.R.attr.colorPrimaryDark);
        // The arguments must carry the playlist under "_data"; getArguments() itself must not be
        // null.
        setPlayList((PlayListManager.PlayListBean) getArguments().getParcelable("_data"));
    }

    /**
     * A null playlist is ignored and leaves the previous state in place. A null item list from the
     * manager becomes an empty list, so later code can iterate without checks. applyRecentInfo is
     * then run on the loaded items. onItemAdd also calls this method to reload.
     */
    private void setPlayList(PlayListManager.PlayListBean playList) {
        if (playList != null) {
            playListBean = playList;
            playListItems = PlayListManager.getInstance().getPlaylistItems(playListBean);
            if (playListItems == null) playListItems = new ArrayList<>();
            PlayListManager.getInstance().applyRecentInfo(playListItems);
        }
    }

    @Override
    public void onResume() {
        isResumed = true;
        // Hides the activity's action bar and bottom tabs because this screen draws its own
        // toolbar. onStop shows the action bar again but not the tabs.
        FileExplorerActivity.pendingPath = "PlayListDetail";
        super.onResume();
        if (isActive() && getActivity() instanceof FileExplorerActivity) {
            ((FileExplorerActivity) getActivity()).getSupportActionBar().hide();
            ((FileExplorerActivity) getActivity()).setBottomTabsHidden(true);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Entering selection mode is only allowed when the playlist has at least one video or
        // audio item.
        if (item.getItemId() == R.id.select) {
            PlayListManager.PlayListBean playList = playListBean;
            if (playList != null && playList.videoCount + playList.audioCount > 0) {
                enterSelectionMode();
            }
            return true;
        }
        ArrayList<String> list = adapter.selectedPaths;
        // Every action below needs a selection. With none, the item is reported as not handled.
        if (list == null || list.size() == 0) return false;
        // Built from the current selection and kept after this method returns. share and property
        // read it here, and PlayListClickListener reads it after the add_to_playlist sheet is
        // used.
        selectedItems = new ArrayList<>();

        for (int i = 0; i < playListItems.size(); i++) {
            VideoPlayListBean videoFileInfo = playListItems.get(i);
            if (adapter.selectedPaths.contains(videoFileInfo.title)) {
                selectedItems.add(videoFileInfo);
            }
        }
        ArrayList<VideoPlayListBean> itemsToAdd;
        if (item.getItemId() == R.id.delete) {
            ArrayList<String> selectedList2 = adapter.selectedPaths;
            if (selectedList2 != null && selectedList2.size() != 0) {
                itemsToAdd = new ArrayList<>();

                for (int i = 0; i < playListItems.size(); i++) {
                    VideoPlayListBean videoFileInfo = playListItems.get(i);
                    if (adapter.selectedPaths.contains(videoFileInfo.title)) {
                        itemsToAdd.add(videoFileInfo);
                    }
                }
                // Items are removed from the local list and the rows are refreshed before the
                // manager is told. The manager receives both the removed items and the remaining
                // ones.
                if (itemsToAdd.size() > 0) {
                    playListItems.removeAll(itemsToAdd);
                    adapter.notifyDataSetChanged();
                    PlayListManager.getInstance().removeItems(playListBean, itemsToAdd, playListItems, toolbar);
                }
                exitSelectionMode();
            }

        } else if (item.getItemId() == R.id.playNext) {

            // Play next is only offered when a playback playlist exists. Selected items are
            // inserted after the current one, and the toast reports the count returned by
            // insertNextAll.
            if (adapter.selectedPaths != null && adapter.selectedPaths.size() != 0
                    && PlaybackManager.getInstance() != null && PlaybackManager.getInstance().playlist != null) {
                adapter.selectedPaths.size();
                int count2 = adapter.selectedPaths.size();
                itemsToAdd = new ArrayList<>(count2);

                for (VideoPlayListBean videoFileInfo : playListItems) {
                    if (adapter.selectedPaths.contains(videoFileInfo.title)) {
                        itemsToAdd.add(videoFileInfo);
                    }
                }
                MediaFileUtils.showQueueAddedToast(((SingleFragmentActivity) getActivity()).toolbar, PlaybackManager.getInstance().insertNextAll(itemsToAdd));
                exitSelectionMode();
            }

        } else if (item.getItemId() == R.id.add_to_queue) {
            // Same rule as play next, but enqueueAll appends the items to the end of the playback
            // queue.
            if (PlaybackManager.getInstance() != null && PlaybackManager.getInstance().playlist != null) {
                if (adapter.selectedPaths != null && adapter.selectedPaths.size() != 0) {
                    itemsToAdd = new ArrayList<>();

                    for (int i = 0; i < playListItems.size(); i++) {
                        VideoPlayListBean videoFileInfo = playListItems.get(i);
                        if (adapter.selectedPaths.contains(videoFileInfo.title)) {
                            itemsToAdd.add(videoFileInfo);
                        }
                    }
                    MediaFileUtils.showQueueAddedToast(((SingleFragmentActivity) getActivity()).toolbar, PlaybackManager.getInstance().enqueueAll(itemsToAdd));
                    exitSelectionMode();
                }
            }

        } else if (item.getItemId() == R.id.add_to_playlist) {
            // Builds the picker list in code and shows it in a bottom sheet. Selection mode ends
            // straight away, but selectedItems survives so that the picker can still add it.
            RecyclerView rv = new RecyclerView(getActivity(), null);
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            PlaylistPickerAdapter pickerAdapter = new PlaylistPickerAdapter(getActivity());
            pickerAdapter.clickListener = clickListener;
            rv.setAdapter(pickerAdapter);

            moreOptionsDialog = DialogHelper.showBottomSheet(getActivity(), rv, null);
            exitSelectionMode();

        } else if (item.getItemId() == R.id.share) {
            if (selectedItems != null && selectedItems.size() != 0) {

                ArrayList<String> paths = new ArrayList<>();
                boolean allAudio = true, allVideo = true;
                for (VideoPlayListBean videoFileInfo : selectedItems) {
                    paths.add(videoFileInfo.title);
                    if (videoFileInfo.audioOnly) {
                        allVideo = false;
                    } else {
                        allAudio = false;
                    }
                }
                PromoAds.shareFiles(getActivity(), paths, null, allAudio ? "audio/*" : (allVideo ? "video/*" : "*/*"));
            }
        } else if (item.getItemId() == R.id.property && isActive()) {
            if (selectedItems != null && selectedItems.size() != 0) {

                // One item opens the music or video properties dialog, chosen by audioOnly.
                // Several items show counts by type and the total size.
                if (selectedItems.size() == 1) {
                    VideoPlayListBean vlb = selectedItems.get(0);
                    if (vlb.audioOnly) {
                        DialogHelper.showMusicPropertiesDialog(getActivity(), vlb);
                    } else {
                        DialogHelper.showPropertiesDialog(getActivity(), vlb);
                    }
                } else {
                    int svids = 0, audios = 0;
                    long totalSize = 0;
                    if (selectedItems != null) {
                        for (VideoPlayListBean vlb : selectedItems) {
                            if (vlb.audioOnly) {
                                audios++;
                            } else {
                                svids++;
                            }
                            totalSize += vlb.size;
                        }
                    }
                    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_property_mutil, null, false);
                    ((TextView) contentView.findViewById(R.id.value_contains)).setText(MediaFileUtils.buildSongCountText(getContext(), audios, svids));
                    // The size reads as the formatted size followed by the exact byte count with
                    // US grouping, for example " (1,234,567 bytes)" for 1234567 bytes.
                    String size = AppInfo.formatFileSize(totalSize) + String.format(Locale.ENGLISH, " (%s bytes)", NumberFormat.getNumberInstance(Locale.US).format(totalSize));
                    ((TextView) contentView.findViewById(R.id.value_size)).setText(size);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.properties);
                    builder.setView(contentView);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();
                }
            }
        }
        return true;
    }

    public void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogFormatter.logScreen("PlayListDetail");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isActive() && getActivity() instanceof FileExplorerActivity) {
            ((FileExplorerActivity) getActivity()).getSupportActionBar().show();
        }
    }

    /**
     * Restores normal mode: clears the selection and puts back the back icon, the normal menu and
     * the navigation handler. The menu listener is set again after the menu is re-inflated.
     */
    public void exitSelectionMode() {
        adapter.clearSelection();
        adapter.setSelectionMode(false);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_more);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Reacts only when both the request code and the result code are 0x1111 and data came
        // back. The result is shown only if the fragment has resumed. A PlaylistChangedEvent is
        // posted, which onItemAdd here also receives and uses to reload.
        if (requestCode == 0x1111 && resultCode == 0x1111 && intent != null) {

            PlayListManager.AddPlayListResult result = intent.getParcelableExtra("PlayListResult");
            if (isResumed) {
                PlayListManager.getInstance().showAddResult(result, ((SingleFragmentActivity) getActivity()).toolbar);
            }
            EventBus.getDefault().post(new PlaylistChangedEvent(playListBean.id));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered while attached, so the @Subscribe methods below receive deletions and
        // playlist changes delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Music and video deletions both carry a path and go through removeItemById.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicDel(MusicDeleteEvent event) {
        removeItemById(event.path);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDel(DeleteFileEvent event) {
        removeItemById(event.path);
    }

    /**
     * Reloads the items from the manager only when the event names this fragment's playlist id.
     * The adapter's songs list is then replaced with the fresh list.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemAdd(PlaylistChangedEvent event) {
        if (event != null && isActive()) {
            if (adapter != null && playListBean != null && playListBean.id == event.playListId) {
                setPlayList(playListBean);
                if (adapter.songs != null) {
                    adapter.songs.clear();
                }
                adapter.songs = playListItems;
                adapter.notifyDataSetChanged();
                if (adapter.changeListener != null) {
                    ((PlayListDetailFragment) adapter.changeListener).refreshAdapter();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Matches the id against each item's title and removes only the first match, then stops. A
     * null id or an unloaded list does nothing.
     */
    public final void removeItemById(String id) {
        if (playListItems != null && id != null) {
            for (Iterator<VideoPlayListBean> it = playListItems.iterator(); it.hasNext(); ) {
                VideoPlayListBean item = it.next();
                if (id.equals(item.title)) {
                    it.remove();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Switches the toolbar to selection mode: close icon, selection menu, and a navigation tap
     * that calls exitSelectionMode instead of going back.
     */
    public final void enterSelectionMode() {
        adapter.setSelectionMode(true);
        toolbar.setNavigationIcon(R.drawable.ic_close_round);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.playlist_detail_select_mode);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSelectionMode();
            }
        });
        toolbar.setOnMenuItemClickListener(this);
    }

    /**
     * Outside selection mode this repeats the scroll listener's fade, but shows the title only at
     * a fraction of exactly 1. In selection mode the toolbar is solid primaryColor with a white "n
     * selected" title.
     */
    public void updateToolbarState(boolean selectionMode, int count) {
        if (!selectionMode) {
            int color = (int) (scrollFraction * 255f);
            toolbar.setBackgroundColor(color << 24 | primaryColor & 0xffffff);
            toolbar.setTitle(scrollFraction == 1f && playListBean != null ? playListBean.name : "");
        } else {
            toolbar.setBackgroundColor(primaryColor);
            toolbar.setTitleTextColor(0xffffffff);
            toolbar.setTitle(getResources().getString(R.string.n_selected, count));
        }
    }

    /**
     * Starts selection mode with the pressed row selected. Row tags are offset by 2, so tag 2 is
     * songs index 0.
     */
    @Override
    public boolean onLongClick(View v) {
        enterSelectionMode();
        int position = ((int) v.getTag()) - 2;
        adapter.addSelection(adapter.songs.get(position).title);
        return adapter.selectionMode;
    }

    /**
     * Selected items captured by onMenuItemClick. PlayListClickListener clears and nulls this list
     * after adding its contents to a playlist.
     */
    public ArrayList<VideoPlayListBean> selectedItems;
}
