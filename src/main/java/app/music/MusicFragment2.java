/*
 * Shows a music list in a fragment, either the whole library or, when started with a folder
 * argument, only that folder's audio files. Data comes in as MediaFileInfo records through
 * setSongs (from the parent MusicFragment) or from onCreate's folder filter, is converted to
 * VideoPlayListBean rows and drawn by SongAdapter with an optional ad row and a shuffle header
 * above the songs. Clicks, long-presses and the toolbar menu drive a selection mode whose ids live
 * in selectedIds, and the selected rows feed playback, queueing, playlists, sharing, properties
 * and deletion. Delete results are sent over EventBus, and folder-filtered instances subscribe to
 * them to keep their own lists in step.
 */
package app.music;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads2.AdContainerHolder;
import app.ads2.AdListener;
import app.ads2.AdViewFactory;
import app.ads2.BannerPool;
import app.ads2.PromoAds;
import app.ads2.ThemedBannerSlot;
import app.billing.PurchaseManager;
import app.core.AppContextWrapper;
import app.core.SingleFragmentActivity;
import app.event.MusicDeleteEvent;
import app.util.AnalyticsLogger;
import app.util.AppConstants;
import app.util.AppInfo;
import app.util.ColorUtils;
import app.util.DeleteTask;
import app.util.DensityUtil;
import app.util.DialogHelper;
import app.util.DurationFormatter;
import app.util.MediaFileUtils;
import app.util.MediaLibrary;
import app.util.PlaylistPickerAdapter;
import app.util.PrefsHelper;
import app.util.TintedProgressDialog;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.bridania.xdplayer.content.AppExecutors;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.content.ScanState;
import com.bridania.xdplayer.service.PlaybackManager;
import com.bridania.xdplayer.widget.BarView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mopub.common.util.Views;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdListener<ThemedBannerSlot>, SingleFragmentActivity.BackPressHandler, PlaybackManager.PlaybackCallback {

    /**
     * True while rows show checkboxes; it picks the selection menu, hides the per-row more buttons
     * and keeps pull-to-refresh disabled.
     */
    public boolean selectMode;
    /**
     * Paths that the delete cleanup in deleteSongs reads; it must hold the paths being deleted
     * until the DeleteTask reports back, and it is cleared after success or failure.
     */
    public HashSet<String> pendingDeleteIds = new HashSet<>();
    /**
     * Banner view placed as adapter row 0 when not null; while it is set every song row is shifted
     * down by one position.
     */
    public View adView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public SongAdapter adapter;
    public TextView titleView;

    public View emptyView;
    public View rootView;

    /**
     * Displayed rows in list order; each bean's title field is the key matched against
     * selectedIds, the playing path and delete paths, while its path field is the text shown as
     * the song name.
     */
    public ArrayList<VideoPlayListBean> songs;

    /**
     * Keys (bean titles) of the checked rows in the order they were picked; cleared on exiting
     * select mode and on each view creation.
     */
    public ArrayList<String> selectedIds;
    /**
     * Song index of the last row whose more button opened the bottom sheet; the playlist picker
     * uses it when no multi-selection snapshot exists.
     */
    public int clickedPosition = -1;
    public BottomSheetDialog moreDialog;
    public BottomSheetDialog playlistDialog;

    /**
     * Snapshot of the selected beans taken before the playlist picker opens, because the selection
     * itself is cleared as soon as the picker is shown.
     */
    public ArrayList<VideoPlayListBean> selectedSongs;

    public TintedProgressDialog progressDialog;

    public DeleteTask deleteTask;

    /**
     * Billing state taken from the host activity in onCreateView; its adsRemoved flag gates every
     * banner refresh and the toolbar title.
     */
    public PurchaseManager.PurchaseState premiumState;

    /**
     * Set when the arguments carry a folder filter value; it decides the menu, the back handling,
     * EventBus registration and whether pull-to-refresh exists.
     */
    public boolean isFiltered;
    /**
     * Source records behind songs; the multi-item properties dialog sums sizes from it, and it is
     * kept even when setSongs arrives before the view exists so onCreateView can apply it.
     */
    public ArrayList<MediaFileInfo> mediaFiles;
    /**
     * Current sort mode; in folder mode it also picks the extra text on each row (1 date, 2 size,
     * 3 a formatted duration).
     */
    public int sortMode;
    public boolean sortAscending;
    public String filterValue;
    public String filterTitle;
    public static final int INITIAL_SORT = 0;

    /**
     * True between onResume and onPause, so a visibility change only refreshes the banner while
     * the fragment is resumed.
     */
    public boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible marks this tab as the explorer's pending path and refreshes the banner;
        // becoming hidden drops any selection so actions never run against a tab the user left.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isFiltered) {
                FileExplorerActivity.pendingPath = "MusicFragment";
                if (visible && !premiumState.adsRemoved) {
                    BannerPool.getInstance().refreshAd();
                }
            }
        } else {
            if (selectMode) {
                exitSelectMode();
            }
        }
    }

    /**
     * Inflates the empty layout once into the fragment's root view, only when that root is a
     * ViewGroup, and tints its hint text; later calls just make it visible again.
     */
    public void showEmptyView() {
        if (null == emptyView) {
            View ff_container = getView();
            if (ff_container instanceof ViewGroup) {
                ViewGroup containerGroup = (ViewGroup) ff_container;
                emptyView = LayoutInflater.from(getContext()).inflate(hdvideoplayer.videoplayer.xdplayer.R.layout.empty_layout_music_tab,
                        containerGroup, false);
                TextView textView = emptyView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.empty_hint);
                textView.setTextColor(ColorUtils.resolveColorAttr(getContext(), hdvideoplayer.videoplayer.xdplayer.R.attr.homeSubTextColor));
                containerGroup.addView(emptyView);
            }
        }
        // emptyView stays null when the root is not a ViewGroup, so this check keeps the call a
        // no-op in that case.
        if (null != emptyView) {
            if (emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens a bottom sheet for choosing a playlist for the selected songs, or for the single song
     * from a row's more menu when nothing is selected.
     */
    public void showAddToPlaylistDialog() {
        if (null != selectedSongs) {
            selectedSongs.clear();
        }

        // Matches by title in list order, so with songs A, B, C and selection C, A the snapshot
        // holds A then C.
        selectedSongs = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            VideoPlayListBean songInfo = songs.get(i);
            if (selectedIds.contains(songInfo.title)) {
                selectedSongs.add(songInfo);
            }
        }

        RecyclerView v = new RecyclerView(getActivity(), null);
        v.setLayoutManager(new LinearLayoutManager(getActivity()));
        PlaylistPickerAdapter pickerAdapter = new PlaylistPickerAdapter(getActivity());
        pickerAdapter.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the choice is handled so the create-playlist
                // dialog does not stack on top of it.
                if (null != playlistDialog && playlistDialog.isShowing()) {
                    playlistDialog.dismiss();
                }
                if (v.getTag() != null) {
                    int which = (Integer) v.getTag();
                    // Tag 1 is the create-new-playlist row, which first asks for a name.
                    if (which == 1) {
                        DialogHelper.showCreatePlaylistDialog(getActivity(), new DialogHelper.PlaylistNameListener() {
                            @Override
                            public void onNameConfirmed(AppCompatEditText playlisteNameTextView) {
                                PlayListManager.PlayListBean playListBean = new PlayListManager.PlayListBean();
                                ArrayList<VideoPlayListBean> songList = new ArrayList<>();
                                playListBean.name = playlisteNameTextView.getText().toString();
                                // A negative clickedPosition means the picker came only from a
                                // multi-selection, so an empty snapshot leaves nothing to add and
                                // no playlist is created.
                                if (clickedPosition < 0) {
                                    if (null == selectedSongs || 0 == selectedSongs.size()) {
                                        return;
                                    }
                                    songList.addAll(selectedSongs);
                                    selectedSongs.clear();
                                    selectedSongs = null;
                                } else {
                                    // When the more menu set clickedPosition, a non-empty snapshot
                                    // still wins; otherwise the one clicked song is used.
                                    if (null == selectedSongs || 0 == selectedSongs.size()) {
                                        songList.add(songs.get(clickedPosition));
                                    } else {
                                        songList.addAll(selectedSongs);
                                        selectedSongs.clear();
                                        selectedSongs = null;
                                    }
                                }
                                // The playlist is created first so that addItems has a stored list
                                // to add to; its count is then shown as a popup under the toolbar.
                                PlayListManager.getInstance().createPlayList(playListBean);
                                PlayListManager manager = PlayListManager.getInstance();
                                Toolbar toolbar = ((SingleFragmentActivity) getActivity()).toolbar;
                                manager.showAddResult(manager.addItems(playListBean, songList, true), toolbar);
                            }
                        });
                    } else {
                        // Rows before the stored playlists are not playlists themselves.
                        which = which - 2;
                        PlayListManager.PlayListBean playListBean =
                                (PlayListManager.PlayListBean) PlayListManager.getInstance().getPlayLists().get(which);
                        // Single-song path: a popup shows how many songs were added to the chosen
                        // playlist.
                        if (clickedPosition >= 0 && (null == selectedSongs || 0 == selectedSongs.size())) {
                            int numberAdded = PlayListManager.getInstance().addItem(playListBean, songs.get(clickedPosition));
                            DialogHelper.showHintPopup(((SingleFragmentActivity) getActivity()).toolbar, 0,
                                    0, getResources().getString(hdvideoplayer.videoplayer.xdplayer.R.string.number_song_add_playlist, numberAdded));
                            return;
                        }
                        // Multi-selection path: the snapshot is added with feedback and then
                        // dropped so a later picker cannot reuse stale songs.
                        if (null != selectedSongs && 0 != selectedSongs.size()) {
                            PlayListManager.getInstance().addItemsWithFeedback(playListBean, selectedSongs, ((SingleFragmentActivity) getActivity()).toolbar);
                            selectedSongs.clear();
                            selectedSongs = null;
                        } else {
                            return;
                        }
                    }
                }
            }
        };
        v.setAdapter(pickerAdapter);

        playlistDialog = DialogHelper.showBottomSheet(getActivity(), v, null);
        // Leaving select mode here clears selectedIds, which is why the snapshot was built at the
        // top of the method.
        exitSelectMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 51875: request code used by the delete task to ask for write access.
        if (requestCode == 51875) {
            // The result is passed on only while a delete is still pending, so its handler can
            // resume after the user answers the write-access prompt.
            if (null != deleteTask && null != deleteTask.resultHandler) {
                deleteTask.resultHandler.handleResult(resultCode, data);
            }
        }
    }

    /**
     * True only when the parent is a MusicFragment that is currently scanning; used to show the
     * refresh spinner and to hold back the empty view during a scan.
     */
    public final boolean isParentActive() {
        return getParentFragment() instanceof MusicFragment
                && ((MusicFragment) getParentFragment()).isRefreshing;
    }

    /**
     * Folder mode shows the folder title with a back arrow; the library view shows a title chosen
     * by the premium state and no home button.
     */
    public final void updateToolbar() {
        if (!isActive()) {
            return;
        }
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (isFiltered) {
            ab.setTitle(filterTitle);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(hdvideoplayer.videoplayer.xdplayer.R.drawable.ic_back);
        } else {
            ab.setTitle(premiumState.adsRemoved ? hdvideoplayer.videoplayer.xdplayer.R.string.premium
                    : hdvideoplayer.videoplayer.xdplayer.R.string.music);
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setDisplayShowHomeEnabled(false);
            ab.setHomeAsUpIndicator(null);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sort mode comes from preferences with 0 as the default, and direction always starts
        // ascending.
        sortMode = PrefsHelper.getInt("XnoJR7Y7", 0);
        sortAscending = true;
        Bundle args = getArguments();
        if (args != null) {
            filterValue = args.getString("oJRXn7Y7");
            filterTitle = args.getString("4waOoion");
            isFiltered = filterValue != null;
            if (isFiltered) {
                // Folder mode keeps only library items whose folderPath equals the filter ignoring
                // case, so "/Music/Rock" also matches "/music/rock".
                ArrayList<MediaFileInfo> allAudio = MediaLibrary.instance.getMediaList();
                if (allAudio != null) {
                    mediaFiles = new ArrayList<>();
                    for (MediaFileInfo item : allAudio) {
                        if (item != null && filterValue.equalsIgnoreCase(item.folderPath)) {
                            mediaFiles.add(item);
                        }
                    }
                }
                if (mediaFiles != null) {
                    AppExecutors.sortMediaFiles(mediaFiles, sortMode, sortAscending);
                    // rootView is usually still null in onCreate; in that case onCreateView
                    // applies mediaFiles once the views exist.
                    if (rootView != null) {
                        setSongs(mediaFiles);
                    }
                }
            }
        }
        // Only folder instances listen for delete events, matching the unregister in onDestroy.
        if (isFiltered) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The explorer toolbar's menu is cleared first so items from another tab or an earlier
        // inflate are not left next to this fragment's items.
        if (isActive() && getActivity() instanceof FileExplorerActivity) {
            Toolbar toolbar = ((FileExplorerActivity) getActivity()).toolbar;
            if (toolbar != null && toolbar.getMenu() != null) {
                toolbar.getMenu().clear();
            }
        }
        if (selectMode) {
            if (isActive() && getActivity() instanceof FileExplorerActivity) {
                ((FileExplorerActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(hdvideoplayer.videoplayer.xdplayer.R.drawable.ic_close_round);
            }
            // Select mode swaps the home arrow for a close icon, which onOptionsItemSelected
            // handles as leaving the selection.
            inflater.inflate(hdvideoplayer.videoplayer.xdplayer.R.menu.music_frag_select_mode, menu);
        } else {
            if (isActive() && getActivity() instanceof FileExplorerActivity) {
                ((FileExplorerActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(null);
            }
            inflater.inflate(isFiltered ? hdvideoplayer.videoplayer.xdplayer.R.menu.menu_music_file_list
                    : hdvideoplayer.videoplayer.xdplayer.R.menu.music_frag_toolbar_menu, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (selectMode) {
            return;
        }
        // The remove-ad entry is kept only when ads are still shown and removal is offered; a null
        // state or any other case strips it from the more submenu.
        if (null != premiumState && !premiumState.adsRemoved && premiumState.removeAdsAvailable) {
            return;
        }
        MenuItem moreItem = menu.findItem(hdvideoplayer.videoplayer.xdplayer.R.id.more);
        if (moreItem != null) {
            SubMenu subMenu = moreItem.getSubMenu();
            subMenu.removeItem(hdvideoplayer.videoplayer.xdplayer.R.id.remove_ad);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only asks the parent to rescan; the new list comes back through
        // setSongs.
        AnalyticsLogger.logEvent("MusicFragment", "Refresh");
        if (getParentFragment() instanceof MusicFragment) {
            ((MusicFragment) getParentFragment()).scanMedia();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!isActive()) {
            return false;
        }
        // The parent MusicFragment gets the first chance at every item, and this fragment handles
        // only what the parent does not consume.
        if (getParentFragment() instanceof MusicFragment
                && ((MusicFragment) getParentFragment()).handleMenuItem(item.getItemId())) {
            return true;
        }
        return handleOwnOptionsItem(item.getItemId());
    }

    /**
     * Returns false for selection actions with nothing selected, so the item counts as unhandled;
     * all other handled paths return true.
     */
    private boolean handleOwnOptionsItem(int id) {
        switch (id) {
            case hdvideoplayer.videoplayer.xdplayer.R.id.select: {
                // Select mode is offered only when at least one song exists.
                if (null != songs && 0 != songs.size()) {
                    enterSelectMode();
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    return false;
                }
                break;
            }
            case hdvideoplayer.videoplayer.xdplayer.R.id.sort: {
                AnalyticsLogger.logEvent("MusicFragment", "Sort");
                // Holders let the dialog listeners change the mode and order before OK applies
                // them through SortOrderClickListener2; Cancel leaves the fragment's fields as
                // they were.
                final AppInfo.Holder<Integer> sortMode = new AppInfo.Holder<>(this.sortMode);
                // This packs the direction as a bit for the current mode. Descending with sortMode
                // 2 gives 1 << 2 = 4; ascending gives 0.
                final AppInfo.Holder<Integer> sortOrder = new AppInfo.Holder<>(this.sortAscending ? 0 : (1 << this.sortMode));
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(hdvideoplayer.videoplayer.xdplayer.R.string.sort_by);
                builder.setView(hdvideoplayer.videoplayer.xdplayer.R.layout.dialog_sort);
                builder.setPositiveButton(hdvideoplayer.videoplayer.xdplayer.R.string.ok, new SortOrderClickListener2(this, sortMode, sortOrder));
                builder.setNegativeButton(hdvideoplayer.videoplayer.xdplayer.R.string.cancel, null);
                AlertDialog dialog = builder.show();
                RadioGroup rgSortBy = (RadioGroup) dialog.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.sort_by);
                RadioGroup rgSortOrder = (RadioGroup) dialog.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.sort_by_order);
                RadioButton rbAsc = rgSortOrder.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.sort_by_asc);
                RadioButton rbDesc = rgSortOrder.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.sort_by_desc);
                SortDirectionListener orderListener = new SortDirectionListener(this, sortOrder, sortMode);
                rgSortBy.setOnCheckedChangeListener(new SortTypeListener(this, rbAsc, rbDesc, sortMode, rgSortOrder, sortOrder, orderListener));
                rgSortOrder.setOnCheckedChangeListener(orderListener);
                // The listeners are attached before this check, so when it changes the selection
                // the type listener runs and sets up the order buttons for the current mode.
                rgSortBy.check(AppConstants.SORT_OPTION_IDS[sortMode.value]);
                return true;
            }
            case hdvideoplayer.videoplayer.xdplayer.R.id.delete: {
                AnalyticsLogger.logEvent("MusicFragment", "Delete");
                // The confirm dialog does not delete anything itself; the positive button hands
                // off to RestoreItemsListener.
                if (null != selectedIds && 0 != selectedIds.size()) {
                    AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getActivity());
                    deleteDialog.setTitle(hdvideoplayer.videoplayer.xdplayer.R.string.delete_from_device);
                    deleteDialog.setMessage(hdvideoplayer.videoplayer.xdplayer.R.string.song_delete_permanently);
                    deleteDialog.setPositiveButton(hdvideoplayer.videoplayer.xdplayer.R.string.delete, new RestoreItemsListener(this));
                    deleteDialog.setNegativeButton(hdvideoplayer.videoplayer.xdplayer.R.string.cancel, null);
                    deleteDialog.show();
                } else {
                    return false;
                }

                break;
            }
            case hdvideoplayer.videoplayer.xdplayer.R.id.playNext: {
                AnalyticsLogger.logEvent("MusicFragment", "PlayNext");
                // Selected songs are collected in list order, not in the order they were checked,
                // and are inserted after the current track; without a player or playlist nothing
                // happens and select mode stays on.
                if (null != selectedIds && 0 != selectedIds.size()) {
                    if (null != selectedIds && 0 != selectedIds.size() && null != PlaybackManager.getInstance()
                            && null != PlaybackManager.getInstance().playlist) {
                        ArrayList<VideoPlayListBean> songList = new ArrayList<>();
                        for (int i = 0; i < songs.size(); i++) {
                            VideoPlayListBean songInfo = songs.get(i);
                            if (selectedIds.contains(songInfo.title)) {
                                songList.add(songInfo);
                            }
                        }
                        MediaFileUtils.showQueueAddedToast(((SingleFragmentActivity) getActivity()).toolbar,
                                PlaybackManager.getInstance().insertNextAll(songList));
                        exitSelectMode();
                    }
                } else {
                    return false;
                }

                break;
            }
            case hdvideoplayer.videoplayer.xdplayer.R.id.add_to_playlist: {
                AnalyticsLogger.logEvent("MusicFragment", "AddToPlayList");
                if (null != selectedIds && 0 != selectedIds.size()) {
                    showAddToPlaylistDialog();
                } else {
                    return false;
                }
                break;
            }
            case hdvideoplayer.videoplayer.xdplayer.R.id.add_to_queue: {
                AnalyticsLogger.logEvent("MusicFragment", "AddToQueue");
                // Same collection as play-next, but the songs are appended to the end of the
                // playing queue instead.
                if (null != selectedIds && 0 != selectedIds.size()) {
                    if (null != selectedIds && 0 != selectedIds.size() && null != PlaybackManager.getInstance()
                            && null != PlaybackManager.getInstance().playlist) {
                        ArrayList<VideoPlayListBean> songList = new ArrayList<>();
                        for (int i = 0; i < songs.size(); i++) {
                            VideoPlayListBean songInfo = songs.get(i);
                            if (selectedIds.contains(songInfo.title)) {
                                songList.add(songInfo);
                            }
                        }
                        MediaFileUtils.showQueueAddedToast(((SingleFragmentActivity) getActivity()).toolbar,
                                PlaybackManager.getInstance().enqueueAll(songList));
                        exitSelectMode();
                    }
                } else {
                    return false;
                }

                break;
            }
            case hdvideoplayer.videoplayer.xdplayer.R.id.property: {
                AnalyticsLogger.logEvent("MusicFragment", "Info");
                if (null != selectedIds && 0 != selectedIds.size()) {
                    if (isActive()) {
                        // One selected song opens its own details dialog; several selected songs
                        // get a summary of their count and total size.
                        if (selectedIds.size() == 1) {
                            for (int i = 0; i < songs.size(); i++) {
                                if (selectedIds.get(0).equals(songs.get(i).title)) {
                                    DialogHelper.showMusicPropertiesDialog(getActivity(), songs.get(i));
                                    break;
                                }
                            }
                        } else {
                            // Sizes are summed from mediaFiles by path, so three files of 1,000,
                            // 2,000 and 500 bytes give 3,500, shown with US grouping as "3,500
                            // bytes" after the formatted size.
                            long totalSize = 0;
                            if (null != mediaFiles) {
                                for (MediaFileInfo item : mediaFiles) {
                                    if (selectedIds.contains(item.path)) {
                                        totalSize += item.size;
                                    }
                                }
                            }
                            View view = LayoutInflater.from(getActivity()).inflate(hdvideoplayer.videoplayer.xdplayer.R.layout.layout_property_mutil, null, false);
                            TextView songCountView = view.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.value_contains);
                            songCountView.setText(getString(hdvideoplayer.videoplayer.xdplayer.R.string.count_songs, selectedIds.size()));
                            TextView textView = view.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.value_size);
                            textView.setText(String.format(Locale.ENGLISH, "%s (%s bytes)",
                                    AppInfo.formatFileSize(totalSize), NumberFormat.getNumberInstance(Locale.US).format(totalSize)));
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(hdvideoplayer.videoplayer.xdplayer.R.string.properties);
                            builder.setView(view);
                            builder.setPositiveButton(hdvideoplayer.videoplayer.xdplayer.R.string.ok, null);
                            builder.show();
                        }
                    }
                } else {
                    return false;
                }
                break;
            }
            case hdvideoplayer.videoplayer.xdplayer.R.id.share: {
                AnalyticsLogger.logEvent("MusicFragment", "Share");
                if (null == selectedIds || 0 == selectedIds.size()) {
                    return false;
                }
                // Every selected path is shared with the generic audio MIME type.
                if (selectedIds.size() != 0) {
                    PromoAds.shareFiles(getActivity(), selectedIds, null, "audio/*");
                }
                break;
            }
            case android.R.id.home:
                // Home closes the selection first; only in folder mode does it act as back, and
                // the library view ignores it.
                if (selectMode) {
                    exitSelectMode();
                } else if (isFiltered) {
                    getActivity().onBackPressed();
                }
                break;
        }
        return true;
    }

    /**
     * Stores the records first so they survive a call made before the view exists; with a view it
     * rebuilds the bean list and a fresh adapter each time.
     */
    public void setSongs(ArrayList<MediaFileInfo> songs) {
        mediaFiles = songs;
        if (!isActive() || rootView == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.songs = MediaFileUtils.toPlayListBeans(songs);
        adapter = new SongAdapter();
        recyclerView.setAdapter(adapter);
        if (this.songs != null && !this.songs.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            if (emptyView != null) emptyView.setVisibility(View.GONE);
        } else {
            // An empty list hides the recycler but keeps its layout space, and the empty view is
            // held back while the parent is still scanning.
            recyclerView.setVisibility(View.INVISIBLE);
            if (!isParentActive()) {
                showEmptyView();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a FileExplorerActivity, since the billing state is read from
        // it here.
        premiumState = ((FileExplorerActivity) getActivity()).billingManager.state;
        View view = inflater.inflate(hdvideoplayer.videoplayer.xdplayer.R.layout.music_fragment, container, false);
        rootView = view;
        recyclerView = view.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.recycle_list);

        refreshLayout = view.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.SwipeRefreshLayout);
        // Folder mode has no pull-to-refresh; nulling the field makes every later refresh call
        // skip it.
        if (isFiltered) {
            refreshLayout.setEnabled(false);
            refreshLayout = null;
        } else {
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(
                    hdvideoplayer.videoplayer.xdplayer.R.color.refresh_color_1,
                    hdvideoplayer.videoplayer.xdplayer.R.color.refresh_color_1,
                    hdvideoplayer.videoplayer.xdplayer.R.color.refresh_color_3);
        }

        // Applies data that arrived before the view existed, such as the folder list built in
        // onCreate.
        if (mediaFiles != null) {
            setSongs(mediaFiles);
        }

        setHasOptionsMenu(true);

        if (null == selectedIds) {
            selectedIds = new ArrayList<>();
        }

        // Each new view starts with an empty selection even if the list object is reused.
        selectedIds.clear();

        // Without premium, the fragment joins the banner pool's waiting list (left again in
        // onDestroyView), reuses the pool's current banner if it has loaded, and otherwise builds
        // its own ad view so the ad row is present from the first layout.
        if (!premiumState.adsRemoved) {
            BannerPool.getInstance().waiting.add(this);
            ThemedBannerSlot slot = BannerPool.getInstance().getCurrent();
            if (null != slot && slot.isLoaded()) {
                adView = slot.container;
            }
            if (null == adView) {
                adView = AdViewFactory.createAdView(AppContextWrapper.appContext, hdvideoplayer.videoplayer.xdplayer.R.layout.music_list_ad);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isFiltered) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Rebinds every row; ignored when the fragment is not active or no adapter exists yet.
     */
    @Override
    public void refreshList() {
        if (isActive() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void dismissProgress() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * Starts a DeleteTask for the given paths and defines what happens on start, success, failure
     * and a permission request.
     */
    public void deleteSongs(HashSet<String> ids) {
        if (!isActive()) return;
        ArrayList<String> paths = new ArrayList<>(ids);
        // The cleanup reads pendingDeleteIds rather than the ids argument, so that set must hold
        // the same paths until this runs.
        final Runnable onDeleted = new Runnable() {
            @Override
            public void run() {
                if (!isActive()) {
                    return;
                }
                dismissProgress();
                if (null != PlaybackManager.getInstance()) {
                    // Playback is stopped first when the playing song is among the deleted ones,
                    // then all deleted paths are dropped from the player's list.
                    if (pendingDeleteIds.contains(PlaybackManager.getInstance().currentPath)) {
                        PlaybackManager.getInstance().stop(getActivity(), true);
                    }
                    PlaybackManager.getInstance().removeDeleted(pendingDeleteIds);
                }

                for (Iterator<VideoPlayListBean> iterator = songs.iterator();
                        iterator.hasNext(); ) {
                    VideoPlayListBean playListBean = iterator.next();
                    if (pendingDeleteIds.contains(playListBean.title)) {
                        iterator.remove();
                    }
                }
                if (mediaFiles != null) {
                    for (Iterator<MediaFileInfo> it = mediaFiles.iterator(); it.hasNext(); ) {
                        if (pendingDeleteIds.contains(it.next().path)) {
                            it.remove();
                        }
                    }
                }
                // Each deleted path is rescanned and announced in its own event carrying the full
                // list; a folder instance that did the delete also receives these, but its loops
                // then find nothing left to remove.
                for (String path : MusicFragment2.this.pendingDeleteIds) {
                    MediaFileUtils.scanFile(getActivity(), path);
                    EventBus.getDefault().post(new MusicDeleteEvent(path, new ArrayList<>(pendingDeleteIds)));
                }

                adapter.notifyDataSetChanged();
                // With the last song gone, the list is swapped for the empty view.
                if (songs.size() == 0) {
                    showEmptyView();
                    recyclerView.setVisibility(View.INVISIBLE);
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.showHintPopup(((SingleFragmentActivity) getActivity()).toolbar, 0, 0,
                                getResources().getString(pendingDeleteIds.size() > 1
                                        ? hdvideoplayer.videoplayer.xdplayer.R.string.songs_deleted
                                        : hdvideoplayer.videoplayer.xdplayer.R.string.song_deleted, pendingDeleteIds.size()));
                    }
                });
                // Cleared only after the popup text has been built from its size, so one path
                // picks the singular message and two or more the plural.
                MusicFragment2.this.pendingDeleteIds.clear();
                if (selectMode) {
                    exitSelectMode();
                }
                // Flags the parent so other tabs know the library changed.
                if (getParentFragment() instanceof MusicFragment) {
                    ((MusicFragment) getParentFragment()).needsTabRefresh = true;
                }
            }
        };

        deleteTask = new DeleteTask(paths, new DeleteTask.DeleteCallback() {
            @Override
            public void onStart() {
                if (!isActive()) {
                    return;
                }
                if (isActive()) {
                    // One progress dialog is created lazily and reused across deletes; it cannot
                    // be cancelled, so the list stays unchanged until the task reports back.
                    if (progressDialog == null) {
                        progressDialog = new TintedProgressDialog(getActivity());
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminate(true);
                    }
                    progressDialog.setMessage(
                            getResources().getString(hdvideoplayer.videoplayer.xdplayer.R.string.delete) + "...");
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess() {
                // The task reference is dropped before the cleanup runs, since nothing more will
                // come back from this task.
                deleteTask = null;
                onDeleted.run();
            }

            @Override
            public void onFailure() {
                deleteTask = null;
                if (!isActive()) {
                    return;
                }
                dismissProgress();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(hdvideoplayer.videoplayer.xdplayer.R.string.delete_failed);
                builder.setMessage(hdvideoplayer.videoplayer.xdplayer.R.string.delete_failed_cant_write);
                builder.setPositiveButton(hdvideoplayer.videoplayer.xdplayer.R.string.ok, null);
                builder.show();
                // After a failure the pending set is emptied so the next delete starts clean; the
                // list itself is left as it was.
                MusicFragment2.this.pendingDeleteIds.clear();
            }

            @Override
            public void onPermissionRequired() {
                if (!isActive()) {
                    return;
                }
                dismissProgress();
                // Permission is requested under the code that onActivityResult checks, which sends
                // the answer back to this same task.
                if (null != deleteTask) {
                    deleteTask.requestPermission(MusicFragment2.this, 51875);
                }
            }
        });
        deleteTask.start(true);
    }

    /**
     * Shows the live count in the title and a close icon, then rebuilds the menu so the selection
     * actions appear.
     */
    public void enterSelectMode() {
        selectMode = true;
        ((FileExplorerActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(hdvideoplayer.videoplayer.xdplayer.R.string.n_selected, selectedIds.size()));
        ((FileExplorerActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(hdvideoplayer.videoplayer.xdplayer.R.drawable.ic_close_round);
        ((FileExplorerActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((FileExplorerActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        getActivity().invalidateOptionsMenu();

        // Pull-to-refresh is turned off so a swipe cannot start a rescan while rows are checked.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The playback callback is registered here and removed in onDetach, so row highlights
        // follow the player only while attached.
        PlaybackManager svc = PlaybackManager.getInstance();
        if (svc != null) {
            svc.registerCallback(this);
        }
    }

    /**
     * Undoes enterSelectMode: clears the selection, re-enables refresh if it exists, restores the
     * toolbar and menu, and rebinds rows so the checkboxes go away.
     */
    public void exitSelectMode() {
        selectMode = false;
        selectedIds.clear();

        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        updateToolbar();
        getActivity().invalidateOptionsMenu();

        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean consumeBackPress() {
        // Back closes a selection first; the library view then finishes the activity, while folder
        // mode returns false and leaves back handling to the activity.
        if (selectMode) {
            exitSelectMode();
            return true;
        } else if (!isFiltered) {
            if (getActivity() != null) {
                getActivity().finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        // Set before super so that visibility callbacks that follow already see the fragment as
        // resumed.
        visible = true;
        if (isFiltered) {
            FileExplorerActivity.pendingPath = "MusicFragment";
            FragmentActivity activity = getActivity();
            // Folder mode hides the explorer's bottom tabs and makes this fragment the activity's
            // back handler.
            if (activity instanceof FileExplorerActivity) {
                ((FileExplorerActivity) activity).setBottomTabsHidden(true);
                ((FileExplorerActivity) getActivity()).backPressHandler = this;
            }
        }

        super.onResume();

        updateToolbar();

        if (refreshLayout != null && isParentActive()) {
            // The spinner is started after layout, and the condition is checked again inside
            // because the scan may have ended before the post runs.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (null != refreshLayout && isParentActive()) {
                        refreshLayout.setRefreshing(true);
                    }
                }
            });
        }

        // A folder instance refreshes the banner on every resume; the library tab does so only
        // when it is the visible tab.
        if (isFiltered || getUserVisibleHint()) {
            if (!premiumState.adsRemoved) {
                BannerPool.getInstance().refreshAd();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicDel(MusicDeleteEvent p_event) {
        if (!isFiltered) {
            return;
        }
        if (null == p_event.path) {
            return;
        }
        if (songs != null) {
            for (Iterator<VideoPlayListBean> iterator = songs.iterator(); iterator.hasNext(); ) {
                if (p_event.path.equalsIgnoreCase(iterator.next().title)) {
                    iterator.remove();
                }
            }
        }
        if (mediaFiles != null) {
            for (Iterator<MediaFileInfo> iterator = mediaFiles.iterator(); iterator.hasNext(); ) {
                if (p_event.path.equalsIgnoreCase(iterator.next().path)) {
                    iterator.remove();
                }
            }
        }
        if (null == rootView) {
            return;
        }
        if (null != songs && !songs.isEmpty()) {
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // With no songs left the empty view is shown; the recycler's own visibility is not
            // changed here.
            showEmptyView();
        }
    }

    @Override
    public void onPause() {
        // Cleared before super so nothing after this point treats the fragment as visible; any
        // selection is dropped and the spinner stopped.
        visible = false;
        super.onPause();
        if (selectMode) {
            exitSelectMode();
        }
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment leaves the banner pool and detaches the ad view from its parent, so a
        // pooled banner can be placed in another list.
        BannerPool.getInstance().waiting.remove(this);
        View v = adView;
        adView = null;
        Views.removeFromParent(v);
        refreshLayout = null;
        rootView = null;
        emptyView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PlaybackManager svc = PlaybackManager.getInstance();
        if (svc != null) {
            svc.unregisterCallback(this);
        }
    }

    /**
     * Each playback change rebinds all rows so the playing song's color and bar follow the player.
     */
    @Override
    public void onPlaybackStarted() {
        if (isActive() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStateChanged() {
        if (isActive() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaybackStopped() {
        if (isActive() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProgressChanged(long currentPosition) {
    }

    @Override
    public boolean wantsUpdates() {
        // This fragment does nothing in onProgressChanged, and returns false here.
        return false;
    }

    /**
     * Holds one song row's views; dateView is filled only in folder mode, and moreButton and
     * checkBox swap with select mode.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView artistView;
        public final View moreButton;
        public final BarView barView;
        public final AppCompatCheckBox checkBox;
        public final View rateView;
        public final View typeView;
        public final TextView dateView;

        public SongViewHolder(final View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.music_name);
            artistView = (TextView) itemView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.artist);
            moreButton = itemView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.more);
            checkBox = (AppCompatCheckBox) itemView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.checkbox);
            barView = (BarView) itemView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.barview);
            rateView = itemView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.rate);
            typeView = itemView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.type);
            dateView = itemView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.video_size_or_date);
        }

    }

    /**
     * Holds the shuffle header row that shows the song count and plays the whole list when tapped.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView countView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            countView = itemView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.item_count);
        }
    }

    /**
     * Lays out the ad row (when adView is set), the header, then one row per song; it also handles
     * row, checkbox and more-button clicks, using view tags that hold song indexes.
     */
    public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

        public View.OnClickListener moreClickListener;
        /**
         * Date formats for the folder view's date text; currentYear is read once when the adapter
         * is built, and a new adapter is built on each setSongs.
         */
        public final SimpleDateFormat SIMPLE_DATE_FORMAT_YEAR = new SimpleDateFormat("yyyy");
        public final SimpleDateFormat SIMPLE_DATE_FORMAT_DATE = new SimpleDateFormat("MM-dd");
        public final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
        public final String currentYear;

        public final MusicFragment2 fragment = MusicFragment2.this;

        SongAdapter() {
            // A single listener handles every action in the more sheet; each action view's tag
            // tells it which song was tapped.
            moreClickListener = new ItemMenuClickListener(this, MusicFragment2.this);
            currentYear = SIMPLE_DATE_FORMAT_YEAR.format(new Date(System.currentTimeMillis()));
        }

        // Type 2 is the ad row (first, when an ad is present), type 1 the shuffle header.
        @Override
        public int getItemViewType(int position) {
            // With an ad, position 1 maps to 0 here and so becomes the header.
            if (adView != null && position == 0) {
                return 2;
            }
            if (adView != null && position > 0) position--;
            if (position == 0) {
                return 1;
            }
            return super.getItemViewType(position);
        }

        // Songs plus the header row and, if present, the ad row.
        @Override
        public int getItemCount() {
            // For example 5 songs with an ad give 7 rows, without an ad 6, and an empty list gives
            // 0 so neither the header nor the ad appears.
            int count = (null == songs) ? 0 : songs.size();
            if (count > 0 && adView != null) count++;
            return count > 0 ? count + 1 : count;
        }

        @Override
        public long getItemId(int position) {
            // With an ad, positions above 0 get position minus one and the ad row gets the last
            // index; with 5 songs and an ad, position 0 gets id 6 and position 3 gets id 2.
            if (adView == null) return position;
            if (position < 0) return position;
            if (position > 0) position--;
            else position = getItemCount() - 1;
            return position;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(hdvideoplayer.videoplayer.xdplayer.R.layout.header_shuffle_all, parent, false));
            }
            if (viewType == 2) {
                return new AdContainerHolder(LayoutInflater.from(parent.getContext()).inflate(hdvideoplayer.videoplayer.xdplayer.R.layout.music_list_ad_container, parent, false));
            }
            return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(hdvideoplayer.videoplayer.xdplayer.R.layout.music_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Header and ad rows return early, so only song rows reach the index maths below.
            if (viewHolder instanceof HeaderViewHolder) {
                HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
                holder.countView.setText(getResources().getString(hdvideoplayer.videoplayer.xdplayer.R.string.repeat_shuffle)
                        + " " + songs.size());
                viewHolder.itemView.setOnClickListener(this);
                return;
            } else if (viewHolder instanceof AdContainerHolder) {
                AdContainerHolder holder = (AdContainerHolder) viewHolder;
                holder.bindAdView(adView);
                return;
            }
            // The row index becomes a song index in two steps: with an ad, adapter position 2
            // drops to 1, and position - 1 then gives song 0; without an ad, position 1 gives song
            // 0.
            if (adView != null && position > 0) {
                position--;
            }
            SongViewHolder holder = (SongViewHolder) viewHolder;
            VideoPlayListBean songInfo = songs.get(position - 1);
            // The row matching the player's current path is highlighted; its bar animates only
            // while playing and is flagged stopped when paused.
            if (null != PlaybackManager.getInstance().currentPath
                    && PlaybackManager.getInstance().currentPath.equals(songInfo.title)) {
                holder.titleView.setTextColor(ColorUtils.resolveColorAttr(getActivity(), hdvideoplayer.videoplayer.xdplayer.R.attr.colorAccentLight));
                holder.barView.setVisibility(View.VISIBLE);
                if (PlaybackManager.getInstance().isPlaying()) {
                    holder.barView.start();
                } else {
                    holder.barView.stopped = true;
                }
            } else {
                holder.titleView.setTextColor(ColorUtils.resolveColorAttr(getActivity(), hdvideoplayer.videoplayer.xdplayer.R.attr.homeTextColor));
                holder.barView.stopped = true;
                holder.barView.setVisibility(View.GONE);
            }

            // Lossless files show the type badge, while files with a width of at least 320 that
            // are not lossless show the rate badge; a visible badge adds 32dp of right padding so
            // the title does not run under it.
            holder.rateView.setVisibility(songInfo.width >= 320 && !MediaFileUtils.isLosslessAudio(songInfo.title) ? View.VISIBLE : View.GONE);
            holder.typeView.setVisibility(MediaFileUtils.isLosslessAudio(songInfo.title) ? View.VISIBLE : View.GONE);
            holder.titleView.setText(songInfo.path);
            holder.titleView.setPadding(0, 0, holder.rateView.getVisibility() == View.VISIBLE ||
                    holder.typeView.getVisibility() == View.VISIBLE ? DensityUtil.dpToPx(getActivity(), 32.0F) : 0, 0);
            holder.artistView.setText(songInfo.subtitlePath);

            // Every tag set here is the song index, which onClick and onLongClick use to look
            // songs up.
            if (selectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(selectedIds.contains(songInfo.title));
                holder.checkBox.setOnClickListener(this);
                holder.checkBox.setTag(position - 1);
                holder.moreButton.setTag(null);
                holder.moreButton.setOnClickListener(null);
                holder.moreButton.setVisibility(View.GONE);
            } else {
                holder.moreButton.setVisibility(View.VISIBLE);
                holder.moreButton.setTag(position - 1);
                holder.moreButton.setOnClickListener(this);
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setOnClickListener(null);
                holder.checkBox.setTag(null);
            }
            viewHolder.itemView.setTag(position - 1);
            viewHolder.itemView.setOnClickListener(this);
            viewHolder.itemView.setOnLongClickListener(this);

            // Only folder mode goes on to show the extra text chosen by sort mode; the library
            // view leaves dateView alone.
            if (!isFiltered) {
                return;
            }

            if (!selectMode) {
                if (sortMode == 1) {
                    holder.dateView.setVisibility(View.VISIBLE);
                    // A value that falls in the current year shows only month and day, such as
                    // "03-14"; any other year shows the full "yyyy-MM-dd".
                    if (SIMPLE_DATE_FORMAT_YEAR.format(
                            new Date(songInfo.duration)).equals(currentYear)) {
                        holder.dateView.setText(SIMPLE_DATE_FORMAT_DATE.format(new Date(songInfo.duration)));
                    } else {
                        holder.dateView.setText(SIMPLE_DATE_FORMAT.format(new Date(songInfo.duration)));
                    }
                } else if (sortMode == 2) {
                    holder.dateView.setVisibility(View.VISIBLE);
                    holder.dateView.setText(AppInfo.formatFileSize(songInfo.size));
                } else if (sortMode == 3) {
                    holder.dateView.setVisibility(View.VISIBLE);
                    holder.dateView.setText(DurationFormatter.formatDuration(songInfo.lastModified));
                } else {
                    holder.dateView.setVisibility(View.GONE);
                }
            } else {
                holder.dateView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // A checkbox click reads the new checked state and adds or removes that song's key,
            // then refreshes the "n selected" title.
            if (view instanceof AppCompatCheckBox) {
                if (((AppCompatCheckBox) view).isChecked()) {
                    selectedIds.add(songs.get((Integer) view.getTag()).title);
                } else {
                    selectedIds.remove(songs.get((Integer) view.getTag()).title);
                }
                String selectText = getResources().getString(hdvideoplayer.videoplayer.xdplayer.R.string.n_selected, selectedIds.size());
                ((FileExplorerActivity) getActivity()).getSupportActionBar().setTitle(selectText);
            } else if (view.getId() == hdvideoplayer.videoplayer.xdplayer.R.id.more) {
                if (view.getTag() != null) {
                    // Records which song opened the sheet for the playlist picker, and tags each
                    // action view with the same index.
                    clickedPosition = (Integer) view.getTag();
                    View v = View.inflate(getActivity(), hdvideoplayer.videoplayer.xdplayer.R.layout.music_frag_item_more, null);
                    moreDialog = DialogHelper.showBottomSheet(getActivity(), v, null);
                    titleView = v.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.title);
                    titleView.setText(songs.get((Integer) view.getTag()).path);

                    View playNext = v.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.playNext);
                    playNext.setTag(view.getTag());
                    playNext.setOnClickListener(moreClickListener);

                    View addPlaylist = v.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.add_to_playlist);
                    addPlaylist.setTag(view.getTag());
                    addPlaylist.setOnClickListener(moreClickListener);

                    View addQueue = v.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.add_to_queue);
                    addQueue.setTag(view.getTag());
                    addQueue.setOnClickListener(moreClickListener);

                    View delete = v.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.delete);
                    delete.setTag(view.getTag());
                    delete.setOnClickListener(moreClickListener);

                    View share = v.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.share);
                    share.setTag(view.getTag());
                    share.setOnClickListener(moreClickListener);

                    View property = v.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.property);
                    property.setTag(view.getTag());
                    property.setOnClickListener(moreClickListener);

                    View edit = v.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.edit);
                    // The edit action is shown only when the first package in
                    // PromoAds.packageNames is installed and enabled.
                    if (AppInfo.isAppEnabled(AppContextWrapper.appContext, PromoAds.packageNames[0])) {
                        edit.setTag(view.getTag());
                        edit.setOnClickListener(moreClickListener);
                    } else {
                        edit.setVisibility(View.GONE);
                    }

                }
                // Returns before the final rebind, since opening the sheet changes no row.
                return;
            } else if (view.getTag() == null) {
                ArrayList<VideoPlayListBean> songList = new ArrayList<>(songs);
                ScanState.scanCounter = -1;
                PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.appContext).edit().putInt("sKrMspmkr", 1).apply();
                PlaybackManager.getInstance().play(getActivity(), songList,
                        getResources().getString(hdvideoplayer.videoplayer.xdplayer.R.string.playing_queue), -1);
            } else {
                int position = (Integer) view.getTag();
                // Outside select mode a row tap plays a copy of the whole list starting at that
                // song; in select mode it toggles that song's key instead.
                if (!selectMode) {
                    ArrayList<VideoPlayListBean> songList = new ArrayList<>(songs);
                    ScanState.scanCounter = -1;
                    PlaybackManager.getInstance().play(getActivity(), songList,
                            getResources().getString(hdvideoplayer.videoplayer.xdplayer.R.string.playing_queue), position);
                } else {
                    String filePath = songs.get(position).title;
                    if (selectedIds.contains(filePath)) {
                        selectedIds.remove(filePath);
                    } else {
                        selectedIds.add(filePath);
                    }
                    ((FileExplorerActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(hdvideoplayer.videoplayer.xdplayer.R.string.n_selected, selectedIds.size()));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public boolean onLongClick(View v) {
            // The long-pressed song is added before entering select mode, so the title count shown
            // by enterSelectMode already includes it.
            int position = (Integer) v.getTag();
            if (!selectedIds.contains(songs.get(position).title)) {
                selectedIds.add(songs.get(position).title);
            }
            adapter.notifyDataSetChanged();
            enterSelectMode();
            return true;
        }

    }

}
