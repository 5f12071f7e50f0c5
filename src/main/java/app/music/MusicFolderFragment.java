/*
 * Lists the folders that hold the device's audio files, with a count per folder, and runs bulk
 * actions (add to playlist, queue, play next, share, hide, delete) on the folders the user
 * selects. A list of MediaFileInfo reaches updateFolders, which groups it into sorted FolderItem
 * rows that FolderAdapter draws, with an optional ad row on top. Checkbox changes fill
 * selectedPaths, and each bulk action resolves those folder paths back to files through
 * getSelectedFiles, against the shared MediaLibrary list. onCreate must run before onCreateView,
 * which attaches the adapter and sets userState and toolbarHelper; the selection and title methods
 * read those fields afterwards.
 */
package app.music;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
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
import app.dialog.ActionPopup;
import app.util.AnalyticsLogger;
import app.util.AppInfo;
import app.util.ColorUtils;
import app.util.DeleteTask;
import app.util.DialogHelper;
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
import com.bridania.xdplayer.service.PlaybackManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mopub.common.util.Views;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Pull-to-refresh is forwarded to the parent fragment, and back presses are consumed while a
 * selection is active.
 */
public class MusicFolderFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, AdListener<ThemedBannerSlot>, SingleFragmentActivity.BackPressHandler {

