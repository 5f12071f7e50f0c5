/*
 * Shows the folders on device storage that hold videos as a list, and runs actions on whole
 * folders picked in selection mode. reloadData runs scanFolders on a worker thread, which walks
 * the storage volumes breadth-first. The result is cached in ScanState.folders and handed to
 * showFolders, which drops the hidden all-videos entry, sorts by sortBy and refreshes
 * FolderAdapter. A long press or the select menu item enters selection mode; selectedPaths then
 * collects folder paths, and getSelectedFiles turns them into file lists for the playlist, delete,
 * hide and lock actions. EventBus events either rescan at once or set needsReload so that onResume
 * rescans, and lock runs report back through LockListener.
 */
package app.music;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.cast.framework.CastButtonFactory;

import app.core.AppContextWrapper;
import app.core.SingleFragmentActivity;
import app.dialog.ActionPopup;
import app.playlist.DeleteController;
import app.playlist.DirectoryFilter;
import app.playlist.VisibleFileFilter;
import app.util.AnalyticsLogger;
import app.util.AppPreferences;
import app.util.DeleteTask;
import app.util.DialogHelper;
import app.util.MediaFileUtils;
import app.util.MediaPathUtils;
import app.util.MessageUtils;
import app.util.PausePlaybackEvent;
import app.util.PlaylistPickerAdapter;
import app.util.RenameDialog;
import app.util.RenameEvent;
import app.util.ScanPaths;
import app.util.StorageDirs;
import app.util.TintedProgressDialog;
import app.util.UrlInputHandler;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.bridania.xdplayer.activities.SimpleFragmentActivity;
import com.bridania.xdplayer.content.AppExecutors;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.MediaFolder;
import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.content.ScanState;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import event.DeleteFileEvent;
import hdvideoplayer.videoplayer.xdplayer.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The main screen's Video tab: one row per folder that holds videos, found by a walk of the
 * device's storage (scanFolders). Dot-folders and .nomedia folders follow their settings, and
 * folders the user hid are left out. selectedPaths holds folder paths.
 */
