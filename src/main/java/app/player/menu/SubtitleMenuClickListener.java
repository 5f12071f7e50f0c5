/*
 * Dispatches clicks from the subtitle menu by view id: sync adjustment, online download, opening a
 * file, styling, track selection, and turning subtitles off or on. Each branch reads and updates
 * state kept on the shared VideoPlayerFragment, such as its lazily created helpers, the embedded
 * subtitle tracks and the loaded subtitle file held in subtitleDelay. Dialog branches call
 * pauseForDialog first and hand the result to the dialog's listeners so closing it can resume
 * playback. The on and off branches act on embedded tracks when they are enabled and otherwise on
 * the loaded file.
 */
package app.player.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bridania.inplayer.widget.VideoPlayerFragment;
import com.bridania.xdplayer.activities.PlayerActivity;
import com.bridania.xdplayer.widget.SpanClickableTextView;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import subtitle.AssFontSeekListener;
import subtitle.AssSubtitleDelayCallback;
import app.subtitle.ResetClickListener;
import subtitle.CloseClickListener;
import subtitle.DownloadOkListener;
import app.subtitle.LanguagePickerClickListener;
import app.subtitle.OpenSiteClickListener;
import app.subtitle.PlayerCancelListener;
import app.subtitle.PlayerController;
import app.subtitle.PlayerDismissListener;
import app.subtitle.SubtitleChoiceClickListener;
import app.subtitle.SubtitleDelayCallback;
import subtitle.SubtitleOpenDialog;
import app.subtitle.SubtitleGestureListener;
import subtitle.SubtitleStylePanel;
import app.subtitle.SubtitleTracks;

import app.player.ui.SubtitleSyncController;

import app.util.AnalyticsLogger;
import app.util.DensityUtil;