    /**
     * Set only by enterSelectionMode and exitSelectionMode; it decides which menu is inflated, how
     * rows are bound and what back and home do.
     */
    public boolean selectionMode;
    /**
     * Holds folder paths in the same form as MediaFileInfo.folderPath and FolderItem.path, so both
     * can be matched against it; it is cleared on entering and leaving selection mode.
     */
    public Set<String> selectedPaths = new HashSet<>();
    /**
     * Rebuilt by refreshPlayList right before each bulk action; the playlist handlers clear and
     * null it once its items have been handed over.
     */
    public ArrayList<VideoPlayListBean> playList;
    public View emptyView;
    /**
     * Stays null until updateFolders receives a non-null list; otherwise it is kept sorted by
     * path, and the adapter reads it directly.
     */
    public List<FolderItem> folders;
    public FolderAdapter folderAdapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The host activity's support ActionBar, assigned in onCreateView; the selection methods
     * dereference it without a null check.
     */
    public ActionBar toolbarHelper;
    /**
     * Lets updateFolders store data before a view exists and touch the adapter and empty view only
     * once the view is built.
     */
    public boolean viewCreated;
    /**
     * When non-null, every folder row moves down by one adapter position to make room for the ad
     * row.
     */
    public View adView;
    public BottomSheetDialog popupDialog;
    public PurchaseManager.PurchaseState userState;
    /**
     * Kept so that onActivityResult can hand the matching result to the running deletion.
     */
    public DeleteTask deleteTask;
    /**
     * Only dismissed in this class, by dismissProgress, which allows it to be null.
     */
    public TintedProgressDialog progressDialog;

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        if (z) {
            FileExplorerActivity.pendingPath = "MusicFolder";
            if (!userState.adsRemoved) {
                BannerPool.getInstance().refreshAd();
            }
        } else if (selectionMode) {
            exitSelectionMode();
        }
    }

    /**
     * Returns the library files whose folder is selected, never null; it is empty when nothing is
     * selected or the library list is missing or empty. With z false the files keep the library's
     * order. With z true they are sorted by the saved sort preference, and when several folders
     * are selected each folder is sorted on its own. Example: selecting /a and /b with files
     * interleaved in the library gives all of /a's files sorted, then all of /b's, in the
     * TreeMap's key order.
     */
    public final ArrayList<MediaFileInfo> getSelectedFiles(boolean z) {
        ArrayList<MediaFileInfo> arrayList = new ArrayList<>();
        Set<String> set = this.selectedPaths;
        if (set != null && !set.isEmpty()) {
            ArrayList<MediaFileInfo> audioFiles = MediaLibrary.instance.getMediaList();
            if (audioFiles != null && !audioFiles.isEmpty()) {
                // Unsorted requests and single-folder requests need no grouping, so one filtering
                // pass is enough.
                if (!z || this.selectedPaths.size() == 1) {
                    for (MediaFileInfo mediaFileInfo : audioFiles) {
                        if (this.selectedPaths.contains(mediaFileInfo.folderPath)) {
                            arrayList.add(mediaFileInfo);
                        }
                    }
                    if (z) {
                        // Reads the same preference key as the multi-folder branch, so one folder
                        // sorts the same way as a group does.
                        AppExecutors.sortMediaFiles(arrayList, PrefsHelper.getInt("XnoJR7Y7", 0), true);
                    }
                } else {
                    // Sort each folder's files separately, folders in path order
                    TreeMap treeMap = new TreeMap(StringComparator.INSTANCE);
                    for (MediaFileInfo mediaFileInfo2 : audioFiles) {
                        if (this.selectedPaths.contains(mediaFileInfo2.folderPath)) {
                            List list = (List) treeMap.get(mediaFileInfo2.folderPath);
                            if (list == null) {
                                list = new ArrayList();
                                treeMap.put(mediaFileInfo2.folderPath, list);
                            }
                            list.add(mediaFileInfo2);
                        }
                    }
                    // The preference is read once and used for every group.
                    int i = PrefsHelper.getInt("XnoJR7Y7", 0);
                    Iterator it = treeMap.values().iterator();
                    while (it.hasNext()) {
                        List list2 = (List) it.next();
                        AppExecutors.sortMediaFiles(list2, i, true);
                        arrayList.addAll(list2);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Asks the parent MusicFragment to rescan media; when the parent is any other kind of fragment
     * or is absent, nothing happens.
     */
    public void notifyParentRefresh() {
        Fragment parent = getParentFragment();
        if (parent instanceof MusicFragment) {
            ((MusicFragment) parent).scanMedia();
        }
    }

    /**
     * str is a folder to preselect, such as the long-pressed row; null, from the menu, starts with
     * an empty selection. Pull-to-refresh is disabled so a rescan can't start during selection.
     * The title shows the count, for example 1 after a long press. Invalidating the options menu
     * makes onCreateOptionsMenu inflate the selection menu, and the data-set change rebinds rows
     * to show checkboxes.
     */
    public void enterSelectionMode(String str) {
        this.selectionMode = true;
        this.selectedPaths.clear();
        if (str != null) {
            this.selectedPaths.add(str);
        }
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
        this.toolbarHelper.setDisplayHomeAsUpEnabled(true);
        this.toolbarHelper.setDisplayShowHomeEnabled(true);
        this.toolbarHelper.setHomeAsUpIndicator(hdvideoplayer.videoplayer.xdplayer.R.drawable.ic_close_round);
        this.toolbarHelper.setTitle(this.getString(hdvideoplayer.videoplayer.xdplayer.R.string.n_selected, this.selectedPaths.size()));
        if (this.getActivity() != null) {
            this.getActivity().invalidateOptionsMenu();
        }
        this.folderAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one FolderItem per distinct folderPath, with its number of files. Example:
     * /sdcard/Music/a.mp3, /sdcard/Music/b.mp3 and /storage/X/Songs/c.mp3 give Music with 2 and
     * Songs with 1, and Songs is marked as SD card because it lies outside the external storage
     * root. A null argument sets folders to null, which the adapter counts as zero rows. Files
     * whose folderPath is null are skipped.
     */
    public void updateFolders(ArrayList<MediaFileInfo> arrayList) {
        ArrayList<FolderItem> arrayList2 = null;
        if (arrayList != null) {
            arrayList2 = new ArrayList<>();
            HashMap hashMap = new HashMap();
            Iterator<MediaFileInfo> it = arrayList.iterator();
            while (it.hasNext()) {
                MediaFileInfo next = it.next();
                String str = next.folderPath;
                if (str != null) {
                    // Each count lives in an AppInfo.Holder; a new holder holding the incremented
                    // value replaces the old one instead of changing it in place.
                    AppInfo.Holder holder = (AppInfo.Holder) hashMap.get(str);
                    if (holder != null) {
                        hashMap.put(str, new AppInfo.Holder(Integer.valueOf(((Integer) holder.value).intValue() + 1)));
                    } else {
                        hashMap.put(str, new AppInfo.Holder(1));
                    }
                }
            }
            // Lower-cased with a fixed locale so that the root-prefix test below ignores case.
            String lowerCase = Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase(Locale.ENGLISH);
            Iterator it2 = hashMap.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry entry = (Map.Entry) it2.next();
                String path = (String) entry.getKey();
                String name = "";
                if (path != null) {
                    // The display name is the text after the last slash; a path that ends in a
                    // slash gives an empty name.
                    int lastIndexOf = path.lastIndexOf(47);
                    if (lastIndexOf >= 0) {
                        name = path.substring(lastIndexOf + 1);
                    }
                }
                // Folders outside the primary external storage are shown as SD card folders
                arrayList2.add(new FolderItem(path, name, ((Integer) ((AppInfo.Holder) entry.getValue()).value).intValue(), !path.toLowerCase(Locale.ENGLISH).startsWith(lowerCase)));
            }
            // Orders rows through FolderItem.compareTo, that is, by full path using
            // AppExecutors.compareNames.
            Collections.sort(arrayList2);
        }
        this.folders = arrayList2;
        // Before the view exists only the list is stored; the adapter reads it when the view is
        // created later.
        if (this.viewCreated) {
            this.folderAdapter.notifyDataSetChanged();
            // getItemCount does not add the ad row when there are no folders, so an empty list
            // really reads as zero here.
            if (this.folderAdapter.getItemCount() != 0) {
                View view = this.emptyView;
                if (view != null) {
                    view.setVisibility(8);
                }
            } else if (!isParentInSelectMode()) {
                showEmptyView();
            }
        }
    }

    /**
     * In selection mode back only ends the selection. Otherwise getActivity() is finished. false is returned
     * only when getActivity() is null, so the press is not consumed.
     */
    @Override
    public boolean consumeBackPress() {
        if (this.selectionMode) {
            exitSelectionMode();
            return true;
        } else if (getActivity() == null) {
            return false;
        } else {
            getActivity().finish();
            return true;
        }
    }

    /**
     * Returns the parent MusicFragment's isRefreshing flag, or false when the parent is not a
     * MusicFragment; updateFolders and onResume use it to decide between a placeholder and the
     * refresh spinner.
     */
    public final boolean isParentInSelectMode() {
        Fragment parent = getParentFragment();
        return (parent instanceof MusicFragment) && ((MusicFragment) parent).isRefreshing;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Results for the delete task's request are handed back to it
        if (i == 51875) {
            DeleteTask deleteTask2 = this.deleteTask;
            // The result is dropped when no deletion is running or the deletion has no result
            // handler.
            if (!(deleteTask2 == null || deleteTask2.resultHandler == null)) {
                this.deleteTask.resultHandler.handleResult(i2, intent);
            }
        }
        // Runs for every request code, so results meant for the base class still reach it.
        super.onActivityResult(i, i2, intent);
    }

    /**
     * Undoes enterSelectionMode: it clears the selection, enables pull-to-refresh again and
     * restores the title. It dereferences toolbarHelper and userState, so it must run after
     * onCreateView has set them.
     */
    public void exitSelectionMode() {
        this.selectionMode = false;
        this.selectedPaths.clear();
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
        this.toolbarHelper.setDisplayHomeAsUpEnabled(false);
        this.toolbarHelper.setDisplayShowHomeEnabled(false);
        ActionBar actionBar = this.toolbarHelper;
        int i = hdvideoplayer.videoplayer.xdplayer.R.string.music;
        // The title depends on the purchase state: premium users see the premium string in place
        // of the music title.
        if (this.userState.adsRemoved) {
            i = hdvideoplayer.videoplayer.xdplayer.R.string.premium;
        }
        actionBar.setTitle(i);
        if (this.getActivity() != null) {
            this.getActivity().invalidateOptionsMenu();
        }
        // Rebinds all rows so the checkboxes go away and the per-row more buttons come back.
        this.folderAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates the placeholder on first use and adds it to the fragment's root, but only when that
     * root is a ViewGroup. Later calls just make it visible again. The hint text takes its color
     * from the theme attribute.
     */
    public void showEmptyView() {
        if (this.emptyView == null && (getView() instanceof ViewGroup)) {
            this.emptyView = LayoutInflater.from(this.getContext()).inflate(hdvideoplayer.videoplayer.xdplayer.R.layout.empty_layout_music_tab, (ViewGroup) getView(), false);
            ((TextView) this.emptyView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.empty_hint)).setTextColor(ColorUtils.resolveColorAttr(this.getContext(), hdvideoplayer.videoplayer.xdplayer.R.attr.homeSubTextColor));
            ((ViewGroup) getView()).addView(this.emptyView);
        }
        View view = this.emptyView;
        if (view != null && view.getVisibility() != 0) {
            this.emptyView.setVisibility(0);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (isActive() && (getActivity() instanceof FileExplorerActivity)) {
            Toolbar toolbar = ((FileExplorerActivity) getActivity()).toolbar;
            if (!(toolbar == null || toolbar.getMenu() == null)) {
                toolbar.getMenu().clear();
            }
        }
        if (this.selectionMode) {
            if (isActive() && (getActivity() instanceof FileExplorerActivity)) {
                ((FileExplorerActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(hdvideoplayer.videoplayer.xdplayer.R.drawable.ic_close_round);
            }
        } else if (isActive() && (getActivity() instanceof FileExplorerActivity)) {
            ((FileExplorerActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(null);
        }
        menuInflater.inflate(this.selectionMode ? hdvideoplayer.videoplayer.xdplayer.R.menu.music_folder_frag_select_mode : hdvideoplayer.videoplayer.xdplayer.R.menu.music_frag_toolbar_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Casts getActivity() straight to FileExplorerActivity, so this fragment only works when hosted
        // there.
        this.userState = ((FileExplorerActivity) getActivity()).billingManager.state;
        View inflate = layoutInflater.inflate(hdvideoplayer.videoplayer.xdplayer.R.layout.fragment_list_refresh, viewGroup, false);
        ((RecyclerView) inflate.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.recycler_view)).setLayoutManager(new LinearLayoutManager(AppContextWrapper.instance));
        ((RecyclerView) inflate.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.recycler_view)).setAdapter(this.folderAdapter);
        this.toolbarHelper = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
        this.toolbarHelper.setDisplayHomeAsUpEnabled(false);
        this.toolbarHelper.setDisplayShowHomeEnabled(false);
        this.refreshLayout = (SwipeRefreshLayout) inflate.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.SwipeRefreshLayout);
        // Re-enabled explicitly because a new view starts out of selection mode.
        this.refreshLayout.setEnabled(true);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeResources(hdvideoplayer.videoplayer.xdplayer.R.color.refresh_color_1, hdvideoplayer.videoplayer.xdplayer.R.color.refresh_color_2, hdvideoplayer.videoplayer.xdplayer.R.color.refresh_color_3);
        this.setHasOptionsMenu(true);
        if (!this.userState.adsRemoved) {
            // Registers with the banner pool; onDestroyView removes this registration again.
            BannerPool.getInstance().waiting.add(this);
            // A banner that has already loaded is reused as is; only when none is ready is a fresh
            // ad view built from the layout.
            ThemedBannerSlot slot = BannerPool.getInstance().getCurrent();
            if (slot != null && slot.isLoaded()) {
                this.adView = slot.container;
            }
            if (this.adView == null) {
                this.adView = AdViewFactory.createAdView(AppContextWrapper.appContext, hdvideoplayer.videoplayer.xdplayer.R.layout.music_list_ad);
            }
        }
        // Set last, after adView is known, so that updates from updateFolders count the ad row
        // from their first pass.
        this.viewCreated = true;
        return inflate;
    }

    /**
     * Collects the selected files, sorted, into playList and shows a bottom sheet of playlists to
     * add them to. With nothing to add no sheet appears and the selection stays. The selection is
     * ended as soon as the sheet is shown; playList is already captured, so the choice the user
     * makes later still uses it.
     */
    public final void addToPlaylist() {
        refreshPlayList();
        ArrayList<VideoPlayListBean> arrayList = this.playList;
        if (arrayList != null && !arrayList.isEmpty()) {
            RecyclerView recyclerView = new RecyclerView(getActivity(), null);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            FragmentActivity activity = getActivity();
            PlaylistPickerAdapter pickerAdapter = new PlaylistPickerAdapter(activity);
            pickerAdapter.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sheet is closed before the choice is acted on, including when the
                    // new-playlist dialog opens next.
                    if (MusicFolderFragment.this.popupDialog != null && MusicFolderFragment.this.popupDialog.isShowing()) {
                        MusicFolderFragment.this.popupDialog.dismiss();
                    }
                    if (view.getTag() != null) {
                        int intValue = ((Integer) view.getTag()).intValue();
                        // Position 1 creates a new playlist; existing playlists start at 2
                        if (intValue == 1) {
                            DialogHelper.showCreatePlaylistDialog(MusicFolderFragment.this.getActivity(), new DialogHelper.PlaylistNameListener() {
                                @Override
                                public void onNameConfirmed(AppCompatEditText appCompatEditText) {
                                    MusicFolderFragment musicFolderFragment = MusicFolderFragment.this;
                                    PlayListManager.PlayListBean playListBean = new PlayListManager.PlayListBean();
                                    ArrayList<VideoPlayListBean> items = new ArrayList<>();
                                    playListBean.name = appCompatEditText.getText().toString();
                                    // The new playlist is created only when there are items to put
                                    // in it; they are copied out first because playList is cleared
                                    // and nulled before they are added.
                                    if (musicFolderFragment.playList != null && musicFolderFragment.playList.size() != 0) {
                                        items.addAll(musicFolderFragment.playList);
                                        musicFolderFragment.playList.clear();
                                        musicFolderFragment.playList = null;
                                        PlayListManager.getInstance().createPlayList(playListBean);
                                        PlayListManager manager = PlayListManager.getInstance();
                                        Toolbar toolbar = ((SingleFragmentActivity) musicFolderFragment.getActivity()).toolbar;
                                        manager.showAddResult(manager.addItems(playListBean, items, true), toolbar);
                                    }
                                }
                            });
                            return;
                        }
                        MusicFolderFragment musicFolderFragment = MusicFolderFragment.this;
                        // Maps the row tag to a playlist index: tag 2 is index 0, the first
                        // playlist that getPlayLists returns.
                        int i = intValue - 2;
                        PlayListManager.PlayListBean playListBean = (PlayListManager.PlayListBean) PlayListManager.getInstance().getPlayLists().get(i);
                        if (musicFolderFragment.playList != null && musicFolderFragment.playList.size() != 0) {
                            // The items are added first; playList is cleared afterwards so it
                            // can't be added twice.
                            PlayListManager.getInstance().addItemsWithFeedback(playListBean, musicFolderFragment.playList, ((SingleFragmentActivity) musicFolderFragment.getActivity()).toolbar);
                            musicFolderFragment.playList.clear();
                            musicFolderFragment.playList = null;
                        }
                    }
                }
            };
            recyclerView.setAdapter(pickerAdapter);
            this.popupDialog = DialogHelper.showBottomSheet(getActivity(), recyclerView, null);
            exitSelectionMode();
        }
    }

    @Override
    public void onDestroyView() {
        this.viewCreated = false;
        this.refreshLayout = null;
        this.emptyView = null;
        super.onDestroyView();
        BannerPool.getInstance().waiting.remove(this);
        Views.removeFromParent(this.adView);
        this.adView = null;
    }

    /**
     * Appends the selected files, sorted, to the play queue and shows the count that enqueueAll
     * returns. With no player or no files nothing happens and the selection stays open.
     */
    public final void addToQueue() {
        refreshPlayList();
        ArrayList<VideoPlayListBean> arrayList = this.playList;
        if (arrayList != null && !arrayList.isEmpty() && PlaybackManager.getInstance().player != null) {
            MediaFileUtils.showQueueAddedToast(((SingleFragmentActivity) getActivity()).toolbar, PlaybackManager.getInstance().enqueueAll(this.playList));
            exitSelectionMode();
        }
    }

    /**
     * Like addToQueue, but inserts the files to play right after the current item, using
     * insertNextAll.
     */
    public final void playNext() {
        refreshPlayList();
        ArrayList<VideoPlayListBean> arrayList = this.playList;
        if (arrayList != null && !arrayList.isEmpty() && PlaybackManager.getInstance().player != null) {
            MediaFileUtils.showQueueAddedToast(((SingleFragmentActivity) getActivity()).toolbar, PlaybackManager.getInstance().insertNextAll(this.playList));
            exitSelectionMode();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (!isActive()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if ((parent instanceof MusicFragment) && ((MusicFragment) parent).handleMenuItem(menuItem.getItemId())) {
            return true;
        }
        switch (menuItem.getItemId()) {
            case hdvideoplayer.videoplayer.xdplayer.R.id.add_to_playlist:
                addToPlaylist();
                return true;
            case hdvideoplayer.videoplayer.xdplayer.R.id.add_to_queue:
                addToQueue();
                return true;
            case hdvideoplayer.videoplayer.xdplayer.R.id.delete:
                AnalyticsLogger.logEvent("MusicFolder", "Delete");
                if (!this.selectedPaths.isEmpty()) {
                    deleteFolders();
                }
                return true;
            case hdvideoplayer.videoplayer.xdplayer.R.id.hide:
                AnalyticsLogger.logEvent("MusicFolder", "Hide");
                if (!this.selectedPaths.isEmpty()) {
                    hideFolders();
                }
                return true;
            case hdvideoplayer.videoplayer.xdplayer.R.id.playNext:
                playNext();
                return true;
            case hdvideoplayer.videoplayer.xdplayer.R.id.select:
                AnalyticsLogger.logEvent("MusicFolder", "Select");
                enterSelectionMode(null);
                return true;
            case hdvideoplayer.videoplayer.xdplayer.R.id.share:
                AnalyticsLogger.logEvent("MusicFolder", "Share");
                if (!this.selectedPaths.isEmpty()) {
                    // The first call only sizes the list; the paths come from a second, unsorted
                    // pass. Both the file paths and the selected folder paths go to shareFiles
                    // with an audio MIME type.
                    ArrayList<String> arrayList = new ArrayList<>(this.getSelectedFiles(false).size());
                    Iterator it = this.getSelectedFiles(false).iterator();
                    while (it.hasNext()) {
                        arrayList.add(((MediaFileInfo) it.next()).path);
                    }
                    PromoAds.shareFiles(getActivity(), arrayList, this.selectedPaths, "audio/*");
                }
                return true;
            // The up arrow shows the close icon only in selection mode, so it ends the selection
            // there and is otherwise consumed without effect.
            case android.R.id.home:
                if (this.selectionMode) {
                    exitSelectionMode();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof SingleFragmentActivity) {
            ((SingleFragmentActivity) getActivity()).backPressHandler = null;
        }
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            this.refreshLayout.destroyDrawingCache();
            this.refreshLayout.clearAnimation();
        }
        if (this.selectionMode) {
            exitSelectionMode();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (!this.selectionMode) {
            PurchaseManager.PurchaseState purchaseState = this.userState;
            if (purchaseState == null || purchaseState.adsRemoved || !purchaseState.removeAdsAvailable) {
                MenuItem findItem = menu.findItem(hdvideoplayer.videoplayer.xdplayer.R.id.more);
                if (findItem != null) {
                    findItem.getSubMenu().removeItem(hdvideoplayer.videoplayer.xdplayer.R.id.remove_ad);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.logEvent("MusicFolder", "Refresh");
        notifyParentRefresh();
    }

    /**
     * Asks for confirmation before hiding the selected folders. On confirmation the set is saved
     * as hidden, and the folders' files and rows are removed from the shared library list and from
     * folders in place. Only then is the selection ended and the parent told to rescan, and a
     * success dialog follows.
     */
    public final void hideFolders() {
        if (isActive()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(hdvideoplayer.videoplayer.xdplayer.R.string.hide_dialog_title);
            builder.setMessage(hdvideoplayer.videoplayer.xdplayer.R.string.hide_dialog_desc);
            builder.setPositiveButton(hdvideoplayer.videoplayer.xdplayer.R.string.hide, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MusicFolderFragment musicFolderFragment = MusicFolderFragment.this;
                    new TreeMap<>().put("dirCount", String.valueOf(musicFolderFragment.selectedPaths.size()));
                    AnalyticsLogger.logEvent("MusicFolder", "Hide/Yes");
                    dialog.dismiss();
                    if (musicFolderFragment.isActive()) {
                        // hiddenPaths below is this same set, not a copy, so both removals must
                        // finish before exitSelectionMode clears it.
                        Set<String> set = musicFolderFragment.selectedPaths;
                        if (set != null) {
                            ScanListFragment.saveHiddenSet(set, true);
                            MediaLibrary library = MediaLibrary.instance;
                            Set<String> hiddenPaths = musicFolderFragment.selectedPaths;
                            ArrayList<MediaFileInfo> audioFiles = library.mediaList;
                            if (audioFiles != null) {
                                audioFiles.size();
                                Iterator<MediaFileInfo> fileIterator = library.mediaList.iterator();
                                while (fileIterator.hasNext()) {
                                    if (hiddenPaths.contains(fileIterator.next().folderPath)) {
                                        fileIterator.remove();
                                    }
                                }
                            }
                            if (musicFolderFragment.folders != null) {
                                Iterator<FolderItem> it = musicFolderFragment.folders.iterator();
                                while (it.hasNext()) {
                                    // Removing rows directly from folders makes them disappear on
                                    // the rebind that exitSelectionMode triggers, without waiting
                                    // for the rescan.
                                    if (musicFolderFragment.selectedPaths.contains(it.next().path)) {
                                        it.remove();
                                    }
                                }
                            }
                            musicFolderFragment.exitSelectionMode();
                            musicFolderFragment.notifyParentRefresh();
                            AlertDialog.Builder successBuilder = new AlertDialog.Builder(musicFolderFragment.getActivity());
                            successBuilder.setTitle(hdvideoplayer.videoplayer.xdplayer.R.string.hide_success_title);
                            successBuilder.setMessage(hdvideoplayer.videoplayer.xdplayer.R.string.hide_success_desc);
                            successBuilder.setPositiveButton(hdvideoplayer.videoplayer.xdplayer.R.string.ok, null);
                            successBuilder.show();
                        }
                    }
                }
            });
            builder.setNegativeButton(hdvideoplayer.videoplayer.xdplayer.R.string.cancel, null);
            builder.show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.folderAdapter = new FolderAdapter();
    }

    /**
     * After confirmation, collects the file paths of every selected folder and starts a DeleteTask
     * whose results come back through FolderDeleteCallback. The task is kept in deleteTask so that
     * onActivityResult can forward it the result of its request.
     */
    public final void deleteFolders() {
        if (isActive()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(hdvideoplayer.videoplayer.xdplayer.R.string.delete_dialog_title);
            builder.setMessage(hdvideoplayer.videoplayer.xdplayer.R.string.songs_delete_permanently);
            builder.setPositiveButton(hdvideoplayer.videoplayer.xdplayer.R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsLogger.logEvent("MusicFolder", "Delete/Yes");
                    // Playback is stopped before deletion when the current song lies in one of
                    // the selected folders.
                    if (PlaybackManager.getInstance() != null && PlaybackManager.getInstance().currentPath != null && MusicFolderFragment.this.selectedPaths.contains(new File(PlaybackManager.getInstance().currentPath).getParent())) {
                        PlaybackManager.getInstance().stop(MusicFolderFragment.this.getActivity(), true);
                    }
                    if (MusicFolderFragment.this.selectedPaths != null) {
                        ArrayList arrayList = new ArrayList();
                        Iterator it = MusicFolderFragment.this.getSelectedFiles(false).iterator();
                        while (it.hasNext()) {
                            arrayList.add(((MediaFileInfo) it.next()).path);
                        }
                        MusicFolderFragment musicFolderFragment = MusicFolderFragment.this;
                        musicFolderFragment.deleteTask = new DeleteTask(arrayList, new FolderDeleteCallback(musicFolderFragment));
                        MusicFolderFragment.this.deleteTask.start(true);
                    }
                }
            });
            builder.setNegativeButton(hdvideoplayer.videoplayer.xdplayer.R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * Safe to call when no progress dialog was ever created.
     */
    public void dismissProgress() {
        ProgressDialog progressDialog2 = this.progressDialog;
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.refreshLayout != null && isParentInSelectMode()) {
            this.refreshLayout.post(new Runnable() {
                @Override
                public final void run() {
                    MusicFolderFragment musicFolderFragment = MusicFolderFragment.this;
                    // Checked again inside the task because the view may be destroyed, or the
                    // refresh may end, before the task runs.
                    if (musicFolderFragment.refreshLayout != null && musicFolderFragment.isParentInSelectMode()) {
                        MusicFolderFragment.this.refreshLayout.setRefreshing(true);
                    }
                }
            });
        }
    }

    /**
     * Uses the sorted, folder-grouped form of the selection, so bulk actions play folders in
     * order.
     */
    public final void refreshPlayList() {
        this.playList = MediaFileUtils.toPlayListBeans(this.getSelectedFiles(true));
    }

    /**
     * Rows carry their data in view tags. Outside selection mode the row and its more button are
     * tagged with the FolderItem; in selection mode the row is tagged with its CheckBox and the
     * CheckBox with the folder path. The click handlers branch on these tag types.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
        public FolderAdapter() {
        }

        // When an ad view is present it takes the first row
        @Override
        public long getItemId(int i) {
            // Without an ad the id equals the position. With one, folder rows take position minus
            // one and the ad row takes the last id. Example: 3 folders give a count of 4; position
            // 0, the ad, gets 3 and position 2 gets 1.
            if (MusicFolderFragment.this.adView == null) {
                return (long) i;
            }
            if (i < 0) {
                return (long) i;
            }
            if (i <= 0) {
                i = getItemCount();
            }
            return (long) (i - 1);
        }

        @Override
        public int getItemViewType(int i) {
            // The ad row is view type 1; folder positions are shifted and passed to the default
            // implementation, which returns 0.
            if (MusicFolderFragment.this.adView != null) {
                if (i == 0) {
                    return 1;
                }
                if (i > 0) {
                    i--;
                }
            }
            return super.getItemViewType(i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type from getItemViewType picks between the ad container and a folder row.
            if (viewType == 1) {
                return new AdContainerHolder(LayoutInflater.from(parent.getContext()).inflate(hdvideoplayer.videoplayer.xdplayer.R.layout.music_list_ad_container, parent, false));
            }
            return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(hdvideoplayer.videoplayer.xdplayer.R.layout.item_folder_music, parent, false));
        }

        @Override
        public int getItemCount() {
            // The ad row is added only when there is at least one folder. Example: 5 folders with
            // an ad give 6, while 0 folders give 0 even with an ad.
            int i = 0;
            if (folders != null) {
                i = folders.size();
            }
            if (i > 0) {
                if (adView != null) {
                    if (i >= 0) {
                        i++;
                    }
                }
            }
            return i;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Folder rows are shifted back by one when the ad row occupies position 0, so position
            // 1 reads folders.get(0).
            if (viewHolder instanceof FolderViewHolder) {
                if (MusicFolderFragment.this.adView != null) {
                    if (i > 0) {
                        i--;
                    }
                }
                FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
                FolderItem folderItem = (FolderItem) MusicFolderFragment.this.folders.get(i);
                folderViewHolder.iconView.setImageResource(folderItem.isSdCard ? hdvideoplayer.videoplayer.xdplayer.R.drawable.ic_folder_sd : hdvideoplayer.videoplayer.xdplayer.R.drawable.ic_folder);
                if (!MusicFolderFragment.this.selectionMode) {
                    folderViewHolder.moreView.setVisibility(0);
                    folderViewHolder.checkBox.setVisibility(8);
                    // Outside selection mode the checkbox listener is removed, so recycled
                    // checkboxes can't change the selection.
                    folderViewHolder.checkBox.setOnCheckedChangeListener(null);
                    folderViewHolder.checkBox.setTag(null);
                    folderViewHolder.itemLayout.setTag(folderItem);
                    folderViewHolder.moreView.setTag(folderItem);
                    folderViewHolder.moreView.setOnClickListener(this);
                } else {
                    folderViewHolder.moreView.setVisibility(4);
                    folderViewHolder.checkBox.setVisibility(0);
                    // The listener is attached before setChecked, so binding may fire
                    // onCheckedChanged; it only reapplies this path's current state in
                    // selectedPaths, so the set doesn't change.
                    folderViewHolder.checkBox.setOnCheckedChangeListener(this);
                    folderViewHolder.checkBox.setTag(folderItem.path);
                    folderViewHolder.checkBox.setChecked(MusicFolderFragment.this.selectedPaths.contains(folderItem.path));
                    folderViewHolder.itemLayout.setTag(folderViewHolder.checkBox);
                    folderViewHolder.moreView.setTag(null);
                    folderViewHolder.moreView.setOnClickListener(null);
                }
                folderViewHolder.nameView.setText(folderItem.name);
                folderViewHolder.countView.setText(String.valueOf(folderItem.count));
                folderViewHolder.itemLayout.setOnClickListener(this);
                // Long press only starts selection; inside selection mode a row tap toggles its
                // checkbox instead.
                folderViewHolder.itemLayout.setOnLongClickListener(!MusicFolderFragment.this.selectionMode ? this : null);
            } else if (viewHolder instanceof AdContainerHolder) {
                ((AdContainerHolder) viewHolder).bindAdView(MusicFolderFragment.this.adView);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (MusicFolderFragment.this.selectionMode) {
                return false;
            }
            AnalyticsLogger.logEvent("MusicFolder", "LongClick");
            String str = null;
            if (v.getTag() instanceof FolderItem) {
                FolderItem folderItem = (FolderItem) v.getTag();
                str = folderItem.path;
            }
            MusicFolderFragment.this.enterSelectionMode(str);
            return true;
        }

        @Override
        public void onClick(View v) {
            if (MusicFolderFragment.this.isActive()) {
                if (v.getTag() instanceof FolderItem) {
                    FolderItem folderItem = (FolderItem) v.getTag();
                    if (v.getId() == hdvideoplayer.videoplayer.xdplayer.R.id.more) {
                        AnalyticsLogger.logEvent("MusicFolder", "FolderMore");
                        MusicFolderFragment musicFolderFragment = MusicFolderFragment.this;
                        ActionPopup sheet = new ActionPopup(v.getContext());
                        View inflate = View.inflate(v.getContext(), hdvideoplayer.videoplayer.xdplayer.R.layout.bottom_sheet_folder_music, null);
                        // One listener serves every action in the sheet and gets the folder and
                        // the sheet, so it can act on the folder and close the sheet.
                        MusicFolderClickListener clickListener = new MusicFolderClickListener(musicFolderFragment, folderItem, sheet);
                        inflate.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.shuffle).setOnClickListener(clickListener);
                        inflate.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.playNext).setOnClickListener(clickListener);
                        inflate.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.add_to_queue).setOnClickListener(clickListener);
                        inflate.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.add_to_playlist).setOnClickListener(clickListener);
                        inflate.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.hide).setOnClickListener(clickListener);
                        inflate.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.delete).setOnClickListener(clickListener);
                        inflate.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.share).setOnClickListener(clickListener);
                        ((TextView) inflate.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.sheet_title)).setText(folderItem.name);
                        sheet.setContentView(inflate);
                        View sheetParent = (View) inflate.getParent();
                        BottomSheetBehavior behavior = BottomSheetBehavior.from(sheetParent);
                        // Measured with unconstrained specs so that the peek height matches the
                        // full content and the sheet opens fully expanded.
                        inflate.measure(0, 0);
                        behavior.setPeekHeight(inflate.getMeasuredHeight());
                        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) sheetParent.getLayoutParams();
                        layoutParams.gravity = 49;
                        sheetParent.setLayoutParams(layoutParams);
                        sheet.show();
                        return;
                    }
                    FragmentActivity activity = MusicFolderFragment.this.getActivity();
                    if (activity != null) {
                        FragmentManager manager = activity.getSupportFragmentManager();
                        String name = folderItem.name;
                        String path = folderItem.path;
                        // The folder's path and name are passed as arguments under fixed keys, and
                        // the new fragment is pushed through SingleFragmentActivity.addFragment.
                        MusicFragment2 musicFragment2 = new MusicFragment2();
                        Bundle bundle = new Bundle();
                        bundle.putString("oJRXn7Y7", path);
                        bundle.putString("4waOoion", name);
                        musicFragment2.setArguments(bundle);
                        SingleFragmentActivity.addFragment(manager, musicFragment2, true);
                    }
                } else if (v.getTag() instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) v.getTag();
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getTag() instanceof String) {
                String str = (String) buttonView.getTag();
                if (isChecked) {
                    MusicFolderFragment.this.selectedPaths.add(str);
                } else {
                    MusicFolderFragment.this.selectedPaths.remove(str);
                }
                MusicFolderFragment musicFolderFragment = MusicFolderFragment.this;
                if (musicFolderFragment.toolbarHelper != null) {
                    musicFolderFragment.toolbarHelper.setTitle(musicFolderFragment.getString(hdvideoplayer.videoplayer.xdplayer.R.string.n_selected, musicFolderFragment.selectedPaths.size()));
                }
            }
        }
    }

    /**
     * Looks up the row's views by id once, so that binding doesn't search the layout each time.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final ImageView iconView;
        public final View moreView;
        public final TextView nameView;
        public final TextView countView;
        public final View itemLayout;

        public FolderViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.name);
            this.countView = (TextView) view.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.count);
            this.checkBox = (CheckBox) view.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.checkbox);
            this.moreView = view.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.more);
            this.itemLayout = view.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.item_view);
            this.iconView = (ImageView) view.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.icon);
        }
    }

    /**
     * One row of the list. count is the number of library files found directly in that folder, and
     * isSdCard is true when the path lies outside primary external storage. Items order by full
     * path through AppExecutors.compareNames, and comparing with anything that isn't a FolderItem
     * throws ClassCastException.
     */
    public class FolderItem implements Comparable {
        public String name;
        public String path;

        public FolderItem(String path, String name, int count, boolean sd) {
            this.path = path;
            this.name = name;
            this.count = count;
            this.isSdCard = sd;
        }

        @Override
        public int compareTo(Object object) {
            FolderItem folderItem = (FolderItem) object;
            return AppExecutors.compareNames(this.path, folderItem.path);
        }
        public boolean isSdCard;
        public int count;
    }
}
