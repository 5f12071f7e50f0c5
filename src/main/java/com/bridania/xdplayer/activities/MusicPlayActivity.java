/*
 * Drives the full-screen audio player: it starts or resumes playback from launch extras or from a
 * shared or viewed file, then mirrors the PlaybackManager singleton's state into the cover art,
 * title, seek bar, repeat icon and favorite icon. PlaybackManager callbacks and EventBus events
 * (ticks, errors, repeat changes) call back into refresh methods such as updateCoverArt and
 * updateProgress, which read the current track and player on each call instead of caching them.
 * View setup waits until the permission check passes, either at once in onCreate or later through
 * onActivityResult with code 110. Repeat mode is kept in default shared preferences and copied
 * into PlaybackManager.playMode on change.
 */
package com.bridania.xdplayer.activities;

import app.ads2.AdCooldownPool;
import app.ads2.PromoAds;
import app.core.BaseActivity;
import app.core.AdCountDownTimer;
import app.core.AppContextWrapper;
import events.PlaybackErrorEvent;
import events.PlaybackTickEvent;
import events.PlaylistChangedEvent;
import events.RepeatModeChangedEvent;
import app.playlist.AudioFileFilter;
import app.blur.BlurTransformation;
import app.playlist.MediaDatabase;
import app.playlist.PlaylistDialog;
import ui.DeleteProgressListener;
import ui.DeleteResultListener;
import ui.FileComparators;
import app.playlist.ui.PlaylistMenuClickListener;
import ui.TimerCloseListener;
import ui.TimerDismissListener;
import ui.TimerItemClickListener;
import app.util.AnalyticsLogger;
import v7.LogFormatter;
import app.util.AppInfo;
import app.util.DeleteTask;
import app.util.DensityUtil;
import app.util.DialogHelper;
import app.util.DurationFormatter;
import app.util.FeedbackDialog;
import app.util.FileOps;
import app.util.MediaFileUtils;
import app.util.MediaPathUtils;
import app.util.MessageUtils;
import app.util.PermissionUtils;
import app.util.PlaylistPickerAdapter;
import app.util.ThemeManager;
import app.util.TintedProgressDialog;
import app.util.UriPathResolver;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.content.ScanState;
import com.bridania.xdplayer.service.PlaybackManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import androidx.core.util.Pair;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class MusicPlayActivity extends BaseActivity implements View.OnClickListener, PlaybackManager.PlaybackCallback, FeedbackDialog.UserInfoProvider {
    /**
     * Default repeat mode read from preferences when no value is stored yet; 0 is the order mode.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Guards initViews so the PlaybackManager callback and EventBus registration happen once;
     * onDestroy unregisters only when this is true.
     */
    public boolean initialized = false;
    public ImageView blurBackground, albumImage;
    public TextView songName, artistName;
    public Toolbar toolbar;
    public View statusBarPlaceholder;
    public TextView timePlayed, timeTotal;
    public AppCompatSeekBar seekBar;
    public AppCompatImageView loopModeImage, playPreviousButton, playButton, playNextButton, playListButton, favoriteButton;
    public View timerView;
    public TextView timerCountText;
    /**
     * Repeat mode in the range 0 to 3 (order, shuffle, repeat, loop), stored under the same
     * preference key that PlaybackManager.playMode is copied from.
     */
    public int repeatMode;
    public PopupWindow timerPopup;
    public BottomSheetDialog moreSheet;
    public BottomSheetDialog playlistSheet;
    /**
     * Holds the PlaybackManager playlist reference taken in onCreate; the play button restarts
     * this list from index 0 when no player exists.
     */
    public ArrayList<VideoPlayListBean> playQueue;
    public DeleteTask deleteTask;
    /**
     * Path captured when a delete is confirmed, so the file removed is the track shown when the
     * user confirmed, even though playback may move on first.
     */
    public String currentPath;

    public TintedProgressDialog progressDialog;
    public PlaylistDialog playlistDialog;

    public MusicPlayActivity() {
        new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Launch extras are read only on a fresh start, not on recreation, so a rotation does
            // not restart or jump the track; -1 means no index was passed.
            int index = getIntent().getIntExtra("E7aEr1gj", -1);
            if (index != -1) {
                // With a live player the queue is already loaded, so only the index is changed;
                // otherwise a new queue must come from the extras and nothing plays if it is
                // absent.
                if (PlaybackManager.getInstance().hasPlayer()) {
                    PlaybackManager musicService = PlaybackManager.getInstance();
                    musicService.logCode = 10;
                    musicService.playIndex(index);
                } else {
                    ArrayList<VideoPlayListBean> queue = getIntent().getParcelableArrayListExtra("ww4gzfQP");
                    if (queue != null) {
                        String queueName = getIntent().getStringExtra("kmpnxrf4");
                        PlaybackManager.getInstance().play(this, queue, queueName, index);
                    }
                }
            }
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Taken before the layout is set so onClick can fall back to this list even if the player
        // is later released.
        playQueue = PlaybackManager.getInstance().playlist;
        setTheme(ThemeManager.themeStyles[ThemeManager.getCurrentTheme()]);
        setContentView(R.layout.music_play_activity);

        // When permission is not yet granted the views stay unset; onActivityResult with request
        // 110 and RESULT_OK calls initViews later, and any other result finishes.
        if (PermissionUtils.ensurePermission(this, 110)) {
            initViews();
        }

    }

    /**
     * Binds views, listeners and window flags, then performs the first UI refresh and handles the
     * launch intent; the initialized flag makes repeat calls no-ops, and EventBus is known to
     * throw when the same subscriber registers twice.
     */
    public final void initViews() {
        if (!initialized) {
            initialized = true;
            PlaybackManager.getInstance().registerCallback(this);
            blurBackground = findViewById(R.id.blur_bg);
            albumImage = findViewById(R.id.album);
            songName = findViewById(R.id.song_name);
            artistName = findViewById(R.id.artist);
            toolbar = findViewById(R.id.toolbar);
            statusBarPlaceholder = findViewById(R.id.status_bar_placeholder);
            timePlayed = findViewById(R.id.time_played);
            timeTotal = findViewById(R.id.time_total);
            seekBar = findViewById(R.id.seek_progress);
            loopModeImage = findViewById(R.id.loop_mode);
            playPreviousButton = findViewById(R.id.play_previous);
            playButton = findViewById(R.id.music_play);
            playListButton = findViewById(R.id.play_list_btn);
            playNextButton = findViewById(R.id.music_play_next);
            timerView = findViewById(R.id.timer_music);
            favoriteButton = findViewById(R.id.add_favorite);
            timerCountText = findViewById(R.id.timer_count);

            loopModeImage.setOnClickListener(this);
            playPreviousButton.setOnClickListener(this);
            playButton.setOnClickListener(this);
            playNextButton.setOnClickListener(this);
            timerView.setOnClickListener(this);
            favoriteButton.setOnClickListener(this);
            playListButton.setOnClickListener(this);

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setTitle("");

            Window window = getWindow();
            // Drops the translucent flags and asks for layout behind the status and navigation
            // bars, so the transparent bar colors set below show the blurred background through
            // them.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);

            seekBar.setOnSeekBarChangeListener(seekBarListener);

            // Order matters: updateCoverArt may finish this activity and hand off to the video
            // player when the current track is not audio-only, before any progress or intent work.
            updateCoverArt();
            updateProgress();
            handleIntent(getIntent());
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        String action = intent.getAction();
        if (action != null) {
            handleIntent(intent);
        }
    }

    /**
     * Turns a SEND, VIEW or EDIT intent into a playback queue: SEND reads the URI from
     * EXTRA_STREAM, VIEW and EDIT read it from the intent data, and any other action leaves no
     * URI, which shows an error toast and finishes.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        Application application = AppContextWrapper.application;
        Bundle sourceBundle = new Bundle();
        Uri streamUri;
        if ("android.intent.action.SEND".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("android.intent.extra.STREAM")) {
                streamUri = (Uri) extras.getParcelable("android.intent.extra.STREAM");
            } else {
                streamUri = null;
            }
        } else if ("android.intent.action.VIEW".equals(action) || "android.intent.action.EDIT".equals(action)) {
            streamUri = intent.getData();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Object title = extras.get("title");
                // Falls back to the filename extra only when title is not text; the assignment
                // inside the condition reuses the same variable for the second lookup.
                if (title instanceof CharSequence || (title = extras.get("filename")) instanceof CharSequence) {
                    sourceBundle.putString("i3xBVEHM", title.toString());
                }
                Object httpHeaders = extras.get("android.media.intent.extra.HTTP_HEADERS");
                HashMap<String, String> headers;
                if (httpHeaders instanceof Bundle) {
                    headers = new HashMap<>();
                    Bundle headerBundle = (Bundle) httpHeaders;
                    for (String key : headerBundle.keySet()) {
                        Object value = headerBundle.get(key);
                        if (value instanceof CharSequence) {
                            headers.put(key, value.toString());
                        }
                    }
                } else {
                    headers = null;
                }
                // The String[] form is merged into the headers map built from the Bundle form,
                // creating the map if the Bundle form was absent.
                Object headerArray = extras.get("headers");
                if (headerArray instanceof String[]) {
                    if (headers == null) {
                        headers = new HashMap<>();
                    }
                    String[] headerPairs = (String[]) headerArray;
                    // entries alternate between header name and header value
                    for (int i = 0; i + 1 < headerPairs.length; i += 2) {
                        headers.put(headerPairs[i], headerPairs[i + 1]);
                    }
                }
                sourceBundle.putSerializable("cafPyw9N", headers);
            }
        } else {
            streamUri = null;
        }
        // Only the URI and resolved path are read back from this bundle below; with no URI the
        // bundle is discarded and the error branch runs.
        if (streamUri == null) {
            sourceBundle = null;
        } else {
            sourceBundle.putParcelable("6bjQrUMY", streamUri);
            sourceBundle.putString("a6IfgqKJ", UriPathResolver.getPathFromUri(application, streamUri));
        }
        Pair<Uri, String> fileSource = null;
        if (sourceBundle != null) {
            fileSource = new Pair<>((Uri) sourceBundle.getParcelable("6bjQrUMY"), sourceBundle.getString("a6IfgqKJ"));
        }
        String path = null;
        Uri uri = null;
        if (fileSource != null) {
            path = fileSource.second;
            uri = fileSource.first;
        }
        // Both are null only when no URI was found; past this check uri is non-null, because a
        // path is resolved only after a URI exists.
        if (path == null && uri == null) {
            MessageUtils.showToast(R.string.small_problem);
            finish();
            return;
        }
        // Re-resolves with the activity context when the first resolution failed or points at an
        // unavailable file; the URI string is the last fallback, which then takes the streaming
        // branch below.
        if (path == null || !MediaFileUtils.isAvailable(path, false)) {
            path = UriPathResolver.getPathFromUri(this, uri);
        }
        if (path == null) {
            path = uri.toString();
        }
        // A local file is played inside a queue of its folder's audio files, sorted by name, so
        // next and previous walk the folder.
        if (MediaFileUtils.isAvailable(path, false)) {
            int currentIndex = 0;
            ArrayList<MediaFileInfo> files = null;
            File parentFile = new File(path).getParentFile();
            if (parentFile != null && parentFile.exists()) {
                File[] listFiles = parentFile.listFiles(new AudioFileFilter());
                if (listFiles != null) {
                    Arrays.sort(listFiles, FileComparators.BY_NAME);
                    files = new ArrayList<>(listFiles.length);
                    for (int j = 0; j < listFiles.length; j++) {
                        File file = listFiles[j];
                        // Entries whose info can be neither queried nor built from the file are
                        // skipped, so the queue may be shorter than the listing.
                        MediaFileInfo mediaFileInfo = MediaFileUtils.queryMediaFileInfo(file.getPath());
                        if (mediaFileInfo == null) {
                            mediaFileInfo = MediaFileUtils.createMediaFileInfoFromFile(file.getPath());
                        }
                        if (mediaFileInfo != null) {
                            files.add(mediaFileInfo);
                        }

                        // The index is taken after the add: for files a, b, c with path b, b is
                        // added second and the index is 1; Math.max keeps it at 0 if nothing has
                        // been added yet.
                        if (path.equals(file.getPath())) {
                            currentIndex = Math.max(0, files.size() - 1);
                        }
                    }
                }
            }
            // If the folder could not be listed or gave no usable entries, the queue falls back to
            // the single requested file.
            if (files == null || files.isEmpty()) {
                files = new ArrayList<>(1);
                MediaFileInfo mediaFileInfo = MediaFileUtils.queryMediaFileInfo(path);
                if (mediaFileInfo == null) {
                    mediaFileInfo = MediaFileUtils.createMediaFileInfoFromFile(path);
                }
                if (mediaFileInfo != null) {
                    files.add(mediaFileInfo);
                }
            }

            ArrayList<VideoPlayListBean> videoPlayListBeanList = MediaFileUtils.toPlayListBeans(files);
            // An empty result means even the requested file gave no info, which is treated like an
            // unreadable intent.
            if (videoPlayListBeanList.isEmpty()) {
                MessageUtils.showToast(R.string.small_problem);
                finish();
            } else {
                // Both play branches reset this counter to -1 before starting the new queue.
                ScanState.scanCounter = -1;
                PlaybackManager.getInstance().play(this, videoPlayListBeanList, getString(R.string.playing_queue), currentIndex);
            }
        } else {
            // Non-local paths such as a URI string are played as a one-entry audio-only stream
            // queue, passing index -1 to play.
            long lastModifiedTimestamp = MediaPathUtils.getDurationFromPath(path);

            String unknown = getString(R.string.unknown);
            VideoPlayListBean videoPlayListBean = new VideoPlayListBean();
            // The raw path goes into title and the file name into path; the name is
            // percent-decoded only when the path contains a '%'.
            videoPlayListBean.title = path;
            videoPlayListBean.path = DurationFormatter.getFileName(path.contains("%") ? Uri.decode(path) : path);
            videoPlayListBean.audioOnly = true;
            videoPlayListBean.lastModified = lastModifiedTimestamp;
            videoPlayListBean.mimeType = unknown;
            // subtitlePath is later shown in the artist line by updateCoverArt, so stream entries
            // display the unknown label there.
            videoPlayListBean.subtitlePath = unknown;

            ArrayList<VideoPlayListBean> beans = new ArrayList<>();
            beans.add(videoPlayListBean);
            ScanState.scanCounter = -1;
            PlaybackManager.getInstance().play(this, beans, getString(R.string.playing_queue), -1);
        }
    }

    /**
     * Sets the icon for repeatMode; the flag only gates the analytics event, and the mode toast
     * itself is shown by onClick. Values outside 0 to 3 leave the icon unchanged.
     */
    public final void updateRepeatIcon(boolean showToast) {
        switch (repeatMode) {
            case 0:
                loopModeImage.setImageResource(R.drawable.ic_repeat_order);
                if (showToast) AnalyticsLogger.logEvent("PlayPage", "RepeatMode/Order");
                break;
            case 1:
                loopModeImage.setImageResource(R.drawable.ic_repeat_shuffle);
                if (showToast) AnalyticsLogger.logEvent("PlayPage", "RepeatMode/Shuffle");
                break;
            case 2:
                loopModeImage.setImageResource(R.drawable.ic_repeat_repeat);
                if (showToast) AnalyticsLogger.logEvent("PlayPage", "RepeatMode/Repeat");
                break;
            case 3:
                loopModeImage.setImageResource(R.drawable.ic_repeat_loop);
                if (showToast) AnalyticsLogger.logEvent("PlayPage", "RepeatMode/Loop");
                break;
        }
    }


    /**
     * Membership is tested against PlayListManager.playlistPaths using the player's currentPath,
     * the same set onClick updates when toggling favorites.
     */
    public final void updateFavoriteIcon() {
        PlayListManager playListManager = PlayListManager.getInstance();
        String path = PlaybackManager.getInstance().currentPath;
        if (playListManager.playlistPaths.contains(path)) {
            favoriteButton.setImageResource(R.drawable.ic_my_favorite_svg_green);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favorite);
        }
    }

    /**
     * Refreshes every track-dependent view: hands off to the player intent and finishes for tracks
     * that are not audio-only, reloads repeat mode from preferences, then sets the title, artist,
     * artwork and the play and favorite icons.
     */
    public final void updateCoverArt() {
        VideoPlayListBean currentTrack = PlaybackManager.getInstance().getCurrentTrack();
        if (currentTrack != null && !currentTrack.audioOnly) {
            Intent intent = PlaybackManager.getInstance().buildPlayerIntent(this, false);
            startActivity(intent);
            finish();
            return;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application);
        repeatMode = sp.getInt("sKrMspmkr", DEFAULT_VALUE);
        updateRepeatIcon(false);

        songName.setText(PlaybackManager.getInstance().currentTitle);
        if (PlaybackManager.getInstance().getCurrentTrack() != null) {
            artistName.setText(PlaybackManager.getInstance().getCurrentTrack().subtitlePath);
        }

        String currentPath = PlaybackManager.getInstance().currentPath;
        // A content URI is loaded directly by Glide as the image source; other paths load art from
        // MediaDatabase.getAlbumArtPath keyed by the track's height field, and nothing loads when
        // there is no current track.
        if (currentPath != null && currentPath.startsWith("content://")) {
            Uri imageUri = Uri.parse(currentPath);
            RequestBuilder<Drawable> blurRequest = Glide.with(this).load(imageUri);
            blurRequest.placeholder(AppInfo.getDrawableSafe(getResources(), R.mipmap.bg_music_blur, -12058112));
            blurRequest.transition(DrawableTransitionOptions.withCrossFade(1000));
            // The same image is loaded twice: once blurred with radius 80 for the background and
            // once circle-cropped for the album view, both cross-fading over 1000 ms from their
            // placeholders.
            blurRequest.transform(new BlurTransformation(this, 80));
            blurRequest.into(blurBackground);

            RequestBuilder<Drawable> coverRequest = Glide.with(this).load(imageUri);
            coverRequest.placeholder(AppInfo.getDrawableSafe(getResources(), R.mipmap.cover_round, Color.TRANSPARENT));
            coverRequest.transform(new CircleCrop());
            coverRequest.transition(DrawableTransitionOptions.withCrossFade(1000));
            coverRequest.into(albumImage);

        } else {
            VideoPlayListBean videoPlayListBean = PlaybackManager.getInstance().getCurrentTrack();
            if (videoPlayListBean != null) {
                RequestBuilder<Drawable> blurRequest = Glide.with(this)
                        .load(MediaDatabase.getAlbumArtPath(videoPlayListBean.height));
                blurRequest.transition(DrawableTransitionOptions.withCrossFade(1000));
                blurRequest.placeholder(AppInfo.getDrawableSafe(getResources(), R.mipmap.bg_music_blur, -12058112));
                blurRequest.transform(new BlurTransformation(this, 80));
                blurRequest.into(blurBackground);
                RequestBuilder<Drawable> coverRequest = Glide.with(this)
                        .load(MediaDatabase.getAlbumArtPath(videoPlayListBean.height));
                coverRequest.transition(DrawableTransitionOptions.withCrossFade(1000));
                coverRequest.placeholder(AppInfo.getDrawableSafe(getResources(), R.mipmap.cover_round, Color.TRANSPARENT));
                coverRequest.transform(new CircleCrop());
                coverRequest.into(albumImage);
            }
        }

        updatePlayButton();
        updateFavoriteIcon();
    }

    /**
     * Reads the player state on each call, so it stays correct when called from progress ticks as
     * well as after clicks; a missing player shows the play icon.
     */
    public final void updatePlayButton() {
        IMediaPlayer mediaPlayer = PlaybackManager.getInstance().player;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_pause);
        } else {
            playButton.setImageResource(R.drawable.ic_play);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (initialized && isFinishing()) {
            Objects.requireNonNull(AdCooldownPool.getInstance());
        }
    }

    @Override
    public void onDestroy() {
        // The listener and subscriber are removed only if initViews ran, matching where they were
        // registered.
        super.onDestroy();
        if (initialized) {
            PlaybackManager.getInstance().unregisterCallback(this);
            EventBus.getDefault().unregister(this);
        }
        // Drops any pending post of timerRunnable from the shared main handler.
        AppContextWrapper.instance.mainHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.music_toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each branch returns true, so the menu event is treated as consumed even for unmatched
        // items.
        if (menuItem.getItemId() == R.id.equalizer) {
            AnalyticsLogger.logEvent("MusicPlayPage", "Equalizer");
            Intent intent = new Intent(this, EqualizerActivity.class);
            startActivity(intent);
        } else if (menuItem.getItemId() == R.id.more) {
            // The sheet's title shows the current track, and all four actions share
            // menuClickListener, which dismisses the sheet before acting.
            View menuView = View.inflate(this, R.layout.play_act_more_sheet, null);
            ((TextView) menuView.findViewById(R.id.title)).setText(PlaybackManager.getInstance().currentTitle);
            menuView.findViewById(R.id.add_to_playlist).setOnClickListener(menuClickListener);
            menuView.findViewById(R.id.delete).setOnClickListener(menuClickListener);
            menuView.findViewById(R.id.share).setOnClickListener(menuClickListener);
            menuView.findViewById(R.id.info).setOnClickListener(menuClickListener);
            moreSheet = DialogHelper.showBottomSheet(this, menuView, null);
        } else if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public boolean wantsUpdates() {
        return true;
    }

    @Override
    public void onProgressChanged(long currentPositionMs) {
        // The finishing and destroyed checks stop late callbacks from touching views after the
        // activity closes.
        if (!isDestroyed() && !isFinishing()) {
            updateProgress();
            updatePlayButton();
        }
    }

    @Override
    public void onPlaybackStarted() {
        if (!isFinishing() && !isDestroyed()) {
            // playlistDialog is set only after the playlist button was pressed; when present, its
            // count is refreshed along with the cover.
            if (playlistDialog != null) {
                playlistDialog.updateCount();
            }
            updateCoverArt();
        }
    }

    @Override
    public void onStateChanged() {
        // State changes with no player are ignored here; onPlaybackStopped handles the stopped
        // case.
        if (!isFinishing() && !isDestroyed() && PlaybackManager.getInstance().player != null) {
            Objects.requireNonNull(PlaybackManager.getInstance());
            updateCoverArt();
            if (playlistDialog != null) {
                playlistDialog.updateCount();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void repeatBusEvent(RepeatModeChangedEvent event) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application);
        repeatMode = sp.getInt("sKrMspmkr", repeatMode);
        updateRepeatIcon(true);
    }

    public View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The sheet is closed first so the follow-up dialog or sheet does not stack over it.
            if (!isFinishing()) {
                if (moreSheet != null && moreSheet.isShowing()) {
                    moreSheet.dismiss();
                }
                if (view.getId() == R.id.add_to_playlist) {
                    AnalyticsLogger.logEvent("MusicPlayPage", "AddToPlayList");
                    String currentPath = PlaybackManager.getInstance().currentPath;
                    // Only files that pass both audio checks get the playlist picker; other tracks
                    // ignore the tap without feedback.
                    if (MediaFileUtils.isAudioFile(currentPath) && MediaFileUtils.isAcceptableAudio(MediaFileUtils.createMediaFileInfoFromFile(currentPath))) {
                        MusicPlayActivity activity = MusicPlayActivity.this;

                        RecyclerView recyclerView = new RecyclerView(activity, null);
                        PlaylistPickerAdapter playlistPickerAdapter = new PlaylistPickerAdapter(activity);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));
                        recyclerView.setAdapter(playlistPickerAdapter);
                        playlistPickerAdapter.clickListener = new PlaylistMenuClickListener(activity);
                        activity.playlistSheet = DialogHelper.showBottomSheet(activity, recyclerView, null);
                    }
                } else if (view.getId() == R.id.delete) {
                    AnalyticsLogger.logEvent("MusicPlayPage", "Delete");
                    AlertDialog.Builder builder = new AlertDialog.Builder(MusicPlayActivity.this);
                    builder.setTitle(R.string.delete_from_device);
                    builder.setMessage(R.string.song_delete_permanently);
                    builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Order matters: the path is saved into the field before playback is
                            // moved, and deletion then uses that saved path rather than the new
                            // current track.
                            if (!MusicPlayActivity.this.isFinishing()) {
                                currentPath = PlaybackManager.getInstance().currentPath;
                                if (currentPath != null) {
                                    // With no next track: an empty or missing playlist stops
                                    // playback and otherwise the queue restarts at index 0; when a
                                    // next track exists, playback is left as is.
                                    if (!PlaybackManager.getInstance().hasNext()) {
                                        ArrayList<VideoPlayListBean> arrayList = PlaybackManager.getInstance().playlist;
                                        if (arrayList == null || arrayList.size() == 0) {
                                            PlaybackManager.getInstance().stop(MusicPlayActivity.this, true);
                                        } else {
                                            PlaybackManager.getInstance().play(MusicPlayActivity.this, arrayList, getString(R.string.playing_queue), 0);
                                        }
                                    }
                                    MusicPlayActivity activity = MusicPlayActivity.this;

                                    String path = activity.currentPath;
                                    ArrayList<String> arrayList2 = new ArrayList<>();
                                    arrayList2.add(path);
                                    DeleteProgressListener deleteProgressListener = new DeleteProgressListener(activity);
                                    // The result listener wraps the progress listener;
                                    // onActivityResult with request 51875 forwards results to this
                                    // task's resultHandler.
                                    activity.deleteTask = new DeleteTask(arrayList2, new DeleteResultListener(activity, deleteProgressListener));
                                    activity.deleteTask.start(true);
                                }
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                } else if (view.getId() == R.id.info) {
                    AnalyticsLogger.logEvent("MusicPlayPage", "Info");
                    DialogHelper.showMusicPropertiesDialog(MusicPlayActivity.this, PlaybackManager.getInstance().getCurrentTrack());
                } else if (view.getId() == R.id.share) {
                    AnalyticsLogger.logEvent("MusicPlayPage", "Share");
                    String path = PlaybackManager.getInstance().currentPath;
                    if (path != null) {
                        PromoAds.shareFiles(MusicPlayActivity.this, Collections.singleton(path), null, "audio/*");
                    }
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTick(PlaybackTickEvent playbackTickEvent) {
        if (playbackTickEvent.finished) {
            timerCountText.setVisibility(View.GONE);
            PlaybackManager.getInstance().stop(this, true);
            updateCoverArt();
        } else {
            showCountdown(playbackTickEvent.remainingMillis);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(PlaybackErrorEvent errorEvent) {
        String errorMessage = getString(R.string.error_playing_track, errorEvent.trackName);
        MessageUtils.showToast(AppContextWrapper.application, errorMessage);
    }

    @Override
    public String getUserInfo() {
        VideoPlayListBean track = PlaybackManager.getInstance().getCurrentTrack();
        if (track == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("name:").append(track.path)
                .append("size:").append(track.startTime)
                .append("duration:").append(track.lastModified)
                .append("path:").append(track.title)
                .append("audioTrack:").append(getDumpInfo(PlaybackManager.getInstance().player));
        return sb.toString();
    }

    /**
     * Null entries add nothing; with no player or no track info the result is empty.
     */
    private String getDumpInfo(IMediaPlayer mp) {
        ITrackInfo trackInfos[] = mp != null ? mp.getTrackInfo() : null;
        if (trackInfos != null) {
            StringBuffer sb = new StringBuffer();
            for (ITrackInfo trackInfo : trackInfos) {
                sb.append(trackInfo == null ? "" : trackInfo.getInfoInline());
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Negative durations are ignored; any running countdown is cancelled before the new one is
     * configured.
     */
    public void startTimer(long durationMs, boolean appOpened) {
        if (durationMs >= 0L) {
            AppContextWrapper.instance.countdownActive = false;
            AppContextWrapper.instance.cancelCountdown();
            // When the flag is true no AdCountDownTimer is started; the countdown text is then
            // driven by updateProgress from duration minus position.
            AppContextWrapper.instance.stopAtEnd = appOpened;
            AppContextWrapper.instance.countdownActive = true;
            if (!appOpened) {
                // Ticks every 1000 ms over durationMs; the tick events reach onTick above.
                AppContextWrapper.instance.adCountdownTimer = new AdCountDownTimer(AppContextWrapper.instance, durationMs, 1000L);
                AppContextWrapper.instance.adCountdownTimer.start();
            }
            if (timerPopup != null) {
                timerPopup.dismiss();
            }
            timerCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seek bar values are cast from long to int, so positions beyond Integer.MAX_VALUE
     * milliseconds (about 24.8 days) would not fit.
     */
    public void updateProgress() {
        IMediaPlayer mediaPlayer = PlaybackManager.getInstance().player;
        if (mediaPlayer != null) {
            long currentPosition = mediaPlayer.getCurrentPosition();
            long duration = mediaPlayer.getDuration();
            timePlayed.setText(DurationFormatter.formatDuration(currentPosition));
            timeTotal.setText(DurationFormatter.formatDuration(duration));
            seekBar.setMax((int) duration);
            seekBar.setProgress((int) currentPosition);
            // Applies only to the end-of-track timer mode: with duration 240000 and position
            // 180000 the countdown shows 01:00.
            if (AppContextWrapper.instance.countdownActive && AppContextWrapper.instance.stopAtEnd) {
                showCountdown(duration - currentPosition);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogFormatter.logScreen("MusicPlayPage");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Resets the ad cooldown pool when run; onDestroy removes any pending post of it.
     */
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            AdCooldownPool.getInstance().reset();
        }
    };
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            IMediaPlayer mediaPlayer = PlaybackManager.getInstance().player;
            if (mediaPlayer != null) {
                // Releasing within the last second seeks to one second before the end: with max
                // 200000 and progress 199500 the gap is 500, so it seeks to 199000.
                if (((long) seekBar.getMax()) - ((long) seekBar.getProgress()) < 1000) {
                    mediaPlayer.seekTo(mediaPlayer.getDuration() - 1000);
                } else {
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
                updateProgress();
            }
        }
    };

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request 51875 completes a pending delete through the task's result handler; request 110
        // finishes the permission flow started in onCreate.
        if (i == 51875) {
            if (deleteTask != null && deleteTask.resultHandler != null) {
                deleteTask.resultHandler.handleResult(i2, intent);
            }
        } else if (i == 110) {
            if (i2 == RESULT_OK) {
                initViews();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPlaybackStopped() {
        // Hides the countdown text but keeps its space in the layout, then refreshes the views for
        // the stopped state.
        if (!isDestroyed() && !isFinishing()) {
            timerCountText.setVisibility(View.INVISIBLE);
            updateCoverArt();
        }
    }

    @Override
    public void onClick(View view) {
        int message;
        switch (view.getId()) {
            case R.id.loop_mode:
            case R.id.loop_hint:
            case R.id.shuffle_play:
                // Cycles through the four modes, wrapping 3 back to 0, and persists the new value
                // before the icon and toast use it.
                repeatMode++;
                if (repeatMode > 3) {
                    repeatMode = 0;
                }
                PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application)
                        .edit()
                        .putInt("sKrMspmkr", repeatMode)
                        .apply();
                updateRepeatIcon(true);
                String modeText = "";
                switch (repeatMode) {
                    case 0:
                        modeText = getString(R.string.repeat_order);
                        break;
                    case 1:
                        modeText = getString(R.string.repeat_shuffle);
                        break;
                    case 2:
                        modeText = getString(R.string.repeat_repeat);
                        break;
                    case 3:
                        modeText = getString(R.string.repeat_loop);
                        break;
                }
                MessageUtils.showToast(AppContextWrapper.application, modeText);
                // PlaybackManager reads its mode from the preference just written, keeping both in
                // step.
                PlaybackManager.getInstance().playMode = PreferenceManager
                        .getDefaultSharedPreferences(AppContextWrapper.application).getInt("sKrMspmkr", 0);
                return;
            case R.id.play_previous:
                AnalyticsLogger.logEvent("MusicPlayPage", "Previous");
                message = R.string.no_previous_song;
                // Single-entry or missing playlists fall through to the no-previous toast; longer
                // lists still call playPrevious after warning in order mode at the start of the
                // list.
                if (PlaybackManager.getInstance().playlist != null && PlaybackManager.getInstance().playlist.size() > 1) {
                    if (!PlaybackManager.getInstance().hasPrevious() && repeatMode == 0) {
                        Toast.makeText(this, getResources().getString(message), Toast.LENGTH_SHORT).show();
                    }
                    PlaybackManager.getInstance().playPrevious();
                    return;
                }
                break;
            case R.id.music_play:
                AnalyticsLogger.logEvent("MusicPlayPage", "Play");
                // Toggles an existing player; without one the playQueue from onCreate is restarted
                // at index 0, and nothing happens if it is null.
                if (PlaybackManager.getInstance().player != null) {
                    PlaybackManager.getInstance().togglePlayPause();
                } else if (playQueue != null) {
                    PlaybackManager.getInstance().play(this, playQueue, getResources().getString(R.string.playing_queue), 0);
                }
                return;
            case R.id.music_play_next:
                AnalyticsLogger.logEvent("MusicPlayPage", "Next");
                message = R.string.no_next_song;
                // Same rules as previous: the no-next toast is shown only in order mode at the end
                // of the list, and playNext is still called.
                if (PlaybackManager.getInstance().playlist != null && PlaybackManager.getInstance().playlist.size() > 1) {
                    if (!PlaybackManager.getInstance().hasNext() && repeatMode == 0) {
                        Toast.makeText(this, getResources().getString(message), Toast.LENGTH_SHORT).show();
                    }
                    PlaybackManager.getInstance().playNext();
                    return;
                }
                break;
            case R.id.add_favorite:
                AnalyticsLogger.logEvent("MusicPlayPage", "Favorite");
                // Favorites are toggled only for files that pass both audio checks while a player
                // exists.
                if (PlaybackManager.getInstance().player != null && MediaFileUtils.isAudioFile(PlaybackManager.getInstance().currentPath) && MediaFileUtils.isAcceptableAudio(MediaFileUtils.createMediaFileInfoFromFile(PlaybackManager.getInstance().currentPath))) {
                    PlayListManager playListManager = PlayListManager.getInstance();
                    String path = PlaybackManager.getInstance().currentPath;
                    // Membership is tested with currentPath, while the set is updated with the
                    // track's title field below.
                    if (playListManager.playlistPaths.contains(path)) {
                        PlayListManager playListManager2 = PlayListManager.getInstance();
                        VideoPlayListBean track = PlaybackManager.getInstance().getCurrentTrack();
                        playListManager2.ensureLoaded();
                        // The database row changes only when a playlist id is set; the in-memory
                        // path set changes regardless.
                        if (playListManager2.currentPlaylistId != -1) {
                            playListManager2.database.deleteVideos(playListManager2.currentPlaylistId, Collections.singleton(track));
                        }
                        playListManager2.playlistPaths.remove(track.title);
                        if (playListManager2.playLists != null) {
                            // Only the first favorite list's audio count is adjusted, and the loop
                            // stops there.
                            Iterator<PlayListManager.PlayListBean> it = playListManager2.playLists.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                PlayListManager.PlayListBean next = it.next();
                                if (next.isFavorite()) {
                                    next.audioCount--;
                                    break;
                                }
                            }
                        }
                    } else {
                        PlayListManager playListManager3 = PlayListManager.getInstance();
                        VideoPlayListBean track2 = PlaybackManager.getInstance().getCurrentTrack();
                        playListManager3.ensureLoaded();
                        if (playListManager3.currentPlaylistId != -1) {
                            playListManager3.database.insertVideos(playListManager3.currentPlaylistId, Collections.singleton(track2));
                        }
                        playListManager3.playlistPaths.add(track2.title);
                        if (playListManager3.playLists != null) {
                            Iterator<PlayListManager.PlayListBean> it2 = playListManager3.playLists.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    break;
                                }
                                PlayListManager.PlayListBean next2 = it2.next();
                                if (next2.isFavorite()) {
                                    next2.audioCount++;
                                    break;
                                }
                            }
                        }
                    }
                    updateFavoriteIcon();
                    // Tells other screens that the playlist identified by currentPlaylistId
                    // changed after the toggle.
                    EventBus.getDefault().post(new PlaylistChangedEvent(PlayListManager.getInstance().currentPlaylistId));
                }
                return;
            case R.id.timer_music:
                AnalyticsLogger.logEvent("MusicPlayPage", "Timer");
                // Six choices: off, 15, 30, 45 and 60 minutes, and stop after the current track;
                // the popup's list item listener receives the position in this array.
                String[] timerOptions = new String[]{
                        getString(R.string.off),
                        String.format(Locale.ENGLISH, "%d " + getString(R.string.minutes), 15),
                        String.format(Locale.ENGLISH, "%d " + getString(R.string.minutes), 30),
                        String.format(Locale.ENGLISH, "%d " + getString(R.string.minutes), 45),
                        String.format(Locale.ENGLISH, "%d " + getString(R.string.minutes), 60),
                        getString(R.string.timer_after_this)
                };
                View view2 = LayoutInflater.from(this).inflate(R.layout.dialog_timer_layout, null, false);
                // The popup is 300 dp wide with wrap-content height and focusable, so outside taps
                // and back dismiss it.
                timerPopup = new PopupWindow(view2, DensityUtil.dpToPx(this, 300.0f), -2, true);
                ImageView close = (ImageView) view2.findViewById(R.id.close);
                close.setAlpha(0.6f);
                ListView listView = view2.findViewById(R.id.list);
                listView.setAdapter(new ArrayAdapter<>(this, R.layout.list_timer_item, timerOptions));
                close.setOnClickListener(new TimerCloseListener(this));
                listView.setOnItemClickListener(new TimerItemClickListener(this));
                timerPopup.setOnDismissListener(new TimerDismissListener(this));
                // An empty ColorDrawable background lets the focusable popup dismiss on outside
                // touch and on back.
                timerPopup.setBackgroundDrawable(new ColorDrawable());
                timerPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                return;
            case R.id.play_list_btn:
                Toast.makeText(this, "MusicPlayPage",Toast.LENGTH_SHORT).show();
                AnalyticsLogger.logEvent("MusicPlayPage", "PlayList");
                playlistDialog = new PlaylistDialog(this);
                playlistDialog.show2();
                return;
            default:
                return;
        }
        Toast.makeText(this, getResources().getString(message), Toast.LENGTH_SHORT).show();
    }


    /**
     * Minutes are not capped at 60: 3725000 ms gives 62 minutes and 5 seconds, shown as 62:05.
     */
    public void showCountdown(long millisUntilFinished) {
        if (timerCountText.getVisibility() != View.VISIBLE) {
            timerCountText.setVisibility(View.VISIBLE);
        }
        timerCountText.setText(String.format(Locale.ENGLISH, "%02d:%02d", new Object[]{
                Long.valueOf(millisUntilFinished / 60000),
                Long.valueOf((millisUntilFinished / 1000) % 60)
        }));
    }

    /**
     * Safe to call when no progress dialog was ever created.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
