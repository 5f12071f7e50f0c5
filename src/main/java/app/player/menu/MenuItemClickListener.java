/*
 * Carries out the tools-menu actions built in PlayPageMenuListener, keyed by item id: 0 shows a
 * properties dialog, 1 shares the current file, 2 and 3 open help pages in SettingWebViewActivity,
 * 4 opens feedback and 10 asks before deleting. The feedback and delete actions record whether the
 * video was playing and hand that flag to their dialog listeners. The properties dialog instead
 * calls pauseForDialog and passes only the fragment to PlayerDismissListener. Every action is
 * skipped once the fragment is released.
 */
package app.player.menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bridania.inplayer.widget.VideoPlayerFragment;
import com.bridania.xdplayer.activities.SettingWebViewActivity;

import popup.PopupMenu;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.ads2.PromoAds;
import app.util.AnalyticsLogger;
import app.util.AppInfo;
import app.util.DurationFormatter;
import app.util.FeedbackDialog;
import app.util.FileOps;

import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import app.util.MediaFileUtils;

public class MenuItemClickListener implements PopupMenu.ItemClickListener {
    public final VideoPlayerFragment widget;

    @Override
    public void onItemClick(int position, int n) {
        // check if widget is released
        if (widget.released) {
            return;
        }
        switch (n) {
            // properties
            case 0: {
                AnalyticsLogger.logEvent("PlayPage", "Property");
                Activity activity = widget.activity;
                // A missing or finishing activity cannot host the dialog, so the action ends
                // before any view is inflated.
                if (activity == null || activity.isFinishing()) {
                    break;
                }
                View propView = LayoutInflater.from(widget.activity).inflate(R.layout.layout_property, null, false);
                ((TextView)propView.findViewById(R.id.value_name)).setText(widget.displayName);
                // sLocation stays null unless the path is an existing file; the size and date rows
                // depend on it.
                File sLocation = null;
                String locationData = null;
                // Private videos show a fixed label instead of their path. Otherwise an existing
                // file shows its parent directory, and any other path is shown as it is.
                if (widget.isPrivateVideo()) {
                    locationData = widget.activity.getString(R.string.private_videos);
                } else {
                    File file = new File(widget.currentPath);
                    if (file.exists()) {
                        locationData = file.getParent();
                        sLocation = file;
                    } else {
                        locationData = widget.currentPath;
                    }
                }
                ((TextView)propView.findViewById(R.id.value_location)).setText(locationData);
                // Size reads as the formatted size plus the exact count with US grouping, so a
                // 1234567-byte file ends in "(1,234,567 bytes)"; date style 0 is DateFormat.FULL.
                if (sLocation != null) {
                    ((TextView)propView.findViewById(R.id.value_size)).setText(String.format(Locale.ENGLISH, "%s (%s bytes)", AppInfo.formatFileSize(sLocation.length()), NumberFormat.getNumberInstance(Locale.US).format(sLocation.length())));
                    ((TextView)propView.findViewById(R.id.value_date)).setText(DateFormat.getDateInstance(0).format(new Date(sLocation.lastModified())));
                } else {
                    propView.findViewById(R.id.size_layout).setVisibility(View.GONE);
                    propView.findViewById(R.id.date_layout).setVisibility(View.GONE);
                }
                ((TextView)propView.findViewById(R.id.value_length)).setText(DurationFormatter.formatDuration(widget.getDuration()));
                // The format row comes from the display name, not the file on disk, and is hidden
                // when no format is found.
                String format = MediaFileUtils.getFormatName(widget.displayName);
                if (format == null) {
                    propView.findViewById(R.id.format_layout).setVisibility(View.GONE);
                } else {
                    ((TextView)propView.findViewById(R.id.value_format)).setText(format);
                }
                // The resolution row is always hidden; stream rows are appended instead, one per
                // track reported by the video view.
                propView.findViewById(R.id.resolution_layout).setVisibility(View.GONE);
                ITrackInfo[] mTrackInfo = widget.videoView.getTrackInfo();
                if (mTrackInfo != null) {
                    TableLayout propLayout = propView.findViewById(R.id.property_layout);
                    int streamIndex = 0;
                    for (ITrackInfo trackInfo : mTrackInfo) {
                        View trackView = LayoutInflater.from(widget.activity).inflate(R.layout.item_property, propLayout, false);
                        TextView keyText = trackView.findViewById(R.id.key);
                        TextView valueText = trackView.findViewById(R.id.value);
                        // Incremented before formatting, so rows read Stream #1, Stream #2 and so
                        // on.
                        ++streamIndex;
                        String streamTitle = String.format(Locale.ENGLISH, "Stream #%d", Integer.valueOf(streamIndex));
                        keyText.setText(streamTitle);
                        valueText.setText(trackInfo.getInfoInline());
                        propLayout.addView(trackView);
                    }
                }
                // Playback is paused before the dialog shows; PlayerDismissListener receives the
                // fragment for when the dialog closes.
                widget.pauseForDialog();
                AlertDialog.Builder _builder = new AlertDialog.Builder(widget.activity);
                _builder.setTitle(R.string.properties);
                _builder.setView(propView);
                _builder.setPositiveButton(R.string.ok, null);
                PlayerDismissListener _dialogListener = new PlayerDismissListener(widget);
                _builder.setOnDismissListener(_dialogListener);
                _builder.show();
                break;
            }
            // share
            case 1: {
                AnalyticsLogger.logEvent("PlayPage", "Share");
                String mimeType = "video/*";
                // Shares just the current file, as a one-element set, with a generic video MIME
                // type.
                PromoAds.shareFiles(widget.activity, Collections.singleton(new File(widget.currentPath).getPath()), null, mimeType);
                break;
            }
            // FAQ
            case 2: {
                AnalyticsLogger.logEvent("PlayPage", "FAQ");
                // The content extra selects the page: Help here, CastHelp for the Chromecast
                // entry.
                Intent webIntent = new Intent();
                webIntent.setClass(widget.activity, SettingWebViewActivity.class);
                String intentData = "Help";
                webIntent.putExtra("content", intentData);
                widget.activity.startActivity(webIntent);
                break;
            }
            // Chromecast help
            case 3: {
                AnalyticsLogger.logEvent("PlayPage", "Help/Cast");
                Intent webIntent = new Intent();
                webIntent.setClass(widget.activity, SettingWebViewActivity.class);
                String intentData = "CastHelp";
                webIntent.putExtra("content", intentData);
                widget.activity.startActivity(webIntent);
                break;
            }
            // feedback
            case 4: {
                AnalyticsLogger.logEvent("PlayPage", "Feedback");
                // Captured before the dialog opens, so cancelling resumes only a video that was
                // playing then.
                final boolean mLastState = widget.isPlaying();
                FeedbackDialog.showFeedbackDialog(widget.activity, widget, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        VideoPlayerFragment videoVideoPlayerFragment = MenuItemClickListener.this.widget;
                        // The fragment may have been released while the dialog was open, so it is
                        // checked again here.
                        if (videoVideoPlayerFragment.released) {
                            return;
                        }
                        if (mLastState) {
                            videoVideoPlayerFragment.resumePlayback(0);
                        }
                    }
                });
                break;
            }
            // delete
            case 10: {
                AnalyticsLogger.logEvent("PlayPage", "Delete");
                VideoPlayerFragment videoPlayerFragment = widget;
                // The playing state and the path are read now, so the confirm, cancel-button and
                // cancel listeners all act on the video shown when the dialog opened.
                boolean mLastState = videoPlayerFragment.isPlaying();
                String path = videoPlayerFragment.currentPath;
                AlertDialog.Builder _builder = new AlertDialog.Builder(videoPlayerFragment.activity);
                _builder.setTitle(R.string.delete_video_dialog_title);
                _builder.setMessage(R.string.delete_video_dialog_desc);
                _builder.setPositiveButton(R.string.delete, new DeleteConfirmListener(videoPlayerFragment, path, mLastState));
                _builder.setNegativeButton(R.string.cancel, new PlayerResetClickListener(videoPlayerFragment, mLastState));
                CancelDismissListener _dialogListener = new CancelDismissListener(videoPlayerFragment, mLastState);
                _builder.setOnCancelListener(_dialogListener);
                _builder.show();
            }
        }
    }

    /**
     * Holds the fragment whose menu this listener serves; every action reads the fragment's state
     * at click time.
     */
    public MenuItemClickListener(VideoPlayerFragment videoPlayerFragment) {
        this.widget = videoPlayerFragment;
    }
}
