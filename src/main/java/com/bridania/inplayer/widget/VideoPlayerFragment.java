/*
 * Runs video playback for one PlayerActivity. playItem picks a list entry or a single url.
 * openVideo reads the recent-playback record for a resume position and per-video settings
 * (decoder, audio track, audio and subtitle delay), and setVideoPath hands the uri to the
 * XVideoView and starts the MSG_TICK loop. The main-thread handler carries start, tick and
 * seek-repeat messages, and ignores all of them once onDestroyView sets released. saveState writes
 * the position and settings back before a switch to another entry, on pause and at completion. On
 * pause the video may be handed to PlaybackManager for background audio, and onStart takes it
 * back.
 */
package com.bridania.inplayer.widget;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.activities.PlayerActivity;
import com.bridania.xdplayer.cast.CastService;
import com.bridania.xdplayer.content.RecentMediaStorage;
import com.bridania.xdplayer.service.PlaybackManager;
import com.bridania.xdplayer.subtitle.SubtitleTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.core.AdCountDownTimer;
import app.core.AppContextWrapper;
import app.player.PlaylistItem;
import app.player.menu.PlayPageMenuListener;
import app.player.menu.PlayerControl;
import app.player.menu.SeekTouchListener;
import app.player.menu.SleepTimerClickListener;
import app.player.menu.DismissClickListener;
import app.player.ui.AbRepeatController;
import app.player.ui.BatteryLevelReceiver;
import app.player.ui.InfoOverlay;
import app.player.ui.SubtitleSyncController;
import app.subtitle.PlayerController;
import app.subtitle.SubtitleDelayCallback;
import app.subtitle.SubtitleGestureListener;
import app.subtitle.SubtitleTracks;
import app.util.AnalyticsLogger;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.DurationFormatter;
import app.util.EqualizerManager;
import app.util.FeedbackDialog;
import app.util.FullscreenController;
import app.util.MediaFileUtils;
import app.util.MessageUtils;
import app.util.PrefsHelper;
import app.util.DeleteTask;
import events.PlaybackTickEvent;
import hdvideoplayer.videoplayer.xdplayer.R;
import popup.PopupMenu;
import subtitle.SubtitleStylePanel;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * The video player screen: plays the videos of a PlaylistItem in an XVideoView, with its controls,
 * the top menu (PlayPageMenuListener), hold-to-seek, next and previous, repeat modes, A-B repeat,
 * the sleep timer, the info overlay and subtitles. What was seen, and the per-video settings, are
 * kept in RecentMediaStorage so the video resumes where it was left.
 */
