/*
 * Handles taps on the action popup for one video: each recognised menu item logs an analytics
 * event under its own name, then acts on the video this listener was built for. Most actions reset
 * the fragment's shared selection to just this video's path and call the fragment's
 * selection-based operation, so single-item and multi-item actions share one code path. Share,
 * rename and edit act on the path directly instead. The popup is dismissed after any tap, but only
 * while the fragment is active.
 */
package app.music;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ads2.PromoAds;
import app.dialog.ActionPopup;
import app.util.AnalyticsLogger;
import app.util.AppInfo;
import app.util.RenameDialog;

import com.bridania.xdplayer.ShareProvider;
import com.bridania.xdplayer.content.MediaFileInfo;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.io.File;
import java.util.Collections;
import java.util.TreeMap;

public class VideoMenuClickListener implements View.OnClickListener {

    public final MediaListFragment fragment;
    public final MediaFileInfo mediaInfo;
    public final ActionPopup dialog;

    public VideoMenuClickListener(MediaListFragment fragment, MediaFileInfo mediaInfo, ActionPopup dialog) {
        this.fragment = fragment;
        this.mediaInfo = mediaInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An inactive fragment ignores the tap completely, including the dismiss at the end, so no
        // fragment operation runs on it.
        if (fragment.isActive()) {

            TreeMap<String, String> logParams = new TreeMap<>();
            logParams.put("fileCount", String.valueOf(1));

            switch (v.getId()) {
                case R.id.unlock:
                    AnalyticsLogger.logEvent(fragment.getContext(), "Unlock");
                    // Clearing before adding makes the selection exactly this one path, so
                    // unlockSelected touches only this video even if other items were selected
                    // earlier; lock, delete, playlist and info follow the same pattern.
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(mediaInfo.path);
                    fragment.unlockSelected();
                    break;
                case R.id.lock:
                    AnalyticsLogger.logEvent(fragment.getContext(), "Lock");
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(mediaInfo.path);
                    fragment.lockSelected();
                    break;
                case R.id.share:
                    AnalyticsLogger.logEvent(fragment.getContext(), "Share");
                    // Sharing takes a one-element set of paths with a video MIME type and leaves
                    // the fragment's selection untouched.
                    PromoAds.shareFiles(fragment.getActivity(), Collections.singleton(mediaInfo.path), null, "video/*");
                    break;
                case R.id.delete:
                    AnalyticsLogger.logEvent(fragment.getContext(), "Delete");
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(mediaInfo.path);
                    fragment.deleteSelected();
                    break;
                case R.id.add_to_playlist:
                    AnalyticsLogger.logEvent(fragment.getContext(), "AddToPlayList");
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(mediaInfo.path);
                    fragment.showAddToPlaylistDialog();
                    break;
                case R.id.rename:
                    AnalyticsLogger.logEvent(fragment.getContext(), "Rename");
                    // The dialog is kept on the fragment, and the callback gets the fragment so it
                    // can act once the rename finishes.
                    fragment.renameDialog = new RenameDialog(mediaInfo.path, mediaInfo, new RenameCallback(fragment));
                    fragment.renameDialog.show(fragment);
                    break;
                case R.id.info:
                    AnalyticsLogger.logEvent(fragment.getContext(), "Info");
                    fragment.selectedPaths.clear();
                    fragment.selectedPaths.add(mediaInfo.path);
                    fragment.showInfo();
                    break;
                // The braces give this case its own scope for the locals declared below.
                case R.id.edit: {
                    AnalyticsLogger.logEvent(fragment.getContext(), "Edit");
                    Activity activity = fragment.getActivity();
                    String path = mediaInfo.path;
                    String[] packages = PromoAds.packageNames;
                    // Starts true and is cleared when the path or activity is null or the launch
                    // throws; it matters only once the package check has passed.
                    boolean installed = true;
                    // The editor is tried only when the third package in PromoAds.packageNames is
                    // enabled on the device.
                    if (AppInfo.isAppEnabled(activity, packages[2])) {
                        String packageName = packages[2];
                        if (path != null && activity != null) {
                            // Send the video straight to the companion editor app
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.putExtra("android.intent.extra.STREAM", ShareProvider.uriForFile(new File(path)));
                            intent.setType("video/*");
                            intent.setFlags(4194304);
                            intent.addFlags(1);
                            if (packageName != null) {
                                intent.setPackage(packageName);
                            }
                            // If no activity can take the intent, the exception is caught and the
                            // flow falls back to the ad below instead of crashing.
                            try {
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                installed = false;
                            }
                        } else {
                            installed = false;
                        }
                        // Only a successful launch leaves here; a disabled package, missing path
                        // or activity, or a failed launch all reach the ad below.
                        if (installed) {
                            break;
                        }
                    }
                    PromoAds.showVideoHiderAd(activity, 2);
                    break;
                }
                default:
                    break;
            }

            // Reached after every handled id and the default case, so any tap on the popup closes
            // it.
            dialog.dismiss();
        }
    }
}
