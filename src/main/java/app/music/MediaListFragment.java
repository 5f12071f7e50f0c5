/*
 * Shows one folder's videos, or the private folder's, as a list with search, sorting and per-file
 * or batch actions (lock, unlock, delete, share, add to playlist). onCreate reads the arguments
 * and sort preferences and calls loadFolder, which always ends in setFolder on the main thread.
 * setFolder sorts, redraws and starts RecentMediaLoader, whose records return through handler as
 * message 0. folder.files is the live list the adapter reads: exitSearch returns pendingRemoval to
 * it, while deletes, locks, unlocks and DeleteFileEvent take entries out. Results of the system
 * write request and of playback come back through onActivityResult.
 */
package app.music;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.PromoAds;
import app.core.AppContextWrapper;
import app.core.SingleFragmentActivity;
import app.dialog.ActionPopup;
import app.playlist.BackgroundExecutor;
import app.playlist.DeleteController;
import app.playlist.PrivateVideoStore;
import app.unlock.UnlockTask;
import app.util.AnalyticsLogger;
import app.util.AppConstants;
import app.util.AppInfo;
import app.util.DeleteTask;
import app.util.DialogHelper;
import app.util.MediaFileUtils;
import app.util.MessageUtils;
import app.util.PausePlaybackEvent;
import app.util.PlaylistPickerAdapter;
import app.util.RenameDialog;
import app.util.TintedProgressDialog;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.MediaFolder;
import com.bridania.xdplayer.content.RecentMediaStorage;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import event.DeleteFileEvent;
import events.RefreshEvent;
import hdvideoplayer.videoplayer.xdplayer.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One folder's videos (arguments "path" and "sendPV", the scan flag), or with "private" the
 * private folder's. Search filters folder.files in place (SearchTextWatcher), sorting follows
 * "sort_by"/"sort_by_desc", and selectedPaths holds file paths for the batch and sheet actions.
 */
public class MediaListFragment extends BaseFragment implements SingleFragmentActivity.BackPressHandler {
    /**
     * Request code whose result onActivityResult hands to deleteTask's resultHandler.
     */
    public static final int REQUEST_WRITE = 52131;
    /**
     * Request code used when a row is played; on return a private list is read again.
     */
    public static final int REQUEST_PLAY = 1001;