public class SubtitleMenuClickListener
implements View.OnClickListener {
    public final VideoPlayerFragment fragment;

    public SubtitleMenuClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks after release do nothing at all, not even closing the menu.
        if (this.fragment.released) {
            return;
        }
        // The menu popup is closed before any branch runs, including ids that fall through to the
        // default case.
        if (this.fragment.menuPopup != null) {
            this.fragment.menuPopup.dismiss();
        }
        switch (view.getId()) {
            case R.id.subtitle_adjust: {
                AnalyticsLogger.logEvent("Subtitle", "Adjust");
                // Created once and kept on the fragment, so later clicks reuse the same controller
                // and only refresh its fields here.
                if (this.fragment.subtitleSyncController == null) {
                    this.fragment.subtitleSyncController = new SubtitleSyncController(this.fragment.activity);
                }
                SubtitleSyncController sync = this.fragment.subtitleSyncController;
                SubtitleDelayCallback subtitle = this.fragment.subtitleDelay;
                // The delay listener is set even when no subtitle is loaded, but the dialog is
                // only shown when one is.
                sync.audioMode = false;
                sync.delayListener = subtitle;
                if (subtitle != null) {
                    sync.stepMs = 100;
                    // The delay is divided by 1000 for display, e.g. 1500 shows as 1.5, and the
                    // step is set to 100 just before showing.
                    sync.show(subtitle.getDelay() / 1000.0F);
                }
                break;
            }
            case R.id.subtitle_download: {
                AnalyticsLogger.logEvent("Subtitle", "Download");
                // Created lazily and reused like the sync controller; reset() runs only after the
                // path, title, listener and player control are filled for the current video.
                if (this.fragment.downloadController == null) {
                    this.fragment.downloadController = new PlayerController(this.fragment.activity);
                }
                PlayerController controller = this.fragment.downloadController;
                String title = this.fragment.displayName;
                String path = this.fragment.currentPath;
                SubtitleDownloadListener downloadListener = new SubtitleDownloadListener(this.fragment);
                controller.videoPath = path;
                controller.videoTitle = title;
                controller.listener = downloadListener;
                controller.playerControl = this.fragment;
                controller.reset();
                // Inflated without a parent because the dialog builder attaches the view.
                View content = LayoutInflater.from(controller.context).inflate(R.layout.subtitle_download, null);
                SpanClickableTextView siteLink = (SpanClickableTextView) content.findViewById(R.id.opensubtitles_link);
                siteLink.setSpanText("opensubtitles.org");
                siteLink.setOnClickListener(new OpenSiteClickListener(controller));
                controller.titleView = (SpanClickableTextView) content.findViewById(R.id.search_title);
                EditText searchText = (EditText) content.findViewById(R.id.search_text);
                // The title line shows the controller's language label, while the search box
                // starts with the video's display name.
                controller.titleView.setSpanText(controller.buildLanguageLabel());
                searchText.setText(title);
                // Playback is paused while the dialog is open, and the returned flag tells the
                // controller whether to resume afterwards.
                controller.resumeOnDismiss = this.fragment.pauseForDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(controller.context);
                builder.setTitle(R.string.subtitle_download);
                builder.setView(content);
                builder.setPositiveButton(R.string.ok, new DownloadOkListener(controller, searchText, title));
                builder.setNegativeButton(R.string.cancel, new ResetClickListener(controller));
                // The controller itself handles cancelling, in addition to the negative button's
                // reset listener.
                builder.setOnCancelListener(controller);
                builder.show();
                // The language picker click is wired only after show(), on the view stored in
                // controller.titleView.
                controller.titleView.setOnClickListener(new LanguagePickerClickListener(controller));
                break;
            }
            case R.id.subtitle_open_from: {
                AnalyticsLogger.logEvent("Subtitle", "OpenFrom");
                PlayerActivity activity = this.fragment.activity;
                // startPath stays null when a subtitle counts as loaded but subtitleDelay is null;
                // otherwise it is the loaded subtitle's path or, with none loaded, the video's
                // path.
                String startPath = null;
                if (this.fragment.isSubtitleLoaded()) {
                    SubtitleDelayCallback subtitle = this.fragment.subtitleDelay;
                    if (subtitle != null) {
                        startPath = subtitle.getPath();
                    }
                } else {
                    startPath = this.fragment.currentPath;
                }
                SubtitleOpenListener openListener = new SubtitleOpenListener(this.fragment);
                SubtitleOpenDialog openDialog = new SubtitleOpenDialog(activity, startPath, openListener, this.fragment);
                openDialog.resumeOnDismiss = this.fragment.pauseForDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(openDialog.context);
                builder.setView(openDialog.contentView);
                builder.setOnDismissListener(openDialog);
                // The dialog returned by show() is stored on the open dialog object, which is also
                // registered as its dismiss listener.
                openDialog.dialog = builder.show();
                Point screen = DensityUtil.getScreenSize(openDialog.context);
                if (openDialog.dialog.getWindow() != null) {
                    // Width wraps its content (-2) and height is 95% of the shorter screen side,
                    // e.g. a 1080 x 2340 screen gives 1026 pixels.
                    openDialog.dialog.getWindow().setLayout(-2, (int) (Math.min(screen.x, screen.y) * 0.95F));
                }
                break;
            }
            case R.id.subtitle_personality: {
                AnalyticsLogger.logEvent("Subtitle", "Personality");
                SubtitleTracks tracks = this.fragment.subtitleTracks;
                SubtitleDelayCallback subtitle;
                // The inline style panel is used only when embedded tracks are not enabled and the
                // loaded subtitle is not ASS; if tracks are enabled or the subtitle is ASS, the
                // font-scale popup is shown instead.
                if ((tracks == null || !tracks.isEnabled())
                        && ((subtitle = this.fragment.subtitleDelay) == null || !subtitle.isAss())) {
                    // The panel object is built once and kept on the fragment across opens.
                    if (this.fragment.stylePanel == null) {
                        this.fragment.stylePanel = new SubtitleStylePanel(this.fragment.subtitleStyle, this.fragment);
                    }
                    SubtitleStylePanel panel = this.fragment.stylePanel;
                    PlayerActivity activity = this.fragment.activity;
                    ViewGroup container = this.fragment.playerContainer;
                    View.OnClickListener closeListener = this.fragment.panelCloseListener;
                    // Views are inflated, wired and added only on the first open; later opens go
                    // straight to refreshing values.
                    if (panel.panelView == null) {
                        panel.panelView = LayoutInflater.from(activity)
                                .inflate(R.layout.layout_subtitle_personality, container, false);
                        Point screen = DensityUtil.getScreenSize(activity);
                        // Width is the shorter screen side less 16 dp on each side, e.g. 1080 px
                        // at 3x density gives 1080 - 96 = 984 px.
                        panel.panelView.findViewById(R.id.subtitle_panel_layout).getLayoutParams().width = Math.min(screen.x,
                                screen.y) - DensityUtil.dpToPx(activity, 16.0F) * 2;
                        panel.sizeText = (TextView) panel.panelView.findViewById(R.id.size);
                        panel.sizeText.setText(String.valueOf(panel.style.textSize));
                        panel.sizeSeekBar = (SeekBar) panel.panelView.findViewById(R.id.subtitle_size_seek_bar);
                        // With the offset of 15 applied below, a max of 45 covers text sizes 15 to
                        // 60, e.g. size 20 sets progress 5.
                        panel.sizeSeekBar.setMax(45);
                        panel.sizeSeekBar.setOnSeekBarChangeListener(panel);
                        RecyclerView colorList = (RecyclerView) panel.panelView.findViewById(R.id.hList);
                        // One span in horizontal orientation (0), so the colors sit in a single
                        // scrolling row.
                        colorList.setLayoutManager(new StaggeredGridLayoutManager(1, 0));
                        colorList.setAdapter(panel.colorAdapter);
                        panel.panelView.findViewById(R.id.panel_close).setOnClickListener(closeListener);
                        panel.sampleText = (TextView) panel.panelView.findViewById(R.id.sample);
                        panel.effectSwitch = (Switch) panel.panelView.findViewById(R.id.cy);
                        panel.effectText = (TextView) panel.panelView.findViewById(R.id.cv);
                        panel.effectSeekBar = (SeekBar) panel.panelView.findViewById(R.id.cx);
                        panel.effectSwitch.setOnCheckedChangeListener(panel);
                        panel.effectSeekBar.setOnSeekBarChangeListener(panel);
                        // Added to the player container once; later opens only make it visible
                        // again.
                        container.addView(panel.panelView);
                    }
                    // the size bar starts at text size 15
                    panel.sizeSeekBar.setProgress(panel.style.textSize - 15);
                    SubtitleGestureListener style = panel.style;
                    panel.colorAdapter.selectedColor = style.subtitleColor;
                    // keep the listeners quiet while the controls are set
                    panel.notifyChanges = false;
                    // A positive background alpha turns the effect switch on and moves the bar to
                    // that alpha; zero or less only turns the switch off, leaving the bar's
                    // previous progress.
                    if (style.bgAlpha > 0) {
                        panel.effectSwitch.setChecked(true);
                        panel.effectSeekBar.setProgress(panel.style.bgAlpha);
                    } else {
                        panel.effectSwitch.setChecked(false);
                    }
                    panel.notifyChanges = true;
                    if (panel.panelView.getVisibility() != 0) {
                        panel.panelView.setVisibility(0);
                    }
                    // The real subtitle view is made invisible (4) while the sample text shows the
                    // current style in sp (unit 2).
                    panel.style.subtitleView.setVisibility(4);
                    panel.sampleText.setTextSize(2, panel.style.textSize);
                    panel.applyColor(panel.style.subtitleColor);
                    panel.sampleText.setVisibility(0);
                    // The panel stores whether playback was paused for it; host is cast to
                    // VideoPlayerFragment for the call.
                    panel.resumeOnDismiss = ((VideoPlayerFragment) panel.host).pauseForDialog();
                } else {
                    Activity activity = this.fragment.activity;
                    float fontScale = this.fragment.player.getAssFontScale();
                    // Playback is paused before the popup is built, and the flag is passed on to
                    // the popup's dismiss listener.
                    boolean resumePlayback = this.fragment.pauseForDialog();
                    View content = LayoutInflater.from(activity)
                            .inflate(R.layout.layout_subtitle_personality_ass, null, false);
                    TextView sizeText = (TextView) content.findViewById(R.id.size);
                    SeekBar sizeSeekBar = (SeekBar) content.findViewById(R.id.subtitle_size_seek_bar);
                    // The seek listener updates the size label; by the mapping below, a current
                    // scale of 1.0 gives progress (100 - 50) / 5 = 10.
                    sizeSeekBar.setOnSeekBarChangeListener(new AssFontSeekListener(this.fragment, sizeText));
                    // font scale 0.5 is progress 0, each step adds 0.05
                    sizeSeekBar.setProgress((int) ((fontScale * 100.0F - 50.0F) / 5.0F));
                    // Focusable popup 300 dp wide with wrapping height (-2), shown centered
                    // (gravity 17) over the activity's decor view.
                    PopupWindow popup = new PopupWindow(content, DensityUtil.dpToPx(activity, 300.0F), -2, true);
                    ((ImageView) content.findViewById(R.id.close)).setOnClickListener(new CloseClickListener(popup));
                    // Dismissal goes to PlayerDismissListener, carrying the pause flag from above.
                    popup.setOnDismissListener(new PlayerDismissListener(activity, resumePlayback, this.fragment));
                    popup.setBackgroundDrawable(new ColorDrawable());
                    popup.showAtLocation(activity.getWindow().getDecorView(), 17, 0, 0);
                }
                // Controls are hidden for both the panel path and the popup path.
                this.fragment.controls.hide();
                break;
            }
            case R.id.subtitle_select: {
                AnalyticsLogger.logEvent("Subtitle", "Select");
                SubtitleTracks tracks = this.fragment.subtitleTracks;
                // With no track list object this branch does nothing beyond closing the menu.
                if (tracks != null) {
                    Context context = this.fragment.activity;
                    SubtitleDelayCallback subtitle = this.fragment.subtitleDelay;
                    String subtitleName;
                    if (subtitle == null) {
                        subtitleName = null;
                    } else {
                        subtitleName = subtitle.getPath();
                    }
                    SubtitleDelayCallback current = this.fragment.subtitleDelay;
                    boolean subtitleEnabled = current != null && current.isEnabled();
                    PlayerStateListener trackListener = new PlayerStateListener(this.fragment);
                    // Capacity allows for the leading none entry and a possible loaded file name.
                    ArrayList<String> names = new ArrayList<>(tracks.trackList.size() + 2);
                    names.add(context.getString(R.string.none));
                    int selectedTrack = tracks.getSelectedTrack();
                    // checked becomes the list position of the player's selected track, or stays 0
                    // (none) if no track matches; after the loop, position is one past the last
                    // track.
                    int checked = 0;
                    int position = 1;
                    for (SubtitleTracks.Track track : tracks.trackList) {
                        Objects.requireNonNull(track);
                        if (selectedTrack == track.index) {
                            checked = position;
                        }
                        names.add(track.label);
                        position++;
                    }
                    // The loaded file's path is appended at index position, e.g. with two tracks
                    // the entries are none, track 1, track 2 and the file at index 3.
                    if (subtitleName != null) {
                        names.add(subtitleName);
                        // When the file subtitle is enabled and embedded tracks are not, the
                        // dialog checks the file entry instead of a track, and the break skips the
                        // general dialog below.
                        if (subtitleEnabled && !tracks.isEnabled()) {
                            // the loaded subtitle file is the active one
                            boolean resumePlayback = this.fragment.pauseForDialog();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(R.string.select_subtitle);
                            builder.setSingleChoiceItems(names.toArray(new String[names.size()]), position,
                                    new SubtitleChoiceClickListener(tracks, position, trackListener, subtitleName, names, resumePlayback, this.fragment));
                            // Cancelling goes to PlayerCancelListener with the same pause flag, so
                            // both the choice path and the cancel path know whether to resume.
                            PlayerCancelListener cancelListener = new PlayerCancelListener(tracks, resumePlayback, this.fragment);
                            builder.setOnCancelListener(cancelListener);
                            builder.show();
                            break;
                        }
                    }
                    // Otherwise the dialog checks the matched track or none, and any listed file
                    // entry is just another choice.
                    boolean resumePlayback = this.fragment.pauseForDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.select_subtitle);
                    builder.setSingleChoiceItems(names.toArray(new String[names.size()]), checked,
                            new SubtitleChoiceClickListener(tracks, checked, trackListener, subtitleName, names, resumePlayback, this.fragment));
                    PlayerCancelListener cancelListener = new PlayerCancelListener(tracks, resumePlayback, this.fragment);
                    builder.setOnCancelListener(cancelListener);
                    builder.show();
                }
                break;
            }
            case R.id.subtitle_turn_off: {
                AnalyticsLogger.logEvent("Subtitle", "TurnOff");
                // The label is cleared first, whichever source gets turned off.
                this.fragment.subtitleLabel.setText(null);
                SubtitleTracks tracks = this.fragment.subtitleTracks;
                // Enabled embedded tracks come first: they are disabled and the selected track is
                // deselected in the player, leaving the file subtitle as it is.
                if (tracks != null && tracks.isEnabled()) {
                    this.fragment.subtitleTracks.setEnabled(false);
                    this.fragment.player.deselectTrack(this.fragment.subtitleTracks.getSelectedTrack());
                    break;
                }
                // Otherwise the loaded file is disabled, and an ASS subtitle is then reapplied to
                // the player with its new state.
                SubtitleDelayCallback subtitle = this.fragment.subtitleDelay;
                if (subtitle != null) {
                    subtitle.setEnabled(false);
                }
                SubtitleDelayCallback current = this.fragment.subtitleDelay;
                if (current instanceof AssSubtitleDelayCallback) {
                    ((AssSubtitleDelayCallback) current).applyTo(this.fragment.player);
                }
                break;
            }
            case R.id.subtitle_turn_on: {
                AnalyticsLogger.logEvent("Subtitle", "TurnOn");
                SubtitleTracks tracks = this.fragment.subtitleTracks;
                if (tracks != null) {
                    // Enabled tracks are used as they are; disabled tracks are reloaded and used
                    // only when no subtitle file is loaded and the reload finds at least one
                    // track.
                    boolean useTracks = tracks.isEnabled();
                    if (!useTracks && this.fragment.subtitleDelay == null) {
                        // without a loaded subtitle file, fall back to the embedded tracks
                        SubtitleTracks loaded = this.fragment.subtitleTracks;
                        loaded.loadTracks();
                        List<SubtitleTracks.Track> trackList = loaded.trackList;
                        useTracks = trackList != null && !trackList.isEmpty();
                    }
                    if (useTracks) {
                        // Tracks are enabled and reloaded before the first track is picked, and
                        // its player index is passed with false, unlike the true passed by
                        // PlayerStateListener.
                        this.fragment.subtitleTracks.setEnabled(true);
                        SubtitleTracks enabled = this.fragment.subtitleTracks;
                        enabled.loadTracks();
                        List<SubtitleTracks.Track> trackList = enabled.trackList;
                        int index;
                        // The first track's number in the player; -1 is used when the list is null or
                        // empty.
                        if (trackList != null && !trackList.isEmpty()) {
                            Objects.requireNonNull(enabled.trackList.get(0));
                            index = enabled.trackList.get(0).index;
                        } else {
                            index = -1;
                        }
                        this.fragment.selectSubtitle(index, false);
                        break;
                    }
                }
                // Reached when the track object is null, when tracks are disabled and a file is
                // loaded, or when the reload found no tracks: the loaded file is enabled and an
                // ASS subtitle is reapplied.
                SubtitleDelayCallback subtitle = this.fragment.subtitleDelay;
                if (subtitle != null) {
                    subtitle.setEnabled(true);
                }
                SubtitleDelayCallback current = this.fragment.subtitleDelay;
                if (current instanceof AssSubtitleDelayCallback) {
                    ((AssSubtitleDelayCallback) current).applyTo(this.fragment.player);
                }
                break;
            }
            default:
                break;
        }
    }
}
