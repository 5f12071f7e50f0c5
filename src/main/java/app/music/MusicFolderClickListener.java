/*
 * Handles a tap on one entry of a music folder's action sheet, logging an analytics event under
 * "MusicFolder" for each known action. The six folder actions other than share first replace the
 * fragment's selectedPaths with this folder's path and then call the fragment's matching
 * operation. Share builds its file list from the global media library instead. Shuffle reads back
 * the play list the fragment prepares and hands it to the playback manager. Any tap dismisses the
 * sheet, but only while the fragment is active.
 */
package app.music;

import android.preference.PreferenceManager;
import android.view.View;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.ScanState;
import com.bridania.xdplayer.service.PlaybackManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.ads2.PromoAds;
import app.core.AppContextWrapper;
import app.dialog.ActionPopup;
import app.util.AnalyticsLogger;
import app.util.MediaLibrary;

import java.util.ArrayList;
import java.util.Collections;

public class MusicFolderClickListener implements View.OnClickListener {
    public final MusicFolderFragment fragment;
    public final MusicFolderFragment.FolderItem folderItem;
    /**
     * Declared as a BottomSheetDialog while the constructor takes an ActionPopup, so ActionPopup
     * must be a subtype of it.
     */
    public final BottomSheetDialog bottomSheet;

    public MusicFolderClickListener(MusicFolderFragment fragment, MusicFolderFragment.FolderItem holder, ActionPopup bottomSheet) {
        this.fragment = fragment;
        this.folderItem = holder;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        MusicFolderFragment fragment = this.fragment;
        MusicFolderFragment.FolderItem holder = this.folderItem;
        BottomSheetDialog bottomSheet = this.bottomSheet;
        // When isActive() is false nothing runs, not even dismiss(), so the sheet stays open.
        if (fragment.isActive()) {
            ArrayList<VideoPlayListBean> playList;
            switch (view.getId()) {
                case R.id.add_to_playlist:
                    AnalyticsLogger.logEvent("MusicFolder", "AddToPlayList");
                    // Clearing first keeps any earlier multi-selection out, so the fragment
                    // operation acts on this one folder only.
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(holder.path);
                    fragment.addToPlaylist();
                    break;
                case R.id.add_to_queue:
                    AnalyticsLogger.logEvent("MusicFolder", "AddToQueue");
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(holder.path);
                    fragment.addToQueue();
                    break;
                case R.id.delete:
                    AnalyticsLogger.logEvent("MusicFolder", "Delete");
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(holder.path);
                    fragment.deleteFolders();
                    break;
                case R.id.hide:
                    AnalyticsLogger.logEvent("MusicFolder", "Hide");
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(holder.path);
                    fragment.hideFolders();
                    break;
                case R.id.playNext:
                    AnalyticsLogger.logEvent("MusicFolder", "PlayNext");
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(holder.path);
                    fragment.playNext();
                    break;
                case R.id.share:
                    AnalyticsLogger.logEvent("MusicFolder", "Share");
                    // Share does not touch selectedPaths; it works from the library's full media
                    // list.
                    ArrayList<MediaFileInfo> list = MediaLibrary.instance.getMediaList();
                    ArrayList<String> sharePaths = null;

                    // With a null or empty library nothing is shared, yet the sheet is still
                    // dismissed below.
                    if (list != null && !list.isEmpty()) {
                        sharePaths = new ArrayList<>();
                        for (MediaFileInfo item : list) {
                            // Keeps only files whose folderPath equals this folder's path; for
                            // example, a folder holding 3 library songs yields those 3 file paths.
                            if (holder.path.equals(item.folderPath))
                                sharePaths.add(item.path);
                        }
                        // The folder path is passed as its own single-element collection next to
                        // the file paths, with an audio MIME pattern.
                        PromoAds.shareFiles(fragment.getActivity(), sharePaths, Collections.singleton(holder.path), "audio/*");
                    }
                    break;
                case R.id.shuffle:
                    AnalyticsLogger.logEvent("MusicFolder", "Shuffle");
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(holder.path);
                    // The play list is read back from fragment.playList on the next line, so
                    // selectedPaths must be set before this call.
                    fragment.refreshPlayList();
                    playList = fragment.playList;
                    if (playList != null && !playList.isEmpty()) {
                        // A null or empty list skips playback; otherwise the scan counter and a
                        // preference value are set before play() starts the queue, titled with the
                        // folder name.
                        ScanState.scanCounter = -1;
                        PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putInt("sKrMspmkr", 1).apply();
                        PlaybackManager.getInstance().play(fragment.getActivity(), fragment.playList, holder.name, -1);
                        // Dropping the fragment's reference after handing the list over means the
                        // next shuffle has to rebuild it.
                        fragment.playList = null;
                        break;
                    }
                    break;
                default:
                    break;
            }
            // Reached for every view id, including ids no case matches.
            bottomSheet.dismiss();
        }
    }
}