    /**
     * The list the adapter reads; it stays null until loadFolder's result reaches setFolder, so
     * readers guard against null.
     */
    public MediaFolder folder;
    public String folderPath;
    public boolean isPrivate;
    /**
     * Holds paths rather than positions, so a selection is unaffected by sorting, filtering or row
     * removal.
     */
    public Set<String> selectedPaths = new HashSet<>();
    // the list shows checkboxes
    public boolean selecting;
    // a lock waits for the PIN setup (see SelectionClickListener)
    public boolean selectionMode;
    /**
     * Files waiting to be locked; onResume passes them to onSelectionConfirmed and clears this
     * once AccountFragment.isPremiumUser() holds.
     */
    public List pendingSelection;
    public RenameDialog renameDialog;
    public DeleteTask deleteTask;
    public UnlockTask unlockTask;
    /**
     * Cleared when the REQUEST_WRITE result arrives, whatever the user answered.
     */
    public boolean awaitingResult;
    public DeleteController lockController;
    public MediaAdapter adapter = new MediaAdapter();
    public EmptyRecyclerView recyclerView;
    public View rootView;
    public View searchBar;
    public TextView emptyHint;
    public EditText searchView;
    public SearchTextWatcher searchWatcher;
    public boolean searching;
    /**
     * Files hidden by the current search. exitSearch puts them back, and the subtitle counts them
     * so the total stays the folder's.
     */
    public List<MediaFileInfo> pendingRemoval = new ArrayList<>();
    /**
     * Index into applySortOrder's cases: 1 lastModified, 2 size, 3 position, anything else
     * displayName. It also indexes AppConstants.SORT_OPTION_IDS in showSortDialog.
     */
    public int sortBy;
    public boolean sortDesc;
    public TintedProgressDialog progressDialog;
    public BottomSheetDialog playlistDialog;

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching the results puts the keyboard away.
            setSearchFocus(false, searchView);
            // Returning false leaves the touch unconsumed, so the list still scrolls and rows
            // still get clicks.
            return false;
        }
    };

    /**
     * Message 0 carries the recent-playback records (path to DBBean) found by RecentMediaLoader.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The loader's reply can arrive before a list is loaded; that case and any other
            // message code are dropped.
            if (msg.what != 0 || folder == null || folder.files == null) {
                return;
            }
            Map<String, RecentMediaStorage.DBBean> recents = (Map<String, RecentMediaStorage.DBBean>) msg.obj;
            for (MediaFileInfo info : folder.files) {
                // Records are matched by exact path, and files without a record keep whatever
                // recent info they had.
                RecentMediaStorage.DBBean bean = recents.get(info.path);
                if (bean != null) {
                    info.setRecentInfo(bean);
                }
            }
            // A non-null payload lets the item animator rebind rows in place instead of
            // cross-fading them. The three-argument bind is not overridden, so each row is still
            // bound in full.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), new Payload(null));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            folderPath = args.getString("path");
            isPrivate = args.getBoolean("private");
        }
        // Both sort preferences are read once, when the fragment is created.
        sortBy = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getInt("sort_by", 0);
        sortDesc = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getBoolean("sort_by_desc", false);
        setHasOptionsMenu(true);
        // Registration lasts from onCreate to onDestroy, so events arrive even while the fragment
        // is paused or its view is gone.
        EventBus.getDefault().register(this);
        // sendPV makes loadFolder read the folder from disk instead of copying the scan's entry.
        loadFolder(args != null && args.getBoolean("sendPV"));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The private list comes from PrivateVideoStore; a folder from the scan, or is read from disk
     * when asked to (scan) or when the scan does not hold it.
     */
    public void loadFolder(boolean scan) {
        if (isPrivate) {
            // The private folder has a null path and a name taken from resources; its files come
            // from PrivateVideoStore rather than the scan.
            setFolder(new MediaFolder(AppContextWrapper.application.getString(R.string.private_folder), null,
                    new PrivateVideoStore(AppContextWrapper.application).getPrivateFiles()));
            return;
        }
        // With scan set the lookup is skipped, so the folder is always read from disk.
        MediaFolder scanned = scan ? null : VideoFolderFragment.findFolder(folderPath);
        if (scanned != null) {
            // A copy, as search and sorting change the list in place.
            MediaFolder copy = new MediaFolder(scanned.name, scanned.path, new ArrayList<>(scanned.files));
            // itemCount is copied separately, as the constructor takes only the name, path and
            // files.
            copy.itemCount = scanned.itemCount;
            setFolder(copy);
            return;
        }
        // The disk read runs on the background executor. setFolder touches the adapter and views,
        // so it is posted back to the main thread.
        BackgroundExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                final MediaFolder read = VideoFolderFragment.scanDirectory(folderPath);
                AppContextWrapper.instance.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        setFolder(read);
                    }
                });
            }
        });
    }

    public void setFolder(MediaFolder mediaFolder) {
        // The list is replaced wholesale, so entries in pendingRemoval belong to the old folder
        // and are dropped.
        folder = mediaFolder;
        pendingRemoval.clear();
        applySortOrder();
        refreshList();
        ArrayList<String> paths = new ArrayList<>();
        // Paths are copied into a new list, so the loader never reads folder.files while search or
        // sorting changes it on the main thread.
        for (MediaFileInfo info : folder.files) {
            paths.add(info.path);
        }
        // RecentMediaLoader's result arrives through handler as message 0.
        BackgroundExecutor.executor.execute(new RecentMediaLoader(this, paths));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list, container, false);
        rootView = view;
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        emptyHint = view.findViewById(R.id.empty_hint);
        // emptyHint shows whenever the adapter has no rows, as EmptyRecyclerView tracks.
        recyclerView.setEmptyView(emptyHint);
        searchBar = view.findViewById(R.id.search_bar);
        searchView = view.findViewById(R.id.search_keyword);
        // The watcher filters folder.files as the text changes; exitSearch detaches it briefly
        // while the text is cleared.
        searchWatcher = new SearchTextWatcher(this, view);
        // A view made again (back from the back stack) must not replay the old text to the watcher.
        searchView.setSaveEnabled(false);
        searchView.addTextChangedListener(searchWatcher);
        searchView.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchView.setOnFocusChangeListener(new SearchFocusListener(this));
        view.findViewById(R.id.back_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSearch();
            }
        });
        view.findViewById(R.id.close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher and refilters, but search mode stays open;
                // only back_search leaves it.
                searchView.setText("");
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set here and cleared in onPause, so only the resumed fragment takes back presses.
        if (getActivity() instanceof SingleFragmentActivity) {
            ((SingleFragmentActivity) getActivity()).backPressHandler = this;
        }
        if (getActivity() instanceof FileExplorerActivity) {
            ((FileExplorerActivity) getActivity()).setBottomTabsHidden(true);
        }
        updateTitle();
        // A lock that waited for the PIN setup goes on once that setup is done.
        if (pendingSelection != null && AccountFragment.isPremiumUser()) {
            // The field is cleared before the call, so a second resume during the lock does not
            // start it again.
            List files = pendingSelection;
            pendingSelection = null;
            onSelectionConfirmed(files);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is cleared only if it is still this fragment, so a fragment resumed in the
        // meantime keeps its own.
        if (getActivity() instanceof SingleFragmentActivity
                && ((SingleFragmentActivity) getActivity()).backPressHandler == this) {
            ((SingleFragmentActivity) getActivity()).backPressHandler = null;
        }
        setSearchFocus(false, searchView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetupDone(RefreshEvent event) {
        // A RefreshEvent ends the wait for PIN setup marked by selectionMode.
        selectionMode = false;
    }

    /**
     * A video deleted in the player leaves the list; the title's count follows on resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDel(DeleteFileEvent event) {
        removeFile(event.path);
    }

    /**
     * Every entry with this path leaves the list, not only the first; false when no list is loaded.
     */
    public boolean removeFile(String path) {
        // Returning false tells the caller that no list was loaded to remove from.
        if (folder == null || folder.files == null) {
            return false;
        }
        for (Iterator<MediaFileInfo> it = folder.files.iterator(); it.hasNext(); ) {
            // Paths are matched by exact string equality; the iterator's remove keeps the loop
            // valid while entries go.
            if (path.equals(it.next().path)) {
                it.remove();
            }
        }
        // A full refresh, since any number of rows may have gone.
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean consumeBackPress() {
        // One press leaves search first, then selection on the next; false lets the activity
        // handle back itself.
        if (searching) {
            exitSearch();
            return true;
        }
        if (selecting) {
            exitSelectionMode();
            return true;
        }
        return false;
    }

    public void updateTitle() {
        if (!(getActivity() instanceof AppCompatActivity) || ((AppCompatActivity) getActivity()).getSupportActionBar() == null) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // While selecting, the up arrow becomes a close icon; consumeBackPress then ends the
        // selection.
        actionBar.setHomeAsUpIndicator(selecting ? R.drawable.ic_close_round : R.drawable.ic_back);
        if (selecting) {
            // While selecting, the title is the selection count and no subtitle is shown.
            actionBar.setTitle(getString(R.string.n_selected, selectedPaths.size()));
            actionBar.setSubtitle(null);
        } else {
            actionBar.setTitle(folder == null || folder.name == null ? "" : folder.name);
            // pendingRemoval.size() is added to getFileCount(), so files hidden by search still
            // count toward the subtitle.
            int count = folder == null ? 0 : folder.getFileCount() + pendingRemoval.size();
            actionBar.setSubtitle(getResources().getQuantityString(R.plurals.video_count, count, count));
        }
        // The menu is rebuilt because selecting and normal mode inflate different menus.
        getActivity().invalidateOptionsMenu();
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    /**
     * Called on each change of the search text, before the files are filtered.
     */
    public void updateList() {
        // Selection is dropped on each text change, since selected rows may no longer be shown
        // after filtering.
        if (selecting) {
            exitSelectionMode();
        }
    }

    public void applySortOrder() {
        if (folder == null || folder.files == null) {
            return;
        }
        // Sorts folder.files in place without notifying the adapter, so callers redraw afterwards,
        // as setFolder and exitSearch do.
        Collections.sort(folder.files, new Comparator<MediaFileInfo>() {
            @Override
            public int compare(MediaFileInfo a, MediaFileInfo b) {
                int result;
                switch (sortBy) {
                    case 1:
                        result = Long.compare(a.lastModified, b.lastModified);
                        break;
                    case 2:
                        result = Long.compare(a.size, b.size);
                        break;
                    case 3:
                        result = Long.compare(a.position, b.position);
                        break;
                    default:
                        // String.valueOf turns a null displayName into text, so the comparison
                        // does not throw; case is ignored.
                        result = String.valueOf(a.displayName).compareToIgnoreCase(String.valueOf(b.displayName));
                        break;
                }
                // Negation reverses any key: sizes 5 and 9 give -1 ascending and 1 descending.
                return sortDesc ? -result : result;
            }
        });
    }

    public void showSortDialog() {
        // The holders let the dialog's listeners change the choice, and OK applies it through
        // SortOrderClickListener.
        AppInfo.Holder<Integer> indexHolder = new AppInfo.Holder<>(sortBy);
        // The order is kept as a bit mask with bit sortBy set for descending: sortBy 2 descending
        // gives 1 << 2 = 4, ascending gives 0.
        AppInfo.Holder<Integer> maskHolder = new AppInfo.Holder<>(sortDesc ? 1 << sortBy : 0);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.sort_by)
                .setView(R.layout.dialog_sort)
                .setPositiveButton(R.string.ok, new SortOrderClickListener(this, indexHolder, maskHolder))
                .setNegativeButton(R.string.cancel, null)
                .show();
        android.widget.RadioGroup sortGroup = dialog.findViewById(R.id.sort_by);
        android.widget.RadioGroup orderGroup = dialog.findViewById(R.id.sort_by_order);
        SortCheckedChangeListener orderListener = new SortCheckedChangeListener(this, maskHolder, indexHolder);
        sortGroup.setOnCheckedChangeListener(new SortOrderCheckListener(this, (android.widget.RadioButton) orderGroup.findViewById(R.id.sort_by_asc),
                (android.widget.RadioButton) orderGroup.findViewById(R.id.sort_by_desc), indexHolder, orderGroup, maskHolder, orderListener));
        orderGroup.setOnCheckedChangeListener(orderListener);
        // The current option is checked after the listeners are attached, so the check passes
        // through sortGroup's listener like a user's tap.
        sortGroup.check(AppConstants.SORT_OPTION_IDS[sortBy]);
    }

    public void enterSearch() {
        // A search needs a loaded folder, and a second call while searching does nothing.
        if (searching || folder == null) {
            return;
        }
        if (selecting) {
            exitSelectionMode();
        }
        searching = true;
        searchBar.setVisibility(View.VISIBLE);
        // An adapter with no items shows no rows while the search text is empty, and the empty
        // hint appears.
        recyclerView.setAdapter(new EmptyListAdapter(null));
        // Focus is asked for in a post, once the now-visible search bar has been laid out.
        searchView.post(new FocusSearchRunnable(this));
    }

    public void exitSearch() {
        if (!searching) {
            return;
        }
        searching = false;
        setSearchFocus(false, searchView);
        // The watcher is detached while the text is cleared, so clearing starts no filter pass;
        // the full list is rebuilt below instead.
        searchView.removeTextChangedListener(searchWatcher);
        searchView.setText("");
        searchView.addTextChangedListener(searchWatcher);
        searchBar.setVisibility(View.GONE);
        if (folder != null && folder.files != null) {
            // Hidden rows come back before sorting, so the restored list is in sort order again.
            folder.files.addAll(pendingRemoval);
        }
        pendingRemoval.clear();
        applySortOrder();
        // With the query gone, names are no longer highlighted.
        adapter.query = null;
        // Drops any touch listener set on the list during search.
        recyclerView.setOnTouchListener(null);
        // The real adapter goes back, since enterSearch swapped it out; the empty view is attached
        // again to match.
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyHint);
        refreshList();
    }

    public void setSearchFocus(boolean focused, View view) {
        if (view == null || getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focused) {
            // Showing and hiding both go through the activity's InputMethodManager; a null view or
            // detached fragment does nothing.
            imm.showSoftInput(view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    public void enterSelectionMode(String path) {
        selecting = true;
        selectedPaths.clear();
        // null starts an empty selection (menu Select); a path starts with that row checked (long
        // press).
        if (path != null) {
            selectedPaths.add(path);
        }
        refreshList();
    }

    public void exitSelectionMode() {
        selecting = false;
        selectedPaths.clear();
        refreshList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first because each mode inflates a different resource.
        menu.clear();
        inflater.inflate(selecting ? R.menu.media_list_select_mode : R.menu.media_list_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (selecting) {
            // Lock and add to playlist are only for ordinary folders, and unlock only for the
            // private one.
            menu.findItem(R.id.lock).setVisible(!isPrivate);
            menu.findItem(R.id.unlock).setVisible(isPrivate);
            menu.findItem(R.id.add_to_playlist).setVisible(!isPrivate);
        } else {
            menu.findItem(R.id.search).setVisible(!searching);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu events after the fragment stops being active are ignored.
        if (!isActive()) {
            return false;
        }
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (!consumeBackPress()) {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.search) {
            AnalyticsLogger.logEvent("VideoList", "Search");
            enterSearch();
        } else if (id == R.id.sort) {
            AnalyticsLogger.logEvent("VideoList", "Sort");
            showSortDialog();
        } else if (id == R.id.select) {
            enterSelectionMode(null);
        } else if (selectedPaths.isEmpty()) {
            return true;
        } else if (id == R.id.lock) {
            lockSelected();
        } else if (id == R.id.unlock) {
            unlockSelected();
        } else if (id == R.id.delete) {
            deleteSelected();
        } else if (id == R.id.add_to_playlist) {
            showAddToPlaylistDialog();
        } else if (id == R.id.share) {
            // Share sends the selected paths in set order, not list order, then ends the
            // selection.
            PromoAds.shareFiles(getActivity(), new ArrayList<>(selectedPaths), null, "video/*");
            exitSelectionMode();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The files whose paths are selected, in list order.
     */
    public ArrayList<MediaFileInfo> getSelectedFiles() {
        // Walks folder.files, so selected paths hidden by search or already removed are left out,
        // and the order is the list's.
        ArrayList<MediaFileInfo> files = new ArrayList<>();
        if (folder != null && folder.files != null) {
            for (MediaFileInfo info : folder.files) {
                if (selectedPaths.contains(info.path)) {
                    files.add(info);
                }
            }
        }
        return files;
    }

    public void showAddToPlaylistDialog() {
        final ArrayList<VideoPlayListBean> items = new ArrayList<>();
        for (MediaFileInfo info : getSelectedFiles()) {
            items.add(MediaFileUtils.toPlayListBean(info));
        }
        // Selection ends before the picker opens, even when no selected file was found.
        exitSelectionMode();
        if (items.isEmpty()) {
            return;
        }
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        PlaylistPickerAdapter pickerAdapter = new PlaylistPickerAdapter(getActivity());
        pickerAdapter.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playlistDialog != null && playlistDialog.isShowing()) {
                    playlistDialog.dismiss();
                }
                // Rows tagged with an Integer add the items through
                // VideoFolderFragment.addToPlaylist; untagged rows only close the sheet.
                if (isActive() && v.getTag() != null) {
                    VideoFolderFragment.addToPlaylist(MediaListFragment.this, (Integer) v.getTag(), items);
                }
            }
        };
        list.setAdapter(pickerAdapter);
        playlistDialog = DialogHelper.showBottomSheet(getActivity(), list, null);
    }

    public void showInfo() {
        ArrayList<MediaFileInfo> files = getSelectedFiles();
        if (!files.isEmpty()) {
            // Only the first selected file's properties are shown.
            DialogHelper.showPropertiesDialog(getActivity(), MediaFileUtils.toPlayListBean(files.get(0)));
        }
    }

    public void deleteSelected() {
        final ArrayList<MediaFileInfo> files = getSelectedFiles();
        if (files.isEmpty() || !isActive()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.delete_dialog_title)
                .setMessage(files.size() == 1 ? R.string.video_delete_permanently : R.string.videos_delete_permanently)
                .setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Selection ends before deleting; the files were captured when the dialog was
                // built.
                exitSelectionMode();
                if (files.size() == 1) {
                    // A single file goes through DeleteClickListener instead of a batch
                    // DeleteTask.
                    new DeleteClickListener(MediaListFragment.this, files.get(0)).onClick(dialog, which);
                    return;
                }
                ArrayList<String> paths = new ArrayList<>();
                for (MediaFileInfo info : files) {
                    paths.add(info.path);
                }
                // Playback is paused before any file is deleted.
                EventBus.getDefault().post(new PausePlaybackEvent());
                // The task is kept in deleteTask so onActivityResult can pass it the system write
                // result.
                deleteTask = new DeleteTask(paths, new DeleteCallbacks(MediaListFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        if (!isActive()) {
                            return;
                        }
                        dismissProgress();
                        // Removes the confirmed objects, which were taken from folder.files by
                        // getSelectedFiles.
                        folder.files.removeAll(files);
                        refreshList();
                        MessageUtils.showSnackbar(rootView, R.string.delete_success);
                    }
                }));
                deleteTask.start(true);
            }
        });
        builder.show();
    }

    /**
     * Asks before locking; on Android 11 and later all-files access is asked for first.
     */
    public void lockSelected() {
        final ArrayList<MediaFileInfo> files = getSelectedFiles();
        if (files.isEmpty() || !isActive()) {
            return;
        }
        // SDK 30 is Android 11. Without all-files access the lock stops at the request dialog, and
        // the user must choose lock again afterwards.
        if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.all_files_access_title)
                    .setMessage(R.string.all_files_access_desc)
                    .setPositiveButton(R.string.ok, new DialogClickListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.lock)
                .setMessage(R.string.lock_video_desc)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitSelectionMode();
                        // SelectionClickListener goes on with the lock, and may leave it waiting
                        // for PIN setup.
                        new SelectionClickListener(MediaListFragment.this, files).onClick(dialog, which);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Moves the files into the private folder; they leave this list when moved.
     */
    public void onSelectionConfirmed(List files) {
        // A new controller serves each batch; it is cleared when onLocked arrives.
        lockController = new DeleteController();
        lockController.files = files;
        lockController.resultListener = new VideoFolderFragment.LockListener(this) {
            @Override
            public void onLocked(Set<String> lockedPaths) {
                lockController = null;
                if (folder != null && folder.files != null) {
                    // Walks backwards so that removing by index does not skip the entry after a
                    // removed one.
                    for (int i = folder.files.size() - 1; i >= 0; i--) {
                        if (lockedPaths.contains(folder.files.get(i).path)) {
                            folder.files.remove(i);
                        }
                    }
                }
                refreshList();
            }
        };
        lockController.deleteFiles(true);
    }

    /**
     * Moves the selected private videos back; UnlockVideoCallback takes them off the list.
     */
    public void unlockSelected() {
        ArrayList<MediaFileInfo> files = getSelectedFiles();
        if (files.isEmpty()) {
            return;
        }
        // selectedPaths stays filled until UnlockVideoCallback has removed the restored files.
        selecting = false;
        // The checkboxes disappear at once, while selectedPaths stays filled for the callback.
        refreshList();
        unlockTask = new UnlockTask(files, new UnlockVideoCallback(this));
        unlockTask.start();
    }

    public void showProgress(int message, boolean indeterminate) {
        if (!isActive()) {
            return;
        }
        if (progressDialog == null) {
            // Built once and reused; only the indeterminate flag and message change between uses.
            progressDialog = new TintedProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.setIndeterminate(indeterminate);
        // The message is the string resource followed by "...".
        progressDialog.setMessage(getString(message) + "...");
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_WRITE) {
            awaitingResult = false;
            // When deleteTask or its resultHandler is null, the answer is dropped.
            if (deleteTask != null && deleteTask.resultHandler != null) {
                deleteTask.resultHandler.handleResult(resultCode, data);
            }
        } else if (requestCode == REQUEST_PLAY && isPrivate) {
            // The player may have restored or deleted the private video.
            loadFolder(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showFileSheet(View anchor, MediaFileInfo info) {
        ActionPopup sheet = new ActionPopup(anchor.getContext());
        View content = View.inflate(anchor.getContext(), R.layout.bottom_sheet_video_file, null);
        VideoMenuClickListener listener = new VideoMenuClickListener(this, info, sheet);
        // Every action in the sheet shares one VideoMenuClickListener bound to this file and
        // sheet.
        int[] ids = {R.id.lock, R.id.unlock, R.id.share, R.id.delete, R.id.add_to_playlist, R.id.rename, R.id.info, R.id.edit};
        for (int id : ids) {
            content.findViewById(id).setOnClickListener(listener);
        }
        // Actions for ordinary folders are hidden in the private folder, and unlock shows only
        // there.
        int[] normalOnly = {R.id.lock, R.id.add_to_playlist, R.id.rename, R.id.edit};
        for (int id : normalOnly) {
            content.findViewById(id).setVisibility(isPrivate ? View.GONE : View.VISIBLE);
        }
        content.findViewById(R.id.unlock).setVisibility(isPrivate ? View.VISIBLE : View.GONE);
        ((TextView) content.findViewById(R.id.sheet_title)).setText(info.displayName);
        sheet.setContentView(content);
        sheet.show();
    }

    /**
     * A payload for rows whose recent-playback state changed.
     */
    public class Payload {
        public final Object value;

        public Payload(Object value) {
            this.value = value;
        }
    }

    /**
     * Shown while the search text is empty: no rows.
     */
    public class EmptyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * enterSearch passes null, so the count is 0 and no row is ever bound.
         */
        public final List items;

        public EmptyListAdapter(List items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A bare View serves as holder, since RecyclerView creates none while the count is 0.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    public class MediaAdapter extends RecyclerView.Adapter<VideoViewHolder> implements View.OnClickListener,
            View.OnLongClickListener {
        // the search text, marked in the names
        public CharSequence query;

        @Override
        public int getItemCount() {
            return folder == null || folder.files == null ? 0 : folder.files.size();
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            MediaFileInfo info = folder.files.get(position);
            String name = String.valueOf(info.displayName);
            SpannableString title = new SpannableString(name);
            // Case-insensitive search for the first match: name "Holiday.mp4" with query "day"
            // gives start 4, and chars 4 to 7 are marked.
            int start = TextUtils.isEmpty(query) ? -1 : name.toLowerCase().indexOf(query.toString().toLowerCase());
            if (start >= 0) {
                title.setSpan(new ForegroundColorSpan(0xFFFF5722), start, start + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.nameView.setText(title);
            holder.durationView.setText(info.positionText);
            holder.infoView.setText(AppInfo.formatFileSize(info.size) + "  " + DateFormat.getDateInstance().format(new Date(info.lastModified)));
            // played is the recent playback position, and the bar shows only when it and position
            // are both above zero.
            long played = info.getRecentPosition();
            holder.progressBar.setVisibility(played > 0 && info.position > 0 ? View.VISIBLE : View.GONE);
            // The percentage is computed in long arithmetic: played 30000 of position 120000 gives
            // 30000 * 100 / 120000 = 25.
            holder.progressBar.setProgress(info.position > 0 ? (int) (played * 100 / info.position) : 0);
            holder.checkBox.setVisibility(selecting ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(selectedPaths.contains(info.path));
            // INVISIBLE rather than GONE keeps the row's layout from shifting while selecting.
            holder.moreView.setVisibility(selecting ? View.INVISIBLE : View.VISIBLE);
            // The tags carry the file, so one listener serves every row and its more button.
            holder.moreView.setTag(info);
            holder.moreView.setOnClickListener(this);
            holder.itemView.setTag(info);
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (!isActive() || !(v.getTag() instanceof MediaFileInfo)) {
                return;
            }
            MediaFileInfo info = (MediaFileInfo) v.getTag();
            // The more button and the row share this listener, and the view id tells them apart.
            if (v.getId() == R.id.more) {
                showFileSheet(v, info);
            } else if (selecting) {
                // remove returns false when the path is absent, so one call toggles it.
                if (!selectedPaths.remove(info.path)) {
                    selectedPaths.add(info.path);
                }
                refreshList();
            } else {
                setSearchFocus(false, searchView);
                // REQUEST_PLAY brings the player's result back to onActivityResult, which reloads
                // a private list.
                FileExplorerActivity.playMedia(folder, info, MediaListFragment.this, REQUEST_PLAY);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press starts selection only outside selection and search; false leaves the
            // event unconsumed.
            if (selecting || searching || !(v.getTag() instanceof MediaFileInfo)) {
                return false;
            }
            enterSelectionMode(((MediaFileInfo) v.getTag()).path);
            return true;
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView durationView;
        public final TextView infoView;
        public final ProgressBar progressBar;
        public final CheckBox checkBox;
        public final View moreView;

        public VideoViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            durationView = view.findViewById(R.id.time_total);
            infoView = view.findViewById(R.id.video_size_or_date);
            progressBar = view.findViewById(R.id.progress);
            checkBox = view.findViewById(R.id.checkbox);
            moreView = view.findViewById(R.id.more);
        }
    }

    /**
     * A RecyclerView that shows emptyView while its adapter has no rows.
     */
    public static class EmptyRecyclerView extends RecyclerView {
        public View emptyView;
        /**
         * Only change, insert and remove are watched, since moves and range changes leave the row
         * count as it was.
         */
        public final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        };

        public EmptyRecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setAdapter(Adapter adapter) {
            // The observer moves from the old adapter to the new one, so only the shown adapter
            // drives the empty view.
            if (getAdapter() != null) {
                getAdapter().unregisterAdapterDataObserver(observer);
            }
            super.setAdapter(adapter);
            if (adapter != null) {
                adapter.registerAdapterDataObserver(observer);
            }
            updateEmptyView();
        }

        public void setEmptyView(View view) {
            // A replaced empty view is hidden, so the old and new ones never show together.
            if (emptyView != null && emptyView != view) {
                emptyView.setVisibility(GONE);
            }
            emptyView = view;
            updateEmptyView();
        }

        public View getEmptyView() {
            return emptyView;
        }

        public void updateEmptyView() {
            if (emptyView != null) {
                // The empty view is visible when there is no adapter or it has no rows.
                emptyView.setVisibility(getAdapter() == null || getAdapter().getItemCount() == 0 ? VISIBLE : GONE);
            }
        }
    }
}