public class VideoPlayerFragment extends Fragment implements PlayerControl, FeedbackDialog.UserInfoProvider,
        FullscreenController.Listener, PlayerControls.SystemUiCallback, View.OnClickListener {
    /**
     * Reposts itself every 200 ms to drive tick(); setVideoPath removes any pending one before
     * sending it, so only one loop runs.
     */
    public static final int MSG_TICK = 1;
    /**
     * Start playing what setVideoPath or reloadVideo opened.
     */
    public static final int MSG_START = 5;
    public static final int MSG_THUMBNAIL = 9;
    /**
     * Carries the seek step in arg1 and repeats it while a seek button is held.
     */
    public static final int MSG_SEEK_REPEAT = 11;
    /**
     * Sent one second after a touch seek ends; it clears the accumulated offset and hides the
     * hint.
     */
    public static final int MSG_SEEK_RESET = 12;
    public static final int REQUEST_DELETE = 163;
    /**
     * The aspect modes the aspect button steps through (VideoAspectMeasurer's modes) and the
     * RATIO_ICONS entry each shows.
     */
    public static final int[] ASPECT_MODES = {0, 1, 2, 3, 4, 5};
    /**
     * Icon index for each aspect index: aspect 0 shows RATIO_ICONS[1] and aspect 1 shows
     * RATIO_ICONS[0]; the other indexes map to themselves.
     */
    public static final int[] ASPECT_ICONS = {1, 0, 2, 3, 4, 5};

    public PlayerActivity activity;
    public PlaylistItem item;
    public View rootView;
    public ViewGroup playerContainer;
    public XVideoView videoView;
    public IjkMediaPlayer player;
    public PlayerControls controls;
    public FullscreenController fullscreenController;
    public InfoOverlay infoOverlay;
    public AbRepeatController abRepeatController;
    public TextView titleView;
    public TextView seekHint;
    public ImageView aspectButton;
    public View timerButton;
    public TextView timerLabel;
    public SubtitleTextView subtitleLabel;
    public View playListPanel;
    public PopupMenu popupMenu;
    public PopupWindow menuPopup;
    public PopupWindow sleepTimerPopup;

    public ArrayList<VideoPlayListBean> playList;
    /**
     * Stays -1 when the video was opened on its own rather than from playList; playNext and
     * playPrevious then return false.
     */
    public int playIndex = -1;
    public String currentPath;
    /**
     * The uri string played; query parameters for a stream may follow it after '|'.
     */
    public String uri;
    public String displayName;
    public HashMap<String, String> queryParams;
    public boolean queryRetryEnabled;
    /**
     * Per-video settings of the current video; it may be the same object as the list entry's
     * extraInfo, so a change shows in both.
     */
    public RecentMediaStorage.ExInfo playbackInfo;
    /**
     * The record found for the current path; null when recording is off for the item or the path
     * is not absolute.
     */
    public RecentMediaStorage.DBBean recentBean;
    /**
     * Milliseconds to seek to when the video opens, and again when it prepares, after which
     * onPrepared zeroes it; a value of 0 or less starts from the beginning.
     */
    public int startPosition;

    /**
     * Set in onDestroyView and cleared by setVideoPath. While it is set, handler messages, prepare
     * and completion events, clicks, resume requests and timer ticks are ignored.
     */
    public boolean released;
    public boolean destroyed;
    public boolean exiting;
    public boolean keepState = true;
    public boolean awaitingPermission;
    public boolean backgroundPlay;
    /**
     * Set while PlaybackManager plays this video's audio in the background; onStart uses it to
     * take playback back, and onDestroyView then skips releasing the view.
     */
    public boolean backgroundHandedOff;
    public boolean audioMode;
    public boolean equalizerOpened;
    public boolean muteOnSelect;
    public boolean decoderChanged;
    public int decoderIndex;
    /**
     * 0 stops at the end of the list, 1 shuffles, 2 repeats the current video and 3 wraps around
     * the list; onCreateView reads it from preferences.
     */
    public int repeatMode;
    public int aspectIndex;
    public int lastSelectedIndex = -1;
    public int playbackState;
    /**
     * Whether the video was playing when pauseForDialog paused it; wasPlaying returns it.
     */
    public boolean playingBeforePause;

    public boolean seeking;
    public boolean seekForward;
    public int seekRepeatCount;
    public int seekOffset;
    /**
     * Position the accumulated seekOffset is measured from; it is captured when a touch seek
     * begins with no offset pending.
     */
    public int seekBase;

    public int pendingThumbPosition = -1;
    public Object pendingThumbRequest;
    public boolean thumbLoading;

    public DeleteTask deleteTask;

    public SubtitleTracks subtitleTracks;
    public SubtitleDelayCallback subtitleDelay;
    public SubtitleSyncController subtitleSyncController;
    public PlayerController downloadController;
    public SubtitleGestureListener subtitleStyle;
    public SubtitleStylePanel stylePanel;
    public final View.OnClickListener panelCloseListener = v -> {
        if (stylePanel != null) {
            stylePanel.hide();
        }
    };
    public String shownSubtitle;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (released) {
                return;
            }
            switch (msg.what) {
                case MSG_TICK:
                    tick();
                    sendEmptyMessageDelayed(MSG_TICK, 200);
                    break;
                case MSG_START:
                    if (videoView != null) {
                        videoView.start();
                    }
                    break;
                case MSG_SEEK_REPEAT:
                    if (seeking) {
                        // seeking is read when each message is delivered, so clearing it ends the
                        // repeat chain even with one message still queued.
                        seekBy(msg.arg1, 1, true);
                    }
                    break;
                case MSG_SEEK_RESET:
                    seekOffset = 0;
                    seekRepeatCount = 0;
                    if (seekHint != null) {
                        seekHint.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws unless the host activity is a PlayerActivity.
        activity = (PlayerActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_player, container, false);
        playerContainer = (ViewGroup) rootView;
        videoView = rootView.findViewById(R.id.video_view);
        titleView = rootView.findViewById(R.id.title);
        seekHint = rootView.findViewById(R.id.seek_hint);
        aspectButton = rootView.findViewById(R.id.aspect);
        timerButton = rootView.findViewById(R.id.sleep_timer);
        timerLabel = rootView.findViewById(R.id.timer_count);
        subtitleLabel = rootView.findViewById(R.id.subtitle_text);
        playListPanel = rootView.findViewById(R.id.play_list_panel);

        // These buttons share onClick, which dispatches on the view id; ids missing from the
        // layout are skipped.
        for (int id : new int[]{R.id.play_pause, R.id.play_previous, R.id.next, R.id.more, R.id.aspect,
                R.id.sleep_timer, R.id.timer_count, R.id.play_list_btn, R.id.play_list_close, R.id.back,
                R.id.ab_repeat}) {
            View view = rootView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        // One listener serves both hold-to-seek buttons.
        SeekTouchListener seekTouchListener = new SeekTouchListener(this);
        rootView.findViewById(R.id.video_ff10).setOnTouchListener(seekTouchListener);
        rootView.findViewById(R.id.video_rew10).setOnTouchListener(seekTouchListener);
        // Consumes every touch on the layer and toggles the controls each time the finger lifts.
        rootView.findViewById(R.id.touch_layer).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (controls.isShowing()) {
                    controls.hide();
                } else {
                    controls.show();
                }
            }
            return true;
        });

        controls = new PlayerControls();
        controls.setAnchorView(rootView);
        // The video view itself is the MediaPlayerControl that the controls read from and seek.
        controls.setMediaPlayer(videoView);
        fullscreenController = new FullscreenController(activity);
        fullscreenController.listener = this;
        // Showing or hiding the controls calls show or hide on the fullscreen controller.
        controls.systemUiCallback = visible -> {
            if (visible) {
                fullscreenController.show();
            } else {
                fullscreenController.hide();
            }
        };

        infoOverlay = new InfoOverlay(activity);
        infoOverlay.container = rootView.findViewById(R.id.info_overlay);
        infoOverlay.clockText = InfoOverlay.createLabel(activity, false);
        infoOverlay.remainingText = InfoOverlay.createLabel(activity, true);
        // -2 is WRAP_CONTENT: the clock sits in the top-start corner and the remaining-time label
        // in the bottom-end corner.
        infoOverlay.container.addView(infoOverlay.clockText, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.TOP | android.view.Gravity.START));
        infoOverlay.container.addView(infoOverlay.remainingText, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.BOTTOM | android.view.Gravity.END));
        infoOverlay.videoView = videoView;
        infoOverlay.handler = handler;
        infoOverlay.timeFormat = android.text.format.DateFormat.getTimeFormat(activity);
        infoOverlay.batteryReceiver = new BatteryLevelReceiver(infoOverlay);
        // Each update redraws the text and schedules the next one, so the overlay keeps refreshing
        // until cancelUpdate.
        infoOverlay.updateTask = () -> {
            infoOverlay.updateText();
            infoOverlay.scheduleUpdate();
        };

        abRepeatController = new AbRepeatController(activity, videoView, ContextCompat.getColor(activity, R.color.player_accent));
        abRepeatController.abButton = rootView.findViewById(R.id.ab_repeat);
        abRepeatController.container = rootView.findViewById(R.id.ab_repeat_layout);
        abRepeatController.abText = rootView.findViewById(R.id.ab_repeat_text);
        for (int id : new int[]{R.id.ab_repeat_a, R.id.ab_repeat_b, R.id.close}) {
            abRepeatController.container.findViewById(id).setOnClickListener(abRepeatController);
        }
        abRepeatController.updateBackground();

        subtitleStyle = new SubtitleGestureListener(subtitleLabel, isPortrait());
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application);
        subtitleStyle.applySettings(prefs.getInt("subtitleSize", 20), -1, prefs.getInt("subtitleBgAlpha", 0));
        repeatMode = prefs.getInt("sKrMspmkr", 0);
        // With "remember ratio" on, the aspect last chosen is used again.
        aspectIndex = prefs.getBoolean("w9Q6yw1K", false) ? prefs.getInt("ratio", 0) % ASPECT_MODES.length : 0;
        // applyAspect indexes both aspect arrays with aspectIndex, so it must stay below
        // ASPECT_MODES.length; the modulo above turns a stored 7 into 1.
        applyAspect();

        videoView.setOnPreparedListener(this::onPrepared);
        videoView.setOnCompletionListener(mp -> onCompletion());
        videoView.setOnErrorListener(new VideoPlayerFragment$PlaybackErrorListener(this, activity, fullscreenController));
        // Text from an embedded track reaches the label only while an embedded track is enabled;
        // tick draws subtitles from a file instead.
        videoView.setOnTimedTextListener((mp, text) -> {
            if (subtitleTracks != null && subtitleTracks.isEnabled()) {
                subtitleLabel.setText(text);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for the sleep-timer events that onSleepTimerTick receives.
        EventBus.getDefault().register(this);
        if (item != null) {
            playItem(item);
        }
        updateTimerViews();
    }

    public final boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (subtitleStyle != null) {
            subtitleStyle.updatePosition(isPortrait());
        }
    }

    /**
     * Plays what an intent asked for: the item's entry of its list, or its url alone.
     */
    public void playItem(PlaylistItem item) {
        this.item = item;
        // Before the views exist the item is only stored, and onViewCreated plays it.
        if (rootView == null) {
            return;
        }
        // The video playing so far is recorded before the new item replaces currentPath.
        saveState();
        playList = item.playlist;
        queryParams = item.extras;
        queryRetryEnabled = item.sourceType == PlayerActivity.SOURCE_NETWORK;
        audioMode = false;
        VideoPlayListBean bean = item.getCurrentVideo();
        if (bean != null) {
            playIndex = item.playlistIndex;
            openEntry(bean, item.startPosition, item.info);
        } else {
            playIndex = -1;
            openVideo(item.url, item.title, item.startPosition, item.info);
        }
    }

    public final void openEntry(VideoPlayListBean bean, int startPosition, RecentMediaStorage.ExInfo info) {
        // In VideoPlayListBean, the title field carries the path played and the path field the
        // name shown, the same way handOffToBackground fills them; the entry's own extraInfo is
        // used when no info is passed.
        openVideo(bean.title, bean.path, startPosition, info != null ? info : bean.extraInfo);
    }

    /**
     * Opens one video: what was recorded for it gives the resume position and its settings.
     */
    public final void openVideo(String path, String name, int startPosition, RecentMediaStorage.ExInfo info) {
        currentPath = path;
        uri = path;
        displayName = name != null ? name : DurationFormatter.getFileName(path);
        if (titleView != null) {
            titleView.setText(displayName);
        }
        recentBean = item == null || item.enabled ? findRecent(path) : null;
        playbackInfo = info;
        if (playbackInfo == null && recentBean != null) {
            playbackInfo = recentBean.extraInfo;
        }
        this.startPosition = startPosition;
        // A negative startPosition asks for a resume. With playResume on, the recorded position is
        // used unless it lies within 5 s of the recorded duration. For example, 597000 of 600000
        // ms is not below 595000, so the video starts over, while 300000 resumes at that point.
        if (startPosition < 0 && recentBean != null && AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("playResume", true)
                && recentBean.recentPosition > 0 && (recentBean.position <= 0 || recentBean.recentPosition < recentBean.position - 5000)) {
            this.startPosition = (int) recentBean.recentPosition;
        }
        // With a cast session current, the video (or its list) plays on the cast device instead.
        if (CastService.castFrom(activity, playList, playIndex, item == null ? null : item.category, path, displayName, this.startPosition)) {
            // Local playback ends here: the activity finishes while the cast device plays.
            closePlayer();
            return;
        }
        // A per-video decoder other than -1 wins over the DefaultDecoder preference; only the
        // value 1 turns the hardware decoder on.
        int decoder = playbackInfo != null && playbackInfo.decoder != -1 ? playbackInfo.decoder
                : AppPreferences.getPreferences(AppContextWrapper.application).getInt("DefaultDecoder", 0);
        videoView.setHardwareDecoder(decoder == 1);
        // Audio delay and subtitles start clear for each video; onPrepared and setupSubtitles
        // restore the video's own.
        videoView.setAudioDelay(0);
        decoderChanged = false;
        clearSubtitles();
        if (abRepeatController != null) {
            abRepeatController.hide();
        }
        setVideoPath(path);
        // MSG_START goes through the handler, so start runs after this call returns and is dropped
        // if the fragment is released first.
        handler.sendEmptyMessage(MSG_START);
    }

    public final RecentMediaStorage.DBBean findRecent(String path) {
        // Only absolute file paths have records; a lookup that throws counts as no record.
        if (path == null || !path.startsWith("/")) {
            return null;
        }
        try {
            return new RecentMediaStorage(AppContextWrapper.application).find(path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a uri string in the view; the query parameters of a stream go along as headers.
     */
    public void setVideoPath(String path) {
        // Opening a path clears released, so the handler works again after a release.
        released = false;
        uri = path;
        if (path == null) {
            return;
        }
        // An absolute path becomes a file uri; anything else is parsed as it stands.
        Uri parsed = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        videoView.setVideoURI(parsed, queryParams);
        // Seeks now; onPrepared seeks to the same position again and then zeroes it.
        if (startPosition > 0) {
            videoView.seekTo(startPosition);
        }
        handler.removeMessages(MSG_TICK);
        handler.sendEmptyMessage(MSG_TICK);
    }

    public void reloadVideo(String path) {
        setVideoPath(path);
    }

    /**
     * Releases the player, keeping the position to resume from when the video opens again.
     */
    public void restartPlayer() {
        // The position is kept in startPosition so the next prepare seeks back to it; the decoder
        // follows the per-video choice, or stays as it is when none is set.
        startPosition = videoView.getCurrentPosition();
        videoView.setHardwareDecoder(playbackInfo == null || playbackInfo.decoder == -1
                ? videoView.isHardwareDecoder() : playbackInfo.decoder == 1);
        resetPlayer();
    }

    public void resetPlayer() {
        // player is cleared first so nothing uses the released instance; onPrepared sets it again.
        player = null;
        videoView.release(false);
    }

    public void stopPlayback() {
        handler.removeMessages(MSG_TICK);
        player = null;
        // Stops the tick loop and clears player before stopping, then redraws the controls.
        videoView.stopPlayback();
        controls.refreshOverlay();
    }

    public final void onPrepared(IMediaPlayer mp) {
        if (released) {
            return;
        }
        // player is null when the view's player is not an IjkMediaPlayer, and track selection is
        // then skipped.
        player = mp instanceof IjkMediaPlayer ? (IjkMediaPlayer) mp : null;
        activity.playbackFailed = false;
        AnalyticsLogger.logEvent("PlayVideo", "SourceType" + activity.sourceType);
        if (playbackInfo != null) {
            if (playbackInfo.audioDelay != 0) {
                videoView.setAudioDelay(playbackInfo.audioDelay);
            }
            // A remembered audio track is selected only when it differs from the track already
            // selected.
            if (playbackInfo.audioTrack >= 0 && player != null
                    && playbackInfo.audioTrack != videoView.getSelectedTrackIndex(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO)) {
                player.selectTrack(playbackInfo.audioTrack);
            }
        }
        if (startPosition > 0) {
            videoView.seekTo(startPosition);
            // Zeroed so that a later prepare of the same video doesn't jump back here.
            startPosition = 0;
        }
        attachAudioSession(mp.getAudioSessionId());
        setupSubtitles();
        controls.show();
    }

    public final void onCompletion() {
        if (released) {
            return;
        }
        AppContextWrapper app = AppContextWrapper.instance;
        // A finished video is recorded with position 0, so it starts over next time.
        startPosition = 0;
        saveState(true);
        // Each video played to its end counts towards the rate dialog's turn (FileExplorerActivity).
        PrefsHelper.setInt("xkJaZTb9", PrefsHelper.getInt("xkJaZTb9", 0) + 1);
        if (app != null && app.stopAtEnd) {
            // "stop after this video": the sleep timer ends here.
            app.cancelCountdown();
            app.countdownActive = false;
            app.stopAtEnd = false;
            closePlayer();
            return;
        }
        // Repeat-one replays the list entry from its start, or seeks a lone video back to 0.
        if (repeatMode == 2) {
            if (playList != null && playIndex >= 0) {
                playIndex(playIndex, true);
            } else {
                videoView.seekTo(0);
                videoView.start();
            }
            return;
        }
        // Otherwise the next entry plays; with no next entry (or with playNext off) the player
        // closes.
        if (!playNext(true)) {
            closePlayer();
        }
    }

    public final void closePlayer() {
        // exiting keeps onPause from handing the video to background play while the activity
        // finishes.
        exiting = true;
        keepState = false;
        activity.finish();
    }

    /**
     * The next entry by the repeat mode (1 shuffles; 2 and 3 wrap around, as PlaybackManager does);
     * false at the end.
     */
    public boolean playNext(boolean auto) {
        if (playList == null || playList.isEmpty() || playIndex < 0) {
            return false;
        }
        // An automatic advance also obeys the playNext preference; the next button ignores it.
        if (auto && !AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("playNext", true)) {
            return false;
        }
        int next = repeatMode == 1 ? MediaFileUtils.shuffleIndex(playList, playIndex, 1) : playIndex + 1;
        // With three entries at index 2 in mode 0, next is 3 and false is returned; modes 2 and 3
        // go back to 0.
        if (next >= playList.size()) {
            if (repeatMode != 3 && repeatMode != 2) {
                return false;
            }
            next = 0;
        }
        playIndex(next, true);
        return true;
    }

    public boolean playPrevious() {
        if (playList == null || playList.isEmpty() || playIndex < 0) {
            return false;
        }
        int previous = repeatMode == 1 ? MediaFileUtils.shuffleIndex(playList, playIndex, -1) : playIndex - 1;
        // Before the first entry, modes 2 and 3 go to the last one; other modes return false.
        if (previous < 0) {
            if (repeatMode != 3 && repeatMode != 2) {
                return false;
            }
            previous = playList.size() - 1;
        }
        playIndex(previous, true);
        return true;
    }

    /**
     * Plays entry index of the list; fromStart ignores where it was left.
     */
    public void playIndex(int index, boolean fromStart) {
        if (playList == null || index < 0 || index >= playList.size()) {
            return;
        }
        // The outgoing entry is recorded before playIndex moves, so its position is stored under
        // that entry.
        saveState();
        playIndex = index;
        VideoPlayListBean bean = playList.get(index);
        // fromStart passes 0, which means no resume; otherwise -1 lets openVideo resume from the
        // record.
        openEntry(bean, fromStart ? 0 : -1, bean.extraInfo);
        updatePlayListPanel();
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public boolean wasPlaying() {
        return playingBeforePause;
    }

    @Override
    public boolean pauseForDialog() {
        playingBeforePause = isPlaying();
        if (playingBeforePause) {
            videoView.pause();
            controls.refreshOverlay();
        }
        return playingBeforePause;
    }

    /**
     * Keeps the controls up while a menu is open (until the next tap on the video hides them).
     */
    public void pauseControls(boolean hold) {
        controls.show(hold ? 0 : PlayerControls.DEFAULT_TIMEOUT);
    }

    @Override
    public void resumePlayback(int reason) {
        // Nothing resumes after a release or before the view exists.
        if (released || videoView == null) {
            return;
        }
        videoView.start();
        controls.show();
    }

    public int getDuration() {
        // A negative duration from the view counts as 0.
        return videoView == null ? 0 : Math.max(0, videoView.getDuration());
    }

    public int getCurrentPosition() {
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }

    public void togglePlayPause() {
        if (isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        controls.show();
        controls.refreshOverlay();
    }

    public void beginTouchSeek() {
        handler.removeMessages(MSG_SEEK_RESET);
        // A new gesture starts from the current position; taps within the reset delay keep adding
        // to the same base.
        if (seekOffset == 0) {
            seekBase = getCurrentPosition();
        }
        // The held controls stay up for the whole gesture.
        controls.hold(true);
    }

    /**
     * Moves the seek target by offset ms; repeat keeps moving it while the button is held.
     */
    public void seekBy(int offset, int count, boolean repeat) {
        // Offsets add up across calls: with base 60000, two steps of +10000 give target 80000 and
        // the hint "+20s" over the formatted target.
        seekOffset += offset;
        seekRepeatCount += count;
        int target = seekTarget();
        if (seekHint != null) {
            seekHint.setText(String.format(Locale.ENGLISH, "%s%ds\n%s", seekOffset >= 0 ? "+" : "-",
                    Math.abs(seekOffset) / 1000, DurationFormatter.formatDuration(target)));
            seekHint.setVisibility(View.VISIBLE);
        }
        if (repeat) {
            handler.removeMessages(MSG_SEEK_REPEAT);
            // Only one repeat is queued at a time; it fires 500 ms later with the same offset.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_SEEK_REPEAT, offset, 0), 500);
        }
    }

    public final int seekTarget() {
        int duration = getDuration();
        // Clamped to 0 and, when the duration is known, to the duration: base 5000 with offset
        // -10000 gives 0.
        int target = Math.max(0, seekBase + seekOffset);
        return duration > 0 ? Math.min(duration, target) : target;
    }

    public void commitSeek() {
        // Applies the target built by seekBy; the offset stays until MSG_SEEK_RESET.
        videoView.seekTo(seekTarget());
        controls.refreshOverlay();
    }

    public void endTouchSeek() {
        controls.hold(false);
        // The offset is cleared a second later, so a quick new tap continues the same seek.
        handler.sendEmptyMessageDelayed(MSG_SEEK_RESET, 1000);
    }

    /**
     * Runs five times a second: the A-B loop, subtitles from a file and the stop-at-end timer.
     */
    public final void tick() {
        int position = getCurrentPosition();
        // Past point B while playing, the video jumps back to point A; a position inside the range
        // is left alone.
        if (abRepeatController != null && abRepeatController.hasRange() && isPlaying()
                && !abRepeatController.isInsideRepeat(position) && position >= abRepeatController.pointB) {
            videoView.seekTo(abRepeatController.pointA);
        }
        // Subtitles from a file are drawn here only while no embedded track is enabled, and the
        // label is set only when the text changes.
        if (subtitleDelay != null && (subtitleTracks == null || !subtitleTracks.isEnabled())) {
            String text = subtitleDelay.isEnabled() ? subtitleDelay.textAt(position) : null;
            if (!android.text.TextUtils.equals(text, shownSubtitle)) {
                shownSubtitle = text;
                subtitleLabel.setText(text);
            }
        }
        AppContextWrapper app = AppContextWrapper.instance;
        // With stop-at-end set, the timer label shows the time left in this video.
        if (app != null && app.stopAtEnd && timerLabel != null) {
            timerLabel.setText(DurationFormatter.formatDuration(getDuration() - position));
        }
    }

    public void toggleAbRepeat() {
        View bar = abRepeatController.container;
        if (bar.getVisibility() == View.VISIBLE) {
            abRepeatController.hide();
        } else {
            // Opening the bar starts a fresh range, with both points unset (-1).
            abRepeatController.pointA = -1;
            abRepeatController.pointB = -1;
            abRepeatController.updateLabels();
            bar.setVisibility(View.VISIBLE);
        }
        abRepeatController.updateBackground();
    }

    public void trackPage(String page) {
        AnalyticsLogger.logEvent("PlayPage", "Page" + page);
    }

    public boolean isPipMode() {
        // Picture-in-picture mode is only queried from API 24.
        return Build.VERSION.SDK_INT >= 24 && activity.isInPictureInPictureMode();
    }

    public void enterPip() {
        // PictureInPictureParams needs API 26; older systems, and a request that throws, get a
        // not-supported toast.
        if (Build.VERSION.SDK_INT >= 26) {
            controls.hide();
            try {
                activity.enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
            } catch (RuntimeException e) {
                MessageUtils.showToast(R.string.not_support);
            }
        } else {
            MessageUtils.showToast(R.string.not_support);
        }
    }

    /**
     * Opened from another app (a VIEW intent) rather than from the app's own lists.
     */
    public boolean isExternalMode() {
        return activity.sourceType == PlayerActivity.SOURCE_EXTERNAL;
    }

    public boolean isPrivateVideo() {
        return activity.privateVideo;
    }

    public void initPlaybackInfo() {
        // The fresh settings are also set on the current list entry, so the entry and the fragment
        // share them.
        playbackInfo = new RecentMediaStorage.ExInfo();
        if (playList != null && playIndex >= 0 && playIndex < playList.size()) {
            playList.get(playIndex).extraInfo = playbackInfo;
        }
    }

    public void resetAudioState() {
        // The equalizer is released only while it is on.
        if (EqualizerManager.enabled) {
            EqualizerManager.setEnabled(false);
            EqualizerManager.release();
        }
    }

    /**
     * Puts the equalizer on a new audio session when the user turned it on.
     */
    public void attachAudioSession(int sessionId) {
        android.content.SharedPreferences prefs = AppPreferences.getPreferences(AppContextWrapper.application);
        // Session id 0 is skipped, and the equalizer is attached only when both the switch and
        // effect_adjusted preferences are on.
        if (sessionId != 0 && prefs.getBoolean("switch", true) && prefs.getBoolean("effect_adjusted", false)) {
            EqualizerManager.loadPreset(AppPreferences.getEqualizerPreset(AppContextWrapper.application));
            EqualizerManager.init(sessionId);
            EqualizerManager.setEnabled(true);
        }
    }

    /**
     * The playback state changed from previous: the controls show the new one and the audio track
     * chosen is kept for the video.
     */
    public void notifyStateChanged(int previous) {
        controls.refreshOverlay();
        if (player != null) {
            // A selected track (index 0 or more) goes into playbackInfo, which saveState writes to
            // the record.
            int track = videoView.getSelectedTrackIndex(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
            if (track >= 0) {
                if (playbackInfo == null) {
                    initPlaybackInfo();
                }
                playbackInfo.audioTrack = track;
            }
        }
    }

    // ---- sleep timer ----

    public void showSleepTimer(View anchor) {
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_sleep_timer, null, false);
        ListView list = content.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.sleep_timer_items)));
        list.setOnItemClickListener(new SleepTimerClickListener(this));
        content.findViewById(R.id.close).setOnClickListener(new DismissClickListener(this));
        // The popup is two thirds of the screen wide, as high as its content, and focusable.
        sleepTimerPopup = new PopupWindow(content, getResources().getDisplayMetrics().widthPixels * 2 / 3, -2, true);
        sleepTimerPopup.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0xFFFFFFFF));
        sleepTimerPopup.showAtLocation(rootView, android.view.Gravity.CENTER, 0, 0);
    }

    /**
     * Sets the sleep timer: after delayMs, or (stopAtEnd) when this video ends.
     */
    public void scheduleSleep(long delayMs, boolean stopAtEnd) {
        AppContextWrapper app = AppContextWrapper.instance;
        // Any running countdown is cancelled before the new one is set.
        app.cancelCountdown();
        app.countdownActive = true;
        app.stopAtEnd = stopAtEnd;
        // Stop-at-end runs no countdown: onCompletion ends it, and tick shows the time left in the
        // video.
        if (!stopAtEnd) {
            app.adCountdownTimer = new AdCountDownTimer(app, delayMs, 1000L);
            app.adCountdownTimer.start();
        }
        if (sleepTimerPopup != null) {
            sleepTimerPopup.dismiss();
        }
        // A 30-minute delay (1800000 ms) logs SleepTimer/30.
        AnalyticsLogger.logEvent("PlayPage", stopAtEnd ? "SleepTimer/End" : "SleepTimer/" + delayMs / 60000);
        timerLabel.setText(DurationFormatter.formatDuration(delayMs));
        updateTimerViews();
    }

    public final void updateTimerViews() {
        AppContextWrapper app = AppContextWrapper.instance;
        boolean active = app != null && app.countdownActive;
        // While a countdown is active, the label takes the timer button's place.
        timerLabel.setVisibility(active ? View.VISIBLE : View.GONE);
        timerButton.setVisibility(active ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepTimerTick(PlaybackTickEvent event) {
        if (released) {
            return;
        }
        // When the countdown finishes, playback pauses and the activity closes; until then the
        // label shows the remaining time.
        if (event.finished) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            updateTimerViews();
            closePlayer();
        } else {
            timerLabel.setText(DurationFormatter.formatDuration(event.remainingMillis));
            updateTimerViews();
        }
    }

    // ---- subtitles ----

    public final void clearSubtitles() {
        subtitleTracks = null;
        subtitleDelay = null;
        shownSubtitle = null;
        if (subtitleLabel != null) {
            subtitleLabel.setText(null);
        }
    }

    /**
     * After a video is prepared: its embedded tracks, and a subtitle file remembered for it or
     * lying beside it with the same name.
     */
    public final void setupSubtitles() {
        subtitleTracks = new SubtitleTracks(videoView);
        if (subtitleDelay != null && subtitleDelay.isEnabled()) {
            // A file shown before the player was reopened stays in front of the embedded tracks.
            subtitleTracks.defaultSelected = false;
        }
        // A remembered file is tried first, only with remember-subtitle on and only while the file
        // still exists; a same-named file beside the video comes next.
        if (subtitleDelay == null && rememberSubtitle() && playbackInfo != null && playbackInfo.subtitlePath != null
                && new File(playbackInfo.subtitlePath).isFile()) {
            loadSubtitle(playbackInfo.subtitlePath, true, true, playbackInfo.subtitleDelay);
        }
        if (subtitleDelay == null) {
            String path = findSubtitleFile();
            if (path != null) {
                loadSubtitle(path, true, true, 0);
            }
        }
        // Runs after any subtitle file has loaded, which may have cleared defaultSelected.
        subtitleTracks.checkDefault();
    }

    /**
     * The "remember subtitle" setting: the subtitle file shown, and its delay, are kept per video.
     */
    public static boolean rememberSubtitle() {
        return AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("yw1w9Q6K", false);
    }

    public final String findSubtitleFile() {
        if (currentPath == null || !currentPath.startsWith("/")) {
            return null;
        }
        File video = new File(currentPath);
        String name = video.getName();
        int dot = name.lastIndexOf('.');
        // For /sdcard/Movies/a.b.mp4 the base is a.b, and a.b.srt, .ass, .ssa and .vtt are tried
        // in that order; the first existing file wins. A name whose last dot is its first
        // character keeps the whole name.
        String base = dot > 0 ? name.substring(0, dot) : name;
        for (String ext : new String[]{".srt", ".ass", ".ssa", ".vtt"}) {
            File candidate = new File(video.getParentFile(), base + ext);
            if (candidate.isFile()) {
                return candidate.getPath();
            }
        }
        return null;
    }

    public boolean isSubtitleLoaded() {
        return subtitleDelay != null;
    }

    /**
     * Loads a subtitle file; auto is a file found beside the video, which fails quietly. A file
     * shown (enable) takes over from the embedded tracks.
     */
    public void loadSubtitle(String path, boolean auto, boolean enable, int delay) {
        if (released || path == null) {
            return;
        }
        SubtitleDelayCallback loaded = SubtitleDelayCallback.open(path);
        // Null cues mean the file couldn't be read; only a file the user chose gets a toast.
        if (loaded.cues == null) {
            if (!auto) {
                MessageUtils.showToast(R.string.subtitle_load_failed);
            }
            return;
        }
        loaded.delay = delay;
        loaded.enabled = enable;
        subtitleDelay = loaded;
        // The label is cleared, so tick draws from the new file on its next run.
        shownSubtitle = null;
        subtitleLabel.setText(null);
        // ASS files also go to the player, when one is prepared.
        if (loaded.isAss() && player != null) {
            ((subtitle.AssSubtitleDelayCallback) loaded).applyTo(player);
        }
        // A shown file and an embedded track are not drawn together, so an enabled track is
        // deselected.
        if (enable && subtitleTracks != null) {
            if (subtitleTracks.isEnabled()) {
                selectSubtitle(-1, false);
            }
            subtitleTracks.defaultSelected = false;
        }
    }

    /**
     * Selects embedded subtitle track index, or (-1) turns the one selected off.
     */
    public void selectSubtitle(int index, boolean fromUser) {
        // The label is cleared even without a player, so no stale line stays up.
        shownSubtitle = null;
        subtitleLabel.setText(null);
        if (player == null) {
            return;
        }
        if (index < 0) {
            // -1 deselects whichever timed-text track is selected; with none selected, nothing
            // changes.
            int current = videoView.getSelectedTrackIndex(ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
            if (current >= 0) {
                player.deselectTrack(current);
            }
        } else {
            player.selectTrack(index);
        }
        if (fromUser) {
            AnalyticsLogger.logEvent("Subtitle", index < 0 ? "Track/None" : "Track/Select");
        }
    }

    // ---- state ----

    /**
     * Records how far the video was seen and its settings, when the item is recorded at all.
     */
    public final void saveState() {
        saveState(false);
    }

    public final void saveState(boolean completed) {
        // Only absolute paths are recorded, and nothing is recorded for an item with recording
        // off.
        if (currentPath == null || !currentPath.startsWith("/") || (item != null && !item.enabled)) {
            return;
        }
        int duration = getDuration();
        int position = completed ? 0 : getCurrentPosition();
        // Nothing was played yet (or the player failed): what is recorded stays.
        if (duration <= 0 && !completed) {
            return;
        }
        try {
            RecentMediaStorage storage = new RecentMediaStorage(AppContextWrapper.application);
            RecentMediaStorage.DBBean bean = storage.find(currentPath);
            if (bean == null) {
                bean = new RecentMediaStorage.DBBean(currentPath);
            }
            bean.time = System.currentTimeMillis();
            if (duration > 0) {
                // The record's position field holds the duration; openVideo compares
                // recentPosition with it for the 5 s end rule.
                bean.position = duration;
            }
            bean.recentPosition = position;
            // With remember-subtitle on, the file in use and its delay are stored, or null and 0
            // when a remembered file is no longer loaded; a subtitle never loaded or remembered
            // adds nothing.
            if (rememberSubtitle() && (subtitleDelay != null || (playbackInfo != null && playbackInfo.subtitlePath != null))) {
                if (playbackInfo == null) {
                    initPlaybackInfo();
                }
                playbackInfo.subtitlePath = subtitleDelay == null ? null : subtitleDelay.getPath();
                playbackInfo.subtitleDelay = subtitleDelay == null ? 0 : subtitleDelay.getDelay();
            }
            if (playbackInfo != null) {
                playbackInfo.audioDelay = videoView.getAudioDelay();
                bean.extraInfo = playbackInfo;
            }
            storage.update(bean);
            recentBean = bean;
            // The list entry gets the same settings, so reopening it from the list passes them to
            // openEntry.
            if (playList != null && playIndex >= 0 && playIndex < playList.size()) {
                VideoPlayListBean entry = playList.get(playIndex);
                entry.lastPosition = bean.lastPosition;
                entry.extraInfo = bean.extraInfo;
            }
        } catch (RuntimeException e) {
            // A store failure is printed and skipped, and playback goes on.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coming back from background play: the position is taken from PlaybackManager, which is
        // then stopped, and the video reopens here at that position.
        if (backgroundHandedOff) {
            backgroundHandedOff = false;
            PlaybackManager manager = PlaybackManager.getInstance();
            if (manager.player != null) {
                startPosition = (int) manager.player.getCurrentPosition();
                manager.stop(activity, true);
            }
            setVideoPath(currentPath);
            handler.sendEmptyMessage(MSG_START);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        equalizerOpened = false;
        if (controls != null) {
            controls.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // In picture-in-picture the video keeps playing and nothing is recorded.
        if (isPipMode()) {
            return;
        }
        saveState();
        // While equalizerOpened is set (onResume clears it), playback goes on untouched.
        if (equalizerOpened) {
            return;
        }
        // With background play on and a video playing, the audio moves to PlaybackManager;
        // otherwise the video pauses.
        if (backgroundPlay && isPlaying() && !exiting && currentPath != null) {
            handOffToBackground();
        } else if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * Background play: the audio goes on in PlaybackManager from where the video was.
     */
    public final void handOffToBackground() {
        final int position = getCurrentPosition();
        ArrayList<VideoPlayListBean> list = playList;
        int index = playIndex;
        // Without a list, a one-entry list is built, with title holding the path and path holding
        // the name.
        if (list == null || index < 0) {
            VideoPlayListBean bean = new VideoPlayListBean();
            bean.title = currentPath;
            bean.path = displayName;
            list = new ArrayList<>();
            list.add(bean);
            index = 0;
        }
        // The view's player is released before PlaybackManager starts, and backgroundHandedOff
        // keeps onDestroyView from releasing it again.
        resetPlayer();
        backgroundHandedOff = true;
        final PlaybackManager manager = PlaybackManager.getInstance();
        // A one-shot callback: the first start seeks to where the video was and then unregisters;
        // a stop before any start also unregisters it.
        manager.registerCallback(new PlaybackManager.PlaybackCallback() {
            @Override
            public boolean wantsUpdates() {
                return false;
            }

            @Override
            public void onPlaybackStarted() {
                manager.unregisterCallback(this);
                if (manager.player != null && position > 0) {
                    manager.player.seekTo(position);
                }
            }

            @Override
            public void onStateChanged() {
            }

            @Override
            public void onPlaybackStopped() {
                manager.unregisterCallback(this);
            }

            @Override
            public void onProgressChanged(long currMillis) {
            }
        });
        manager.play(activity, list, activity.listName, index);
        MessageUtils.showToast(R.string.background_play_on);
    }

    @Override
    public void onDestroyView() {
        released = true;
        // released is set first and then every pending handler message is dropped, so no tick or
        // start runs on released views.
        handler.removeCallbacksAndMessages(null);
        if (infoOverlay != null) {
            infoOverlay.cancelUpdate();
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        // Open popups are dismissed, so no window outlives the view.
        for (PopupWindow window : new PopupWindow[]{menuPopup, sleepTimerPopup}) {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (!backgroundHandedOff) {
            videoView.release(true);
        }
        player = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    // ---- views ----

    @Override
    public void onClick(View v) {
        if (released) {
            return;
        }
        int id = v.getId();
        if (id == R.id.play_pause) {
            togglePlayPause();
        } else if (id == R.id.next) {
            AnalyticsLogger.logEvent("PlayPage", "Next");
            if (!playNext(false)) {
                MessageUtils.showToast(R.string.no_next_video);
            }
        } else if (id == R.id.play_previous) {
            AnalyticsLogger.logEvent("PlayPage", "Previous");
            if (!playPrevious()) {
                MessageUtils.showToast(R.string.no_previous_video);
            }
        } else if (id == R.id.more) {
            showTopMenu(v);
        } else if (id == R.id.aspect) {
            // Cycles through 0 to 5 and back to 0, saving the index as ratio for remember-ratio.
            aspectIndex = (aspectIndex + 1) % ASPECT_MODES.length;
            PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putInt("ratio", aspectIndex).apply();
            applyAspect();
            controls.show();
        } else if (id == R.id.sleep_timer || id == R.id.timer_count) {
            showSleepTimer(v);
        } else if (id == R.id.play_list_btn) {
            updatePlayListPanel();
            playListPanel.setVisibility(View.VISIBLE);
        } else if (id == R.id.play_list_close) {
            playListPanel.setVisibility(View.GONE);
        } else if (id == R.id.back) {
            closePlayer();
        } else if (id == R.id.ab_repeat) {
            toggleAbRepeat();
        }
    }

    public final void applyAspect() {
        videoView.setAspectRatio(ASPECT_MODES[aspectIndex]);
        if (aspectButton != null) {
            aspectButton.setImageResource(AppConstants.RATIO_ICONS[ASPECT_ICONS[aspectIndex]]);
        }
    }

    /**
     * The top menu: play options, decoder, audio track, subtitles and tools.
     */
    public void showTopMenu(View anchor) {
        String[] items = {getString(R.string.play_option), getString(R.string.decoder), getString(R.string.audio_track),
                getString(R.string.subtitle), getString(R.string.tools)};
        // Ids 0 to 4 follow the order of the labels.
        popupMenu = new PopupMenu(activity, items, new int[]{0, 1, 2, 3, 4}, 1);
        popupMenu.itemClickListener = new PlayPageMenuListener(this, anchor);
        popupMenu.show(anchor);
    }

    public final void updatePlayListPanel() {
        if (playListPanel == null) {
            return;
        }
        TextView count = playListPanel.findViewById(R.id.play_list_count);
        ListView list = playListPanel.findViewById(R.id.play_recycle_list);
        ArrayList<String> names = new ArrayList<>();
        if (playList != null) {
            for (VideoPlayListBean bean : playList) {
                // A list entry's path field is its name; without one, the file name of its title
                // (the path) is shown.
                names.add(bean.path != null ? bean.path : DurationFormatter.getFileName(bean.title));
            }
        }
        count.setText(String.valueOf(names.size()));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_activated_1, names));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (playIndex >= 0 && playIndex < names.size()) {
            list.setItemChecked(playIndex, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            playListPanel.setVisibility(View.GONE);
            // Choosing the current entry only closes the panel; another entry resumes from its
            // record.
            if (position != playIndex) {
                playIndex(position, false);
            }
        });
    }

    @Override
    public void onSystemUiVisibilityChanged(boolean visible) {
        if (infoOverlay != null) {
            // The info overlay shows while the system bars are hidden, and hides while they show.
            infoOverlay.setShown(!visible);
        }
    }

    @Override
    public String getUserInfo() {
        // A one-line summary for FeedbackDialog: the path, HW or SW decoder, the source type and
        // the duration.
        return "path:" + currentPath + " decoder:" + (videoView.isHardwareDecoder() ? "HW" : "SW")
                + " source:" + activity.sourceType + " duration:" + getDuration();
    }
}
