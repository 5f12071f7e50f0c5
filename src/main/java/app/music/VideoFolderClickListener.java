/*
 * Every action logs an analytics event under "VideoFolder". Delete, hide, lock and add-to-playlist
 * then call the fragment's operation, which reads selectedPaths. Rename, share and shuffle work
 * from the MediaFolder itself, using its path, its files and its file count. While the fragment is
 * inactive nothing runs, and on an active fragment any tap ends by dismissing the sheet.
 */
package app.music;

import android.preference.PreferenceManager;
import android.view.View;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.MediaFolder;
import com.bridania.xdplayer.content.ScanState;
import com.bridania.xdplayer.service.PlaybackManager;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.ads2.PromoAds;
import app.core.AppContextWrapper;
import app.dialog.ActionPopup;
import app.util.AnalyticsLogger;
import app.util.MediaFileUtils;
import app.util.RenameDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Handles taps in the action sheet of one video folder. As in the music listener, selectedPaths
 * gets the folder's path, and shuffle titles the queue with its path.
 */
public class VideoFolderClickListener implements View.OnClickListener {
    public final VideoFolderFragment fragment;
    public final MediaFolder folderItem;
    public final ActionPopup bottomSheet;

    public VideoFolderClickListener(VideoFolderFragment fragment, MediaFolder item, ActionPopup bottomSheet) {
        this.fragment = fragment;
        this.folderItem = item;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public void onClick(View view) {
        VideoFolderFragment fragment = this.fragment;
        MediaFolder item = this.folderItem;
        ActionPopup bottomSheet = this.bottomSheet;
        if (fragment.isActive()) {
            new TreeMap<>().put("dirCount", String.valueOf(1));
            switch (view.getId()) {
                case R.id.add_to_playlist:
                    AnalyticsLogger.logEvent("VideoFolder", "AddToPlayList");
                    // Clearing first keeps earlier selections out, so the operation acts on this
                    // folder alone.
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(item.path);
                    fragment.showAddToPlaylistDialog();
                    break;
                case R.id.delete:
                    AnalyticsLogger.logEvent("VideoFolder", "Delete");
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(item.path);
                    fragment.deleteFolders();
                    break;
                case R.id.hide:
                    AnalyticsLogger.logEvent("VideoFolder", "Hide");
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(item.path);
                    fragment.hideFolders();
                    break;
                case R.id.lock:
                    AnalyticsLogger.logEvent("VideoFolder", "Lock");
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(item.path);
                    fragment.lockFolders();
                    break;
                case R.id.rename:
                    AnalyticsLogger.logEvent("VideoFolder", "Rename");
                    Objects.requireNonNull(fragment);
                    // The dialog is kept on the fragment and is given the folder itself along with
                    // its path.
                    fragment.renameDialog = new RenameDialog(item.path, item, new FileOps(fragment));
                    // The FileOps handed to the dialog is built around the same fragment that
                    // show() receives.
                    fragment.renameDialog.show(fragment);
                    break;
                case R.id.share:
                    AnalyticsLogger.logEvent("VideoFolder", "Share");
                    ArrayList<String> sharePaths = new ArrayList<>();
                    // Every file of the folder is shared in the folder's own order; an empty
                    // folder still calls shareFiles, with an empty path list.
                    Iterator<MediaFileInfo> it = item.files.iterator();
                    while (it.hasNext()) {
                        sharePaths.add(it.next().path);
                    }
                    PromoAds.shareFiles(fragment.getActivity(), sharePaths, Collections.singleton(item.path), "video/*");
                    break;
                case R.id.shuffle_play:
                    AnalyticsLogger.logEvent("VideoFolder", "Shuffle");
                    int size = item.getFileCount();
                    // A count of zero skips playback entirely, and the sheet is still dismissed.
                    if (size > 0) {
                        ArrayList<VideoPlayListBean> playList = new ArrayList<>(size);
                        Iterator<MediaFileInfo> it2 = item.files.iterator();
                        while (it2.hasNext()) {
                            // Each file is converted to a play-list bean in folder order; the list
                            // is presized to the count, for example 5 for a folder reporting 5
                            // files.
                            playList.add(MediaFileUtils.toPlayListBean(it2.next()));
                        }
                        // The current playback is stopped before the new queue starts, which the
                        // music folder shuffle does not do.
                        PlaybackManager.getInstance().stop(fragment.getActivity(), true);
                        ScanState.scanCounter = -1;
                        // The same scan counter reset and preference write as the music folder
                        // shuffle, done before play().
                        PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putInt("sKrMspmkr", 1).apply();
                        PlaybackManager.getInstance().play(fragment.getActivity(), playList, item.path, -1);
                        break;
                    }
                    break;
                default:
                    break;
            }
            // Reached for every view id, including unmatched ones.
            bottomSheet.dismiss();
        }
    }
}