public class VideoFolderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SingleFragmentActivity.BackPressHandler {
    /**
     * Extensions are stored lowercase and without the dot, because isVideo lowercases the suffix
     * before the lookup.
     */
    public static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList("mp4", "mkv", "avi", "3gp",
            "3gpp", "mov", "wmv", "flv", "webm", "m4v", "ts", "mpg", "mpeg", "rm", "rmvb", "vob", "m2ts", "mts",
            "f4v", "asf", "ogv", "divx"));

    /**
     * The rows on screen: a filtered and sorted copy of the scan result made by showFolders. It
     * stays null until the first scan arrives, and hideFolders removes rows from it directly.
     */
    public List<MediaFolder> folders;
    /**
     * Holds the paths of checked folders and is only filled while selectionMode is on;
     * enterSelectionMode and exitSelectionMode both clear it.
     */
    public Set<String> selectedPaths = new HashSet<>();
    /**
     * Names of the folders picked for the last delete, filled just before the DeleteTask starts.
     */
    public Set<String> deletedNames = new HashSet<>();
    public boolean selectionMode;
    /**
     * Set when files changed while the fragment was not resumed; onResume turns it into a rescan
     * and reloadData clears it.
     */
    public boolean needsReload;
    /**
     * Kept in a field so onActivityResult can pass request results back to the running task.
     */
    public DeleteTask deleteTask;
    public RenameDialog renameDialog;
    /**
     * Held for the length of a lock run so LockListener.controller can reach it; onLocked in
     * lockFiles clears it.
     */
    public DeleteController lockController;
    /**
     * Files waiting to be locked once the account screen has made the user premium; onResume takes
     * them and clears the field.
     */
    public List<MediaFileInfo> pendingLock;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;
    public FolderAdapter adapter = new FolderAdapter();
    /**
     * Created on first use and reused for every later progress message.
     */
    public TintedProgressDialog progressDialog;
    public BottomSheetDialog playlistDialog;
    // 0 name, 1 newest first, 2 most videos first
    public int sortBy;

    public static boolean isVideo(String name) {
        // A dot is required after the first character, so ".mp4" or a name with no dot is
        // rejected. The text after the last dot is lowercased with Locale.ENGLISH, so "Clip.MP4"
        // yields "mp4" and matches.
        int dot = name.lastIndexOf('.');
        return dot > 0 && VIDEO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ENGLISH));
    }

    /**
     * Walks every storage volume and groups the videos by folder. The first entry is the hidden
     * folder of all videos; a duration already read for an unchanged file is kept.
     */
    public static List<MediaFolder> scanFolders() {
        Context context = AppContextWrapper.application;
        // Both settings are read once per scan. showHidden feeds the directory filter and decides
        // whether file names are filtered; showNoMedia decides whether folders that hold a
        // .nomedia file are walked.
        boolean showHidden = AppPreferences.getPreferences(context).getBoolean("lH9wboin", false);
        boolean showNoMedia = AppPreferences.getPreferences(context).getBoolean("ml5vN2yI", true);
        String privateDir = StorageDirs.getPrivateDir().getAbsolutePath();
        ArrayList<String> roots = ScanPaths.getPaths();
        // The primary external storage directory is appended so it is walked even when ScanPaths
        // leaves it out; the visited set below drops it if it is already there.
        roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        // visited holds every path ever queued, so a folder reachable twice, such as a root that
        // is also listed among the volumes, is walked only once.
        Set<String> visited = new HashSet<>();
        LinkedList<File> queue = new LinkedList<>();
        for (String root : roots) {
            if (visited.add(root)) {
                queue.add(new File(root));
            }
        }
        // Files of the previous scan, which toMediaFileInfo uses to avoid reading durations of
        // unchanged files again.
        Map<String, MediaFileInfo> known = knownFiles();
        // The case-insensitive TreeMap keeps folders in the order of their full paths, ignoring
        // case; two paths that differ only in case share one entry.
        Map<String, List<MediaFileInfo>> byFolder = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        File dir;
        // poll takes from the head while children go to the tail, so folders are visited
        // breadth-first; the loop ends when the queue is empty.
        while ((dir = queue.poll()) != null) {
            String dirPath = dir.getAbsolutePath();
            // The children of a skipped folder are never queued, so the whole subtree is left out:
            // below the private dir, below an excluded path, or, when showNoMedia is off, below a
            // folder with a .nomedia file.
            if (dirPath.equals(privateDir) || MediaPathUtils.isExcludedPath(dirPath)
                    || (!showNoMedia && new File(dir, ".nomedia").exists())) {
                continue;
            }
            // listFiles returns null for a folder it cannot read; then no children are queued, but
            // the folder's own files are still listed below.
            File[] children = dir.listFiles(new DirectoryFilter(showHidden));
            if (children != null) {
                for (File child : children) {
                    if (visited.add(child.getAbsolutePath())) {
                        queue.add(child);
                    }
                }
            }
            String[] names = showHidden ? dir.list() : dir.list(new VisibleFileFilter());
            // dir.list can also return null, and that ends the work on this folder.
            if (names == null) {
                continue;
            }
            for (String name : names) {
                File file = new File(dir, name);
                // The isFile check keeps folders whose names end in a video extension out of the
                // list.
                if (isVideo(name) && file.isFile()) {
                    // Lists are created on first use, so only folders with at least one video get
                    // an entry.
                    List<MediaFileInfo> list = byFolder.get(dirPath);
                    if (list == null) {
                        list = new ArrayList<>();
                        byFolder.put(dirPath, list);
                    }
                    list.add(toMediaFileInfo(file, known));
                }
            }
        }
        // Capacity is one more than the folder count, for the all-videos entry at index 0.
        List<MediaFolder> result = new ArrayList<>(byFolder.size() + 1);
        List<MediaFileInfo> all = new ArrayList<>();
        MediaFolder allFolder = new MediaFolder(context.getString(R.string.all_videos), null, all);
        // Marked hidden so that showFolders and findFolder skip it, though it stays first in the
        // returned list.
        allFolder.hidden = true;
        result.add(allFolder);
        for (Map.Entry<String, List<MediaFileInfo>> entry : byFolder.entrySet()) {
            List<MediaFileInfo> files = entry.getValue();
            // Each folder's files are sorted by display name, ignoring case, before they are
            // copied into the all-videos list.
            Collections.sort(files, new Comparator<MediaFileInfo>() {
                @Override
                public int compare(MediaFileInfo a, MediaFileInfo b) {
                    return a.displayName.compareToIgnoreCase(b.displayName);
                }
            });
            // The folder name is the last path segment, and lastModified comes from the folder
            // itself, not from its newest file.
            MediaFolder folder = new MediaFolder(new File(entry.getKey()).getName(), entry.getKey(), files);
            folder.itemCount = files.size();
            folder.lastModified = new File(entry.getKey()).lastModified();
            result.add(folder);
            // The all-videos list shares the same MediaFileInfo objects as the folders, in folder
            // order and then name order.
            all.addAll(files);
        }
        allFolder.itemCount = all.size();
        return result;
    }

    /**
     * The videos directly inside one folder, for a folder opened outside the scanned list.
     */
    public static MediaFolder scanDirectory(String path) {
        // Only direct children are read, and VisibleFileFilter is applied whatever the hidden-file
        // setting is; unlike scanFolders, folder.lastModified is not set.
        List<MediaFileInfo> files = new ArrayList<>();
        File dir = new File(path);
        String[] names = dir.list(new VisibleFileFilter());
        // A folder that cannot be listed gives a folder with no files and itemCount 0, not null.
        if (names != null) {
            Map<String, MediaFileInfo> known = knownFiles();
            // Names are sorted case-insensitively first, so the files come out in name order.
            Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
            for (String name : names) {
                File file = new File(dir, name);
                if (isVideo(name) && file.isFile()) {
                    files.add(toMediaFileInfo(file, known));
                }
            }
        }
        MediaFolder folder = new MediaFolder(dir.getName(), dir.getAbsolutePath(), files);
        folder.itemCount = files.size();
        return folder;
    }

    public static MediaFileInfo toMediaFileInfo(File file, Map<String, MediaFileInfo> knownFiles) {
        MediaFileInfo info = new MediaFileInfo();
        // A new object is always built from the file's current path, size and modification time.
        info.setPath(file.getAbsolutePath());
        info.size = file.length();
        info.lastModified = file.lastModified();
        MediaFileInfo known = knownFiles.get(info.path);
        // The stored position is reused only when the file looks unchanged and a positive value
        // was read. For example, the same size and time with position 0 still calls
        // getDurationFromPath, and a file whose size changed is read again.
        if (known != null && known.lastModified == info.lastModified && known.size == info.size && known.position > 0) {
            info.setPosition(known.position);
        } else {
            info.setPosition(MediaPathUtils.getDurationFromPath(info.path));
        }
        return info;
    }

    /**
     * The files of the last scan by path.
     */
    public static Map<String, MediaFileInfo> knownFiles() {
        // If ScanState.folders is still null before the first scan, the map stays empty and every
        // duration is read afresh.
        Map<String, MediaFileInfo> known = new HashMap<>();
        List<MediaFolder> scanned = ScanState.folders;
        if (scanned != null) {
            for (MediaFolder folder : scanned) {
                if (folder.files != null) {
                    for (MediaFileInfo info : folder.files) {
                        // A later entry for the same path replaces an earlier one; the all-videos
                        // entry holds the same objects as the folders, so both give the same map.
                        known.put(info.path, info);
                    }
                }
            }
        }
        return known;
    }

    /**
     * The scanned folder with this path, or null.
     */
    public static MediaFolder findFolder(String path) {
        // Hidden entries are skipped, so the all-videos entry, whose path is null, is never
        // returned; a null path returns null.
        List<MediaFolder> scanned = ScanState.folders;
        if (scanned != null && path != null) {
            for (MediaFolder folder : scanned) {
                if (!folder.hidden && path.equals(folder.path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showSortDialog stores the sort choice under folder_sort; the default 0 means name order.
        sortBy = AppPreferences.getPreferences(AppContextWrapper.application).getInt("folder_sort", 0);
        setHasOptionsMenu(true);
        // Registered here and unregistered in onDestroy, so events still arrive while the view is
        // destroyed; the handlers therefore only set flags or check isResumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_folder, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_hint);
        refreshLayout = view.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        updateTitle();
        // A scan cached by an earlier instance is shown at once; only when nothing is cached does
        // the list scan with the spinner on.
        if (ScanState.folders == null) {
            reloadData(true);
        } else {
            showFolders(ScanState.folders);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Nulling the views lets late scan callbacks and onPause see that there is no view,
        // because they check for null before use.
        refreshLayout = null;
        emptyView = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering as the back-press handler lets back leave selection mode first; onPause
        // undoes this.
        if (getActivity() instanceof SingleFragmentActivity) {
            ((SingleFragmentActivity) getActivity()).backPressHandler = this;
        }
        if (getActivity() instanceof FileExplorerActivity) {
            ((FileExplorerActivity) getActivity()).setBottomTabsHidden(false);
        }
        // The hidden-file and .nomedia settings ask for a rescan through need_rescan.
        if (AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("need_rescan", false)) {
            // The flag is cleared before the rescan is asked for, so it causes only one reload.
            AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("need_rescan", false).apply();
            needsReload = true;
        }
        // reloadData clears needsReload itself, so a rescan started here is not repeated on the
        // next resume.
        if (needsReload) {
            reloadData(true);
        }
        // Resumes a lock that lockFolders deferred, once the user has become premium; pendingLock
        // is cleared first so the lock runs only once.
        if (pendingLock != null && AccountFragment.isPremiumUser()) {
            List<MediaFileInfo> files = pendingLock;
            pendingLock = null;
            lockFiles(files);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is cleared only if it still points here, so a handler set by another
        // fragment that resumed in between is kept.
        if (getActivity() instanceof SingleFragmentActivity
                && ((SingleFragmentActivity) getActivity()).backPressHandler == this) {
            ((SingleFragmentActivity) getActivity()).backPressHandler = null;
        }
        if (refreshLayout != null) {
            // Stops the spinner; a scan still running calls showFolders later only if the view
            // exists.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Files changed somewhere (deleted, locked, the media library): rescan now when shown, else on
     * the next resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaChanged(PausePlaybackEvent event) {
        // While the fragment is not resumed, the rescan waits for onResume through needsReload
        // instead of scanning on every event.
        if (isResumed()) {
            reloadData(false);
        } else {
            needsReload = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenamed(RenameEvent event) {
        // Rename and delete events only mark the list stale; the rescan happens on the next
        // onResume.
        needsReload = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDel(DeleteFileEvent event) {
        needsReload = true;
    }

    @Override
    public void onRefresh() {
        AnalyticsLogger.logEvent("VideoFolder", "Refresh");
        // Swipe refresh shows its own spinner, so reloadData is called without asking for one.
        reloadData(false);
    }

    /**
     * Rescans off the main thread; the result goes to ScanState.folders, to the splash screen
     * (message 294) and to the list.
     */
    public void reloadData(boolean showSpinner) {
        // Cleared first so that events arriving during the scan can set it again.
        needsReload = false;
        if (showSpinner && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        // The scan walks the file system and reads durations, so it runs on the shared AsyncTask
        // pool. Overlapping reloads each run to the end, and the one that finishes last decides
        // what is shown.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final List<MediaFolder> result = scanFolders();
                AppContextWrapper.instance.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is updated even when the view is gone, so the next
                        // onCreateView shows this result without scanning.
                        ScanState.folders = result;
                        if (AppExecutors.handler != null) {
                            AppExecutors.handler.obtainMessage(294, result).sendToTarget();
                        }
                        // getView is checked because the fragment may have lost its view while the
                        // scan ran.
                        if (getView() != null) {
                            showFolders(result);
                        }
                    }
                });
            }
        });
    }

    public void showFolders(List<MediaFolder> scanned) {
        // A new list is built, so sorting and hideFolders never reorder or shrink the cached scan
        // list itself.
        List<MediaFolder> shown = new ArrayList<>();
        for (MediaFolder folder : scanned) {
            if (!folder.hidden) {
                shown.add(folder);
            }
        }
        folders = shown;
        sortFolders();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        refreshList();
    }

    public void sortFolders() {
        if (folders == null) {
            return;
        }
        // When sortBy is 1, folders are ordered by getNewestRecent, larger first; 2 orders by
        // getFileCount, larger first. Any other value sorts by name ignoring case, and
        // String.valueOf turns a null name into the text "null".
        Collections.sort(folders, new Comparator<MediaFolder>() {
            @Override
            public int compare(MediaFolder a, MediaFolder b) {
                if (sortBy == 1) {
                    return Long.compare(b.getNewestRecent(), a.getNewestRecent());
                } else if (sortBy == 2) {
                    return Integer.compare(b.getFileCount(), a.getFileCount());
                }
                return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.name), String.valueOf(b.name));
            }
        });
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            // The empty hint is updated together with the data, for example after hideFolders has
            // removed the last row.
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void updateTitle() {
        // Returns early when the host is not an AppCompatActivity or has no support action bar.
        if (!(getActivity() instanceof AppCompatActivity) || ((AppCompatActivity) getActivity()).getSupportActionBar() == null) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(selectionMode);
        actionBar.setSubtitle(null);
        if (selectionMode) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_round);
            actionBar.setTitle(getString(R.string.n_selected, selectedPaths.size()));
        } else {
            actionBar.setTitle(R.string.video);
        }
        // Invalidating the menu makes onCreateOptionsMenu inflate the menu that matches the new
        // mode.
        getActivity().invalidateOptionsMenu();
    }

    public void enterSelectionMode(String path) {
        selectionMode = true;
        selectedPaths.clear();
        // A null path, from the select menu item, starts with nothing checked; a long press passes
        // the pressed folder, so that folder starts checked.
        if (path != null) {
            selectedPaths.add(path);
        }
        if (refreshLayout != null) {
            // Swipe refresh is off while selecting, and exitSelectionMode turns it back on.
            refreshLayout.setEnabled(false);
        }
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    public void exitSelectionMode() {
        selectionMode = false;
        selectedPaths.clear();
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean consumeBackPress() {
        // Returning true tells the activity that back was used to leave selection mode; false lets
        // normal back handling run.
        if (selectionMode) {
            exitSelectionMode();
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from piling up when the menu is rebuilt after
        // invalidateOptionsMenu.
        menu.clear();
        inflater.inflate(selectionMode ? R.menu.video_folder_select_mode : R.menu.video_folder_menu, menu);
        if (!selectionMode) {
            // The cast button is only wired up for the normal menu.
            CastButtonFactory.setUpMediaRouteButton(requireContext(), menu, R.id.media_route_menu_item);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!isActive()) {
            return false;
        }
        int id = item.getItemId();
        // Home works as the close button of selection mode and is consumed in both modes.
        if (id == android.R.id.home) {
            if (selectionMode) {
                exitSelectionMode();
            }
            return true;
        } else if (id == R.id.select) {
            enterSelectionMode(null);
        } else if (id == R.id.refresh) {
            reloadData(true);
        } else if (id == R.id.sort) {
            showSortDialog();
        } else if (id == R.id.private_folder) {
            AnalyticsLogger.logEvent("VideoFolder", "PrivateFolder");
            startActivity(new Intent(getActivity(), SimpleFragmentActivity.class).putExtra("_mode", 1));
        } else if (id == R.id.network_stream) {
            UrlInputHandler.showUrlDialog(getActivity());
        } else if (id == R.id.directories) {
            SingleFragmentActivity.addFragment(getActivity().getSupportFragmentManager(), new StorageChooserFragment(), true);
        } else if (id == R.id.setting) {
            SingleFragmentActivity.addFragment(getActivity().getSupportFragmentManager(), new SettingFragment(), true);
        } else if (selectedPaths.isEmpty()) {
            return true;
        } else if (id == R.id.add_to_playlist) {
            showAddToPlaylistDialog();
        } else if (id == R.id.delete) {
            deleteFolders();
        } else if (id == R.id.hide) {
            hideFolders();
        } else if (id == R.id.lock) {
            lockFolders();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void showSortDialog() {
        // The index the dialog reports is stored as sortBy, so the order of this array must match
        // the cases in sortFolders.
        String[] options = {getString(R.string.sort_folder_name), getString(R.string.sort_folder_date),
                getString(R.string.sort_folder_count)};
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.sort_by)
                .setSingleChoiceItems(options, sortBy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sortBy = which;
                        AppPreferences.getPreferences(AppContextWrapper.application).edit().putInt("folder_sort", which).apply();
                        sortFolders();
                        refreshList();
                    }
                })
                .show();
    }

    /**
     * The files of the selected folders, in folder order.
     */
    public ArrayList<MediaFileInfo> getSelectedFiles() {
        // Walks folders in display order, so the files follow the current sort and then each
        // folder's name order. A selected path with no row, or a folder without a file list, adds
        // nothing, and an empty selection gives an empty list, not null.
        ArrayList<MediaFileInfo> files = new ArrayList<>();
        if (folders != null) {
            for (MediaFolder folder : folders) {
                if (selectedPaths.contains(folder.path) && folder.files != null) {
                    files.addAll(folder.files);
                }
            }
        }
        return files;
    }

    public void showAddToPlaylistDialog() {
        // The beans are built before exitSelectionMode clears selectedPaths, and the click
        // listener captures this list.
        final ArrayList<VideoPlayListBean> items = new ArrayList<>();
        for (MediaFileInfo info : getSelectedFiles()) {
            items.add(MediaFileUtils.toPlayListBean(info));
        }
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
                // The sheet is dismissed before the checks, so any click closes it.
                if (playlistDialog != null && playlistDialog.isShowing()) {
                    playlistDialog.dismiss();
                }
                // Rows without a tag are ignored; a tag is handed on as the picker code that
                // addToPlaylist reads.
                if (!isActive() || v.getTag() == null) {
                    return;
                }
                addToPlaylist(VideoFolderFragment.this, (Integer) v.getTag(), items);
            }
        };
        list.setAdapter(pickerAdapter);
        playlistDialog = DialogHelper.showBottomSheet(getActivity(), list, null);
    }

    /**
     * Tag 1 of the playlist picker asks for a new playlist's name; tag n + 2 is playlist n.
     */
    public static void addToPlaylist(final BaseFragment fragment, int tag, final ArrayList<VideoPlayListBean> items) {
        // Tag 1 creates the playlist only after the name is confirmed, and then adds the items to
        // it.
        if (tag == 1) {
            DialogHelper.showCreatePlaylistDialog(fragment.getActivity(), new DialogHelper.PlaylistNameListener() {
                @Override
                public void onNameConfirmed(AppCompatEditText nameText) {
                    PlayListManager.PlayListBean playList = new PlayListManager.PlayListBean();
                    playList.name = nameText.getText().toString();
                    PlayListManager manager = PlayListManager.getInstance();
                    manager.createPlayList(playList);
                    // The host activity must be a SingleFragmentActivity, because its toolbar is
                    // passed along with the result.
                    manager.showAddResult(manager.addItems(playList, items, true), ((SingleFragmentActivity) fragment.getActivity()).toolbar);
                }
            });
            return;
        }
        // Any other tag is offset by two into getPlayLists; for example, tag 4 picks the list at
        // index 2.
        PlayListManager.PlayListBean playList = PlayListManager.getInstance().getPlayLists().get(tag - 2);
        PlayListManager.getInstance().addItemsWithFeedback(playList, items, ((SingleFragmentActivity) fragment.getActivity()).toolbar);
    }

    /**
     * Asks first, then deletes every video in the selected folders.
     */
    public void deleteFolders() {
        if (!isActive()) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.delete_dialog_title)
                .setMessage(R.string.videos_delete_permanently)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsLogger.logEvent("VideoFolder", "Delete/Yes");
                        // Paths and names are read while selection mode is still on, since nothing
                        // here clears selectedPaths.
                        ArrayList<String> paths = new ArrayList<>();
                        for (MediaFileInfo info : getSelectedFiles()) {
                            paths.add(info.path);
                        }
                        deletedNames.clear();
                        for (MediaFolder folder : folders) {
                            if (selectedPaths.contains(folder.path)) {
                                deletedNames.add(folder.name);
                            }
                        }
                        // Posted before the delete starts. This fragment is subscribed as well, so
                        // when it is resumed it starts a rescan at the same time.
                        EventBus.getDefault().post(new PausePlaybackEvent());
                        deleteTask = new DeleteTask(paths, new DeleteFilesCallback(VideoFolderFragment.this));
                        // The task is kept in deleteTask so that onActivityResult can forward
                        // request results to it.
                        deleteTask.start(true);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Adds the selected folders to the hidden list; they leave this list at once.
     */
    public void hideFolders() {
        if (!isActive()) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.hide_dialog_title)
                .setMessage(R.string.hide_dialog_desc)
                .setPositiveButton(R.string.hide, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsLogger.logEvent("VideoFolder", "Hide/Yes");
                        // The hidden set is saved from selectedPaths before exitSelectionMode
                        // clears it.
                        ScanListFragment.saveHiddenSet(selectedPaths, false);
                        if (folders != null) {
                            // Removing from the end keeps the indexes of the rows still to be
                            // checked valid.
                            for (int i = folders.size() - 1; i >= 0; i--) {
                                if (selectedPaths.contains(folders.get(i).path)) {
                                    folders.remove(i);
                                }
                            }
                        }
                        exitSelectionMode();
                        refreshList();
                        // The rescan starts after the rows are already gone, so the change shows
                        // at once.
                        reloadData(false);
                        new AlertDialog.Builder(requireContext())
                                .setTitle(R.string.hide_success_title)
                                .setMessage(R.string.hide_success_desc)
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Moves the videos of the selected folders into the private folder; a PIN is set up first when
     * there is none.
     */
    public void lockFolders() {
        if (!isActive()) {
            return;
        }
        // The files are collected before exitSelectionMode clears the selection.
        final ArrayList<MediaFileInfo> files = getSelectedFiles();
        exitSelectionMode();
        if (files.isEmpty()) {
            return;
        }
        // On API 30 and later this needs all-files access; without it the dialog is shown and this
        // selection is dropped.
        if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
            new AllFilesDialogFragment().show(getChildFragmentManager(), "AllFilesDialogFragment");
            return;
        }
        if (!AccountFragment.isPremiumUser()) {
            // The files wait in pendingLock, and onResume locks them once the account screen has
            // made the user premium.
            pendingLock = files;
            SingleFragmentActivity.addFragment(getActivity().getSupportFragmentManager(), AccountFragment.newInstance(2), true);
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.lock)
                .setMessage(R.string.lock_video_desc)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lockFiles(files);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void lockFiles(List<MediaFileInfo> files) {
        // Each run gets a new controller, which replaces any earlier one in lockController.
        lockController = new DeleteController();
        lockController.files = files;
        lockController.resultListener = new LockListener(this) {
            @Override
            public void onLocked(Set<String> lockedPaths) {
                lockController = null;
                reloadData(false);
            }
        };
        // Starts the run; progress and results come back through the listener set above.
        lockController.deleteFiles(true);
    }

    /**
     * Reports a lock run of a DeleteController on the given fragment; onLocked gets the moved paths.
     */
    public abstract static class LockListener implements DeleteController.DeleteResultListener {
        public final BaseFragment fragment;

        public LockListener(BaseFragment fragment) {
            this.fragment = fragment;
        }

        public abstract void onLocked(Set<String> lockedPaths);

        public DeleteController controller() {
            // Reads the lockController field of the host; any host that is not a
            // VideoFolderFragment is cast to MediaListFragment.
            return fragment instanceof VideoFolderFragment ? ((VideoFolderFragment) fragment).lockController
                    : ((MediaListFragment) fragment).lockController;
        }

        public void setProgress(boolean shown) {
            // Uses the same type dispatch as controller; both kinds of host show the lock string
            // as an indeterminate message.
            if (fragment instanceof VideoFolderFragment) {
                if (shown) {
                    ((VideoFolderFragment) fragment).showProgress(R.string.lock, true);
                } else {
                    ((VideoFolderFragment) fragment).dismissProgress();
                }
            } else if (shown) {
                ((MediaListFragment) fragment).showProgress(R.string.lock, true);
            } else {
                ((MediaListFragment) fragment).dismissProgress();
            }
        }

        @Override
        public void onStart() {
            // Progress is only shown while the fragment is active, because showProgress needs a
            // live activity.
            if (fragment.isActive()) {
                setProgress(true);
            }
        }

        @Override
        public void onConfirmPath(String path) {
            // The progress dialog closes before the controller's own dialog opens, and only an
            // active fragment shows it.
            setProgress(false);
            if (fragment.isActive() && controller() != null) {
                controller().showDialog(fragment.getChildFragmentManager(), 0);
            }
        }

        @Override
        public void onError(String message) {
            // Progress is hidden even when the fragment is no longer active, so no progress dialog
            // is left on screen.
            setProgress(false);
            if (fragment.isActive()) {
                new AlertDialog.Builder(fragment.requireContext())
                        .setTitle(R.string.lock_failed)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        }

        @Override
        public void onFinished(Set<String> selectedPaths, int successCount, int failureCount, String error, boolean hasError) {
            // The order matters: progress goes off, then onLocked runs even for an inactive
            // fragment so the host's state is reset, then PausePlaybackEvent is posted, which this
            // fragment also receives. Only the snackbar and the error dialog need an active
            // fragment.
            setProgress(false);
            onLocked(selectedPaths);
            EventBus.getDefault().post(new PausePlaybackEvent());
            if (!fragment.isActive()) {
                return;
            }
            if (fragment.getView() != null) {
                // successCount fills in the count in the message; for example, 3 moved files gives
                // a message with 3.
                MessageUtils.showSnackbar(fragment.getView(), fragment.getString(R.string.lock_video_success, successCount));
            }
            if (error != null) {
                new AlertDialog.Builder(fragment.requireContext())
                        .setMessage(error)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        }
    }

    public void showProgress(int message, boolean indeterminate) {
        // Does nothing when the fragment is not active.
        if (!isActive()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new TintedProgressDialog(getActivity());
            // The dialog cannot be cancelled, so it stays up until dismissProgress is called.
            progressDialog.setCancelable(false);
        }
        progressDialog.setIndeterminate(indeterminate);
        // The message is the string resource with "..." appended.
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
        // Results for the delete task's request are handed back to it
        if (requestCode == 51875 && deleteTask != null && deleteTask.resultHandler != null) {
            // Only the delete task's request code is forwarded, and only while that task exists
            // and has a result handler.
            deleteTask.resultHandler.handleResult(resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showFolderSheet(View anchor, MediaFolder folder) {
        AnalyticsLogger.logEvent("VideoFolder", "FolderMore");
        ActionPopup sheet = new ActionPopup(anchor.getContext());
        View content = View.inflate(anchor.getContext(), R.layout.bottom_sheet_folder_video, null);
        VideoFolderClickListener listener = new VideoFolderClickListener(this, folder, sheet);
        // Each id must exist in bottom_sheet_folder_video, because a null from findViewById would
        // fail at setOnClickListener; one listener serves all seven items.
        int[] ids = {R.id.shuffle_play, R.id.add_to_playlist, R.id.lock, R.id.hide, R.id.rename, R.id.delete, R.id.share};
        for (int id : ids) {
            content.findViewById(id).setOnClickListener(listener);
        }
        ((TextView) content.findViewById(R.id.sheet_title)).setText(folder.name);
        sheet.setContentView(content);
        sheet.show();
    }

    public class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> implements View.OnClickListener,
            View.OnLongClickListener {

        @Override
        public int getItemCount() {
            // Reads the outer folders field, so a list that is still null counts as zero rows.
            return folders == null ? 0 : folders.size();
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_video, parent, false));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            MediaFolder folder = folders.get(position);
            holder.nameView.setText(folder.name);
            // The count text uses plural rules, with getFileCount as both the quantity and the
            // shown number.
            holder.countView.setText(getResources().getQuantityString(R.plurals.video_count, folder.getFileCount(), folder.getFileCount()));
            holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(selectedPaths.contains(folder.path));
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift when selection mode toggles.
            holder.moreView.setVisibility(selectionMode ? View.INVISIBLE : View.VISIBLE);
            // The folder is stored as a tag on both the row and its more button, so the shared
            // click handlers know which folder was hit.
            holder.moreView.setTag(folder);
            holder.moreView.setOnClickListener(this);
            holder.itemView.setTag(folder);
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored while the fragment is not active, or when the view's tag is not a
            // folder.
            if (!isActive() || !(v.getTag() instanceof MediaFolder)) {
                return;
            }
            MediaFolder folder = (MediaFolder) v.getTag();
            // The more button is told apart from the row by its id.
            if (v.getId() == R.id.more) {
                showFolderSheet(v, folder);
            } else if (selectionMode) {
                // remove returns false when the path was not checked, so this one call toggles: a
                // checked folder is unchecked and an unchecked one is added.
                if (!selectedPaths.remove(folder.path)) {
                    selectedPaths.add(folder.path);
                }
                updateTitle();
                // notifyDataSetChanged redraws every checkbox along with the title count.
                notifyDataSetChanged();
            } else if (getActivity() instanceof FileExplorerActivity) {
                ((FileExplorerActivity) getActivity()).showFolderFragment(folder.path, false, true);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // In selection mode the long press is not consumed, which leaves plain clicks to
            // toggle rows.
            if (selectionMode || !(v.getTag() instanceof MediaFolder)) {
                return false;
            }
            AnalyticsLogger.logEvent("VideoFolder", "LongClick");
            enterSelectionMode(((MediaFolder) v.getTag()).path);
            return true;
        }
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView countView;
        public final CheckBox checkBox;
        public final ImageView moreView;

        /**
         * Looks up the row views once, so onBindViewHolder does not search the layout on each
         * bind.
         */
        public FolderViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            countView = view.findViewById(R.id.count);
            checkBox = view.findViewById(R.id.checkbox);
            moreView = view.findViewById(R.id.more);
        }
    }
}
