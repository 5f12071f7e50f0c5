/*
 * Plays a playlist in the background through one IMediaPlayer at a time, held by a lazily created
 * singleton. play() releases any old player, stores the list and start index, and builds a new
 * player in startPlayback(); later track changes go through playIndex(). The completion and error
 * listeners move on with playNext() or playIndex() according to playMode, or end everything with
 * stop(). Every state change funnels into dispatchEvent(), which sets the playing flag and
 * notifies registered callbacks; progress ticks arrive through the main-looper handler and also
 * drive A-B looping and a stall check. Queue edits change the list in place and then find the
 * current entry again by path through refreshIndex().
 */
package com.bridania.xdplayer.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.inplayer.widget.XVideoView;
import com.bridania.xdplayer.activities.PlayerActivity;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.util.FileNameUtils;
import app.util.MediaFileUtils;
import app.util.AppPreferences;
import app.util.BassBoostManager;
import app.util.MessageUtils;
import app.util.EqualizerManager;
import app.util.ReverbManager;
import app.util.AnalyticsLogger;
import app.util.VirtualizerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import androidx.core.util.Pair;

import org.greenrobot.eventbus.EventBus;

import events.PlaybackErrorEvent;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

import v7.LogFormatter;

import app.core.AppContextWrapper;
import app.player.SystemMediaPlayer;
import app.player.menu.ContentUriDataSource;
import app.player.menu.MediaPlayerHolder;

public class PlaybackManager {

    /**
     * Created on the first getInstance() call and never cleared in this class.
     */
    public static PlaybackManager instance;
    /**
     * The one player that this manager drives; set and cleared only through attachPlayer(), so the
     * info and completion listeners are always installed on it.
     */
    public IMediaPlayer player;
    /**
     * Position of the current entry in playlist, or -1 before any list is set; stop() resets it to
     * 0 along with a null playlist.
     */
    public int currentIndex = -1;

    /**
     * Shared with the caller and edited in place by the queue methods; null after stop().
     */
    public ArrayList<VideoPlayListBean> playlist;
    public String playlistSource;
    public String currentPath;
    public String currentTitle;
    /**
     * play() resets this to false; startPlayback() passes it through unchanged.
     */
    public boolean currentAudioOnly;
    /**
     * Playback speed in tenths, so 10 is normal speed and 15 is applied as 1.5f; only an
     * IjkMediaPlayer receives a value other than 10.
     */
    public int speedTenths = 10;
    // 0: in order, 1: shuffle, 2: repeat one, 3: repeat all
    public int playMode;
    /**
     * A-B loop bounds in milliseconds; the loop is active only while abStart < abEnd, and each new
     * track resets both to -1.
     */
    public int abStart = -1;
    public int abEnd = -1;

    /**
     * Mirrors the last start or pause event, not the live player state; scheduleProgressUpdate()
     * uses it to choose between 1 s and 10 s ticks.
     */
    public boolean playing;
    /**
     * Passed to LogFormatter.formatSourceType() for the analytics events; play() resets it to 0.
     */
    public byte logCode = 0;
    public PlaybackListener listener;
    public interface PlaybackListener {
        void onTrackChanged(VideoPlayListBean item);
    }

    /**
     * Receivers of playback events; wantsUpdates() decides whether a callback counts toward
     * activeCallbacks, so its answer must not change between registration and removal.
     */
    public interface PlaybackCallback {
        boolean wantsUpdates();
        void onPlaybackStarted();
        void onStateChanged();
        void onPlaybackStopped();
        void onProgressChanged(long currMillis);
    }

    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Info code 304 is treated as a pause and code 3 as a start; returning false leaves
            // other handlers free to act on the same info.
            switch (what) {
                case 304:
                    dispatchEvent(EVT_PAUSE);
                    break;
                case 3:
                    dispatchEvent(EVT_START);
                    break;
            }
            return false;
        }
    };

    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer m) {
            // Ignores completions from a player that has already been replaced or released, so a
            // late callback cannot advance the queue a second time.
            if (!hasPlayer() || player != m) {
                return;
            }


            // When both flags on the app context are set, they are cleared and playback stops at
            // the end of this track instead of moving on.
            if (AppContextWrapper.instance.stopAtEnd && AppContextWrapper.instance.countdownActive) {
                AppContextWrapper.instance.stopAtEnd = false;
                AppContextWrapper.instance.countdownActive = false;
                stop(AppContextWrapper.instance, true);
            } else if (playMode == 2) {
                // Repeat-one replays the same index; if that entry is no longer available,
                // playback stops.
                if (!playIndex(currentIndex)) {
                    stop(AppContextWrapper.instance, true);
                }
            } else if (!playNext()) {
                stop(AppContextWrapper.instance, true);
            }
        }
    };

    /**
     * Audio track to select once the matching track is prepared; -2 means none pending. It pairs
     * with pendingTitle, which is compared with currentPath.
     */
    public int pendingAudioTrack = -2;
    public String pendingTitle;
    /**
     * Setup failures in progress, one per nested skip.
     */
    int failedSetups;

    /**
     * Event codes for dispatchEvent(); the handler uses the same values as message codes.
     */
    static final int EVT_PAUSE = 1;
    static final int EVT_START = 2;
    static final int EVT_STOP = 3;
    static final int EVT_PROGRESS = 4;


    /**
     * Runs on the main looper, so delayed progress ticks and the callbacks they fire always reach
     * dispatchEvent() on the UI thread.
     */
    public Handler handler = new Handler(AppContextWrapper.application.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dispatchEvent(msg.what);
        }
    };
    /**
     * Counts consecutive progress ticks that arrived late while the player was playing; see the
     * EVT_PROGRESS branch.
     */
    public int stallCount = 0;
    public long lastProgressTime = 0;
    public List<PlaybackCallback> callbacks = new LinkedList<>();
    /**
     * Number of registered callbacks whose wantsUpdates() returned true; progress ticks are posted
     * only while this is above 0 or an A-B loop is active.
     */
    public int activeCallbacks = 0;


    /**
     * Double-checked creation: the synchronized block keeps two threads that both see null from
     * building two managers.
     */
    public static PlaybackManager getInstance() {
        if (instance == null) {
            synchronized (PlaybackManager.class) {
                if (instance == null)
                    instance = new PlaybackManager();
            }
        }
        return instance;
    }

    /**
     * Only stores the values; it neither starts playback nor checks that current is within the
     * list.
     */
    public final void setPlaylist(int current, ArrayList<VideoPlayListBean> playlist, String packageName) {
        this.playlist = playlist;
        playlistSource = packageName;
        currentIndex = current;
    }

    public final void setCurrent(String title, String path, boolean isAudio, int speedTenths) {
        currentPath = path;
        currentTitle = title;
        currentAudioOnly = isAudio;
        this.speedTenths = speedTenths;
    }

    /**
     * Walks backwards until some entry passes playIndex(). Entries that fail are skipped; the loop
     * ends at the list start in modes 0 and 1, or after wrapping back to the current index, when
     * it stops playback.
     */
    public boolean playPrevious() {

        // Unlike playNext(), this needs an attached player, so it does nothing after a setup
        // failure.
        if (playlist == null || !hasPlayer())
            return false;

        // currentIndex stays unchanged while candidates fail, because playIndex() updates it only
        // on success; that lets the check below detect a full lap.
        int nextIndex = currentIndex;
        do {
            if (playMode == 1) {
                nextIndex = MediaFileUtils.shuffleIndex(playlist, nextIndex, -1);
            } else {
                nextIndex--;
            }

            // Repeat-one and repeat-all wrap to the last entry; for example, with 4 entries and
            // index 0, the candidate becomes 3.
            if (nextIndex < 0) {
                if (playMode == 3 || playMode == 2) {
                    nextIndex = playlist.size() - 1;
                } else {
                    return false;
                }
            }

            if (playIndex(nextIndex)) {
                return true;
            }

            // Every entry was tried and none could start, so playback stops instead of looping
            // forever.
            if (nextIndex == currentIndex) {
                stop(AppContextWrapper.application, true);
                return false;
            }
        } while (true);
    }


    /**
     * Same walk as playPrevious() but forwards; in repeat-one mode an explicit next still moves on
     * and wraps at the end.
     */
    public boolean playNext() {

        // No player is needed: after a setup failure the error path skips here with none attached.
        if (playlist == null)
            return false;

        int nextIndex = currentIndex;

        do {

            if (playMode == 1) {
                nextIndex = MediaFileUtils.shuffleIndex(playlist, nextIndex, 1);
            } else {
                nextIndex++;
            }

            // With 3 entries at index 2, the candidate 3 becomes 0 in repeat modes, and in order
            // or shuffle playback ends here.
            if (nextIndex >= playlist.size()) {
                if (playMode == 3 || playMode == 2) {
                    nextIndex = 0;
                } else {
                    return false;
                }
            }

            // playIndex() returns true once the entry passes the availability check, even if the
            // player then fails during setup; that failure is handled in startPlayback().
            if (playIndex(nextIndex)) {
                return true;
            }

            if (nextIndex == currentIndex) {
                stop(AppContextWrapper.application, true);
                return false;
            }
        } while (true);

    }

    /**
     * Both bounds are -1 when no loop is set, which gives false.
     */
    public final boolean isLooping() {
        return abStart < abEnd;
    }

    /**
     * Starts the entry at index after checking that it exists and that its title, used as a file
     * path, is available; returns false without touching the current player otherwise.
     */
    public boolean playIndex(int index) {

        if (playlist == null)
            return false;
        if (index < 0 || index >= playlist.size())
            return false;
        VideoPlayListBean item = playlist.get(index);
        if (item == null || item.title == null || !MediaFileUtils.isAvailable(item.title, false)) {
            return false;
        }

        // stop
        releasePlayer();
        // Set before startPlayback(), so listeners and any nested skip after an error start from
        // the new index.
        currentIndex = index;

        startPlayback(item);

        // If setup failed and stop() ran, player is null and this dispatch returns at once.
        dispatchEvent(EVT_START);
        return true;
    }

    /**
     * Marks every entry's playbackType as -1; refreshIndex() calls this after each queue change.
     */
    public void resetPlaybackTypes() {
        if (playlist == null || playlist.isEmpty()) return;
        for (VideoPlayListBean item : playlist) {
            if (item != null) {
                item.playbackType = -1;
            }
        }
    }

    /**
     * Events other than stop are dropped when no player is attached. Callbacks run over a copy, so
     * a callback may register or unregister itself while the loop runs.
     */
    public void dispatchEvent(int what) {

        if (player == null && what != EVT_STOP) return;
        ArrayList<PlaybackCallback> callbacksCopy = new ArrayList<>(callbacks);

        switch (what) {
            case EVT_PAUSE:
                playing = false;
                for (PlaybackCallback cb : callbacksCopy)
                    cb.onStateChanged();
                scheduleProgressUpdate();
                break;

            case EVT_START:
                playing = true;
                for (PlaybackCallback cb : callbacksCopy)
                    cb.onPlaybackStarted();
                scheduleProgressUpdate();
                break;

            case EVT_STOP:
                playing = false;
                // Cancels pending ticks so nothing keeps polling a stopped player.
                handler.removeMessages(EVT_PROGRESS);
                for (PlaybackCallback cb : callbacksCopy)
                    cb.onPlaybackStopped();
                break;

            case EVT_PROGRESS:
                for (PlaybackCallback cb : callbacksCopy) {
                    cb.onProgressChanged(-1);
                }

                // When the A-B end is reached, jumps back to the start and checks again in 500 ms
                // rather than aligning to a whole second.
                if (isLooping() && (int) player.getCurrentPosition() >= abEnd) {
                    player.seekTo(abStart);
                    handler.sendEmptyMessageDelayed(EVT_PROGRESS, 500);
                } else {
                    scheduleProgressUpdate();
                    if (player != null && player.isPlaying()) {
                        long now = System.currentTimeMillis();
                        // Ticks are normally about 1 s apart; a gap over 1200 ms counts as late.
                        // Six late ticks in a row (the counter passing 5) restart the service, and
                        // any on-time tick clears the count.
                        if (now - lastProgressTime > 1200) {
                            if (++stallCount > 5) {
                                stopWithRestartAlarm(AppContextWrapper.application);
                                stallCount = 0;
                            }
                        } else {
                            stallCount = 0;
                        }

                        // Updated only while playing, so the first tick after a pause is measured
                        // from the last playing tick and can count as late.
                        lastProgressTime = now;
                    }
                }
                break;
        }
    }

    /**
     * Stops PlayerService and sets a wake-up alarm that starts it again about 1 s later; nothing
     * happens when no player is attached.
     */
    public void stopWithRestartAlarm(Context context) {
        if (player != null){
            context.stopService(new Intent(context, PlayerService.class));
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                // Request code 789 with FLAG_CANCEL_CURRENT replaces any earlier restart alarm
                // with this one.
                am.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + 1000,
                        PendingIntent.getService(context, 789, new Intent(context, PlayerService.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        }
    }

    /**
     * Posts the next progress tick, replacing any pending one. Delay is 1 s while playing and 10 s
     * otherwise, then refined from the live position.
     */
    public final void scheduleProgressUpdate() {
        int delay = playing ? 1000 : 10 * 1000;

        if (player != null && player.isPlaying()) {
            long position = player.getCurrentPosition();
            // Near an A-B end the tick lands exactly on it; for example, abEnd 5000 and position
            // 4300 give 700 ms.
            if (isLooping() && abEnd - position < 1000) {
                delay = (int) (abEnd - position);
            } else if (position > 0) {
                // Aligns ticks to whole seconds of media time; position 2350 gives 650 ms, so the
                // next tick fires at 3000.
                delay = (int) (1000 - position % 1000);
            }
        }
        handler.removeMessages(EVT_PROGRESS);
        // With no callbacks wanting updates and no loop, no tick is posted, and the removal above
        // leaves the chain stopped.
        if (activeCallbacks > 0 || isLooping()) {
            handler.sendEmptyMessageDelayed(EVT_PROGRESS, delay);
        }
    }

    /**
     * Builds, configures and starts preparing a player for item, then attaches it. Any failure to
     * build one is routed through the same skip-or-stop logic as a playback error, and the
     * track-changed listener is told in every case except a failed library load.
     */
    public final void startPlayback(final VideoPlayListBean item) {
        abStart = -1;
        abEnd = -1;

        // Logs the start attempt before any player exists, so failed attempts are logged too.
        AnalyticsLogger.logEvent("PlayAudio", LogFormatter.formatSourceType(logCode));

        // currentPath receives the entry's title, which this class uses as the file path, and
        // currentTitle receives item.path; the audio-only and speed values are kept as they are.
        setCurrent(item.path, item.title, currentAudioOnly, speedTenths);

        // A "DefaultDecoder" preference of 1 selects hardware decoding; an entry's own decoder
        // value overrides it unless that value is -1.
        boolean isHardwareDecode = AppPreferences.getPreferences(AppContextWrapper.application).getInt("DefaultDecoder", 0) == 1;

        // A stored audio track on the entry is queued for selection once the player is prepared.
        if (item.extraInfo != null) {
            if (item.extraInfo.audioTrack >= 0) {
                pendingTitle = item.title;
                pendingAudioTrack = item.extraInfo.audioTrack;
            }
            if (item.extraInfo.decoder != -1) {
                isHardwareDecode = item.extraInfo.decoder == 1;
            }
        }

        final Uri uri = Uri.parse(item.title);
        // Shared by real playback errors and by setup failures, which call it with a null player;
        // it skips to the next track unless the list has at most one entry.
        IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer m, int what, int extra) {
                AnalyticsLogger.logEvent("PlayAudioFailed", LogFormatter.formatSourceType(logCode));
                EventBus.getDefault().post(new PlaybackErrorEvent(currentTitle));

                if (playlist == null || playlist.size() <= 1) {
                    stop(AppContextWrapper.application, true);
                } else if (!playNext()) {
                    stop(AppContextWrapper.application, true);
                }
                return true;
            }
        };
        try {
            // If the native libraries cannot be loaded, playback stops and a toast is shown; the
            // method returns before the track-changed listener runs.
            try {
                IjkMediaPlayer.loadLibrariesOnce(null);
                IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
            } catch (Throwable e) {
                e.printStackTrace();
                e.getLocalizedMessage();

                stop(AppContextWrapper.instance, true);
                MessageUtils.showToast(R.string.not_support);
                return;
            }

            // Runs once preparation finishes: starts playback, attaches audio effects, announces
            // the start and applies any pending audio track.
            IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final IMediaPlayer mp) {
                    mp.start();

                    boolean effectAdjusted = AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("effect_adjusted", false);

                    int sessionAudio = mp.getAudioSessionId();
                    boolean switchCheck = AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("switch", true);
                    // Effects are attached only with a real audio session (id not 0), the "switch"
                    // preference on (default true) and "effect_adjusted" set (default false).
                    if (sessionAudio != 0 && switchCheck && effectAdjusted) {
                        EqualizerManager.loadPreset(AppPreferences.getEqualizerPreset(AppContextWrapper.application));
                        EqualizerManager.init(sessionAudio);
                        EqualizerManager.setEnabled(true);

                        ReverbManager.load(AppContextWrapper.application);
                        ReverbManager.init(sessionAudio);
                        ReverbManager.setEnabled(true);

                        VirtualizerManager.load(AppContextWrapper.application);
                        VirtualizerManager.init(sessionAudio);
                        VirtualizerManager.setEnabled(true);

                        BassBoostManager.load(AppContextWrapper.application);
                        BassBoostManager.init(sessionAudio);
                        BassBoostManager.setEnabled(true);
                    }
                    dispatchEvent(EVT_START);
                    // pendingTitle was set from the same entry title that became currentPath, so a
                    // match means the pending track belongs to this item.
                    if (pendingTitle != null && pendingTitle.equals(currentPath)) {
                        pendingTitle = null;
                        // Switches only when the wanted track differs from the selected one, then
                        // seeks to 0 so the new track plays from the start.
                        if (pendingAudioTrack >= 0 && mp instanceof IjkMediaPlayer && pendingAudioTrack != ((IjkMediaPlayer) mp).getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO)) {
                            IjkMediaPlayer m = (IjkMediaPlayer) mp;
                            m.selectTrack(pendingAudioTrack);
                            mp.seekTo(0);
                        }
                        // Cleared whether or not a switch happened, so a stale track is never
                        // applied to a later item.
                        pendingAudioTrack = -2;
                    }

                    if (mp instanceof IjkMediaPlayer) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application);
                        String val = sp.getInt("vboost", 0) + "";
                        if (0 < Integer.parseInt(val)) {
                            AudioManager audiomanager = (AudioManager) AppContextWrapper.application.getSystemService(Context.AUDIO_SERVICE);
                            int max = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            int volumeNow = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }
                }
            };

            IMediaPlayer iMediaPlayer;

            // The extension is read from the raw string for plain paths starting with "/", and
            // from the decoded URI path otherwise.
            final String type = MediaFileUtils.getFileExtension(uri == null ? ""
                    : uri.toString().startsWith("/") ? uri.toString() : Uri.decode(uri.getEncodedPath()));
            // Only the "mid" extension, in any case, picks the system player; everything else goes
            // through XVideoView with the chosen decoder.
            if (type != null && type.toLowerCase().equals("mid")) {
                // MIDI files use the system player
                iMediaPlayer = new SystemMediaPlayer();
            } else {
                MediaPlayerHolder holder = new MediaPlayerHolder(isHardwareDecode);
                iMediaPlayer = XVideoView.createPlayer(holder, uri, true);
            }

            iMediaPlayer.setOnErrorListener(errorListener);
            iMediaPlayer.setOnPreparedListener(preparedListener);
            if (uri.toString().startsWith("content://") && !(iMediaPlayer instanceof SystemMediaPlayer)) {
                iMediaPlayer.setDataSource(new ContentUriDataSource(AppContextWrapper.instance.getContentResolver(), uri));
            } else {
                iMediaPlayer.setDataSource(AppContextWrapper.instance, uri);
            }
            iMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            iMediaPlayer.setScreenOnWhilePlaying(true);

            if (speedTenths != 10 && (iMediaPlayer instanceof IjkMediaPlayer)) {
                ((IjkMediaPlayer) iMediaPlayer).setSpeed(speedTenths / 10f);
            }
            // Preparation is asynchronous, so the prepared listener starts playback later; the
            // player is attached right after so that events it raises find it in place.
            iMediaPlayer.prepareAsync();
            attachPlayer(iMediaPlayer);

        } catch (Exception e) {
            // For example, with 3 entries in repeat-all that all fail setup, nested skips raise
            // the counter to 1, 2 and 3, and the fourth attempt exceeds the list size and stops.
            e.printStackTrace();
            // Setup failures go through the same path as playback errors, with a null player. The
            // skip to the next track runs inside this call, so once each track of the list has
            // failed in turn, playback stops instead of trying the list again.
            if (++failedSetups > playlist.size()) {
                stop(AppContextWrapper.application, true);
            } else {
                errorListener.onError(null, 0, -1);
            }
            // Decremented as each nested call unwinds, so the counter returns to 0 once the whole
            // chain has finished.
            failedSetups--;
        }

        // Called even when setup failed, and after any nested skip has already reported its own
        // track.
        if (listener != null) {
            listener.onTrackChanged(item);
        }
    }

    /**
     * Moves item to play right after the current entry. Returns 1 if it is placed or is already
     * playing, and 0 if there is nothing to insert or no current index.
     */
    public int insertNext(VideoPlayListBean item) {
        if (item == null || playlist == null) {
            return 0;
        }
        // Entries are matched by title, which acts as the path.
        if (currentPath != null && currentPath.equals(item.title)) {
            return 1;
        }
        // Removes an earlier copy so the item appears only once; only the first match is removed.
        for (int i = 0; i < playlist.size(); i++) {
            VideoPlayListBean li = playlist.get(i);

            if (li.title.equals(item.title)) {
                playlist.remove(li);
                break;
            }
        }

        // The removal may shift the current entry, so the index is found again by path. For
        // example, in [D, A, B, C] with B current, removing D makes B index 1 and D goes in at 2.
        refreshIndex();

        int current = currentIndex;
        // Returns 0 with no insert when no current index is set, even if a copy was removed above.
        if (current < 0) {
            return 0;
        }

        if (playlist.size() == 0) {
            playlist.add(item);
        } else {
            // With [A, B, C] and B at index 1, the result is [A, B, item, C].
            playlist.add(current + 1, item);
        }
        return 1;
    }

    /**
     * Tears down the audio effects that are enabled and then the current player, stopping it first
     * if it is playing; safe to call with no player attached.
     */
    public final void releasePlayer() {
        if (EqualizerManager.enabled) {
            EqualizerManager.setEnabled(false);
            EqualizerManager.release();
        }
        if (BassBoostManager.enabled) {
            BassBoostManager.setEnabled(false);
            BassBoostManager.release();
        }
        if (VirtualizerManager.enabled) {
            VirtualizerManager.setEnabled(false);
            VirtualizerManager.release();
        }
        if (ReverbManager.enabled) {
            ReverbManager.setEnabled(false);
            ReverbManager.release();
        }

        IMediaPlayer mp = this.player;
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }

            // MediaFileUtils.release() is given the player and current path before the player is
            // detached.
            MediaFileUtils.release(mp, currentPath, false);
            attachPlayer(null);
        }
    }

    /**
     * Opens the player screen in background mode for the current track; from a notification it
     * also clears activities above an existing player screen.
     */
    public Intent buildPlayerIntent(Context context, boolean fromNotification) {
        Intent i = new Intent(context, PlayerActivity.class)
                .putExtra("backgroundMode", true)
                .putExtra("name", currentTitle)
                .putExtra("path", currentPath);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing PlayerActivity forward instead of stacking a
        // new one.
        if (fromNotification) {
            i.putExtra("fromNotification", true);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return i;
    }


    /**
     * Replaces the whole queue and starts index, or, for -1, a random entry in shuffle mode and
     * otherwise the first. An empty or null list is ignored.
     */
    public void play(Context context, ArrayList<VideoPlayListBean> newPlaylist, String source, int index) {
        if (newPlaylist == null || newPlaylist.isEmpty())
            return;
        // Runs before setPlaylist(), so it resets the entries of the list being replaced.
        resetPlaybackTypes();
        // The play mode is read again from preferences on each new queue.
        playMode = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getInt("sKrMspmkr", 0);
        int initialIndex = index;
        if (initialIndex == -1) {
            initialIndex = playMode == 1
                    ? MediaFileUtils.randomIndex(newPlaylist) : 0;
        }
        releasePlayer();
        final VideoPlayListBean item = newPlaylist.get(initialIndex);

        setPlaylist(initialIndex, newPlaylist, source);

        // Per-track settings from the previous queue are reset before the new track starts.
        currentAudioOnly = false;
        speedTenths = 10;
        logCode = 0;

        startPlayback(item);


        // The service is started after the player has been built, and even if setup failed.
        PlayerService.start(context);
        dispatchEvent(EVT_START);
    }

    /**
     * Returns true only when this call paused playback; false means playback was started or no
     * player exists.
     */
    public boolean togglePlayPause() {
        IMediaPlayer mp = this.player;
        if (mp == null) {
            return false;
        }
        if (mp.isPlaying()) {
            mp.pause();
            dispatchEvent(EVT_PAUSE);
            return true;
        }
        mp.start();
        dispatchEvent(EVT_START);
        return false;
    }

    /**
     * Returns true only if the player was playing and is now paused.
     */
    public boolean pause() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                dispatchEvent(EVT_PAUSE);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when no player exists or it is already playing.
     */
    public void resume() {
        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
                dispatchEvent(EVT_START);
            }
        }
    }

    /**
     * Appends each item through enqueue(); the pair counts audio-only and other items that were
     * accepted, including an item that is already playing.
     */
    public Pair<Integer, Integer> enqueueAll(ArrayList<VideoPlayListBean> item) {
        if (item == null || item.size() == 0 || playlist == null)
            return new Pair<>(0, 0);
        int audioItemsAdded = 0, videoItemsAdded = 0;
        for (VideoPlayListBean item_: item) {
            int inserted = enqueue(item_);
            if (inserted > 0) {
                if (item_.audioOnly)
                    audioItemsAdded++;
                else
                    videoItemsAdded++;
            }
        }
        return new Pair<Integer, Integer>(audioItemsAdded, videoItemsAdded);
    }

    /**
     * Appends item at the end, first removing an earlier copy with the same title; an item that is
     * already playing is not added again but still counts as accepted.
     */
    public int enqueue(VideoPlayListBean item) {
        if (item == null || playlist == null) {
            return 0;
        }
        else if (currentPath != null && currentPath.equals(item.title)) {
            // Item currently playing
            return 1;
        }
        for (int i = 0; i < playlist.size(); i++) {
            VideoPlayListBean li = playlist.get(i);

            if (li.title.equals(item.title)) {
                playlist.remove(li);
                break;
            }
        }
        // Appending never shifts earlier entries, but the removal above may have, so the index is
        // refreshed afterwards.
        playlist.add(item);
        refreshIndex();
        return 1;
    }

    /**
     * Inserts in reverse so each item lands at current+1 before the ones after it; [X, Y] after
     * current C gives C, X, Y.
     */
    public Pair<Integer, Integer> insertNextAll(ArrayList<VideoPlayListBean> item) {
        if (item == null || item.size() == 0 || playlist == null)
            return new Pair<>(0, 0);
        int audioItemsAdded = 0, videoItemsAdded = 0;
        for (int i = item.size() - 1; i >= 0; i--) {
            VideoPlayListBean item_ = item.get(i);
            int inserted = insertNext(item_);
            if (inserted > 0) {
                if (item_.audioOnly)
                    audioItemsAdded++;
                else
                    videoItemsAdded++;
            }
        }
        return new Pair<Integer, Integer>(audioItemsAdded, videoItemsAdded);
    }

    /**
     * Based only on the index, so repeat and shuffle modes are not considered.
     */
    public boolean hasNext() {
        return playlist != null && currentIndex < playlist.size() - 1;
    }

    public boolean hasPrevious() {
        return playlist != null && currentIndex > 0;
    }

    /**
     * Returns null when there is no list or the index is out of range.
     */
    public VideoPlayListBean getCurrentTrack() {
        if (playlist != null && currentIndex >= 0 && currentIndex < playlist.size()) {
            return playlist.get(currentIndex);
        }
        return null;
    }

    /**
     * Ends playback, detaches the player and the service, notifies callbacks, and clears the
     * current track and the queue. Returns whether a player was attached.
     */
    public boolean stop(Context context, boolean force) {
        boolean existed = hasPlayer();
        // Forced stops release the player and its effects.
        if (force) {
            releasePlayer();
        } else if (existed) {
            if (player instanceof IjkMediaPlayer) {
                ((IjkMediaPlayer) player).setOnCompletionListener(completionListener);
            } else {
                SystemMediaPlayer pl = (SystemMediaPlayer) player;
                if (pl.completionListeners.contains(completionListener)) {
                    pl.completionListeners.remove(completionListener);
                }
            }
        }

        // After this, dispatchEvent() ignores everything except the stop event sent below.
        attachPlayer(null);

        boolean isForeground = PlayerService.isForeground;

        Intent i = new Intent(context, PlayerService.class);
        // On API 26+ a foreground service is sent a "killSelf" extra through startService()
        // instead of being stopped directly.
        if (Build.VERSION.SDK_INT >= 26 && isForeground) {
            i.putExtra("killSelf", 1);
            context.startService(i);
        } else {
            context.stopService(i);
        }
        dispatchEvent(EVT_STOP);
        setCurrent(null, null, false, 10);

        // The queue is dropped, so playNext() and playPrevious() return false until play()
        // supplies a new list.
        setPlaylist(0, null, null);

        return existed;
    }

    /**
     * Every player passes through here, so the info and completion listeners are installed exactly
     * where a player becomes current.
     */
    public final void attachPlayer(IMediaPlayer mp) {
        player = mp;
        if (player != null) {
            player.setOnInfoListener(infoListener);
            if (player instanceof IjkMediaPlayer) {
                ((IjkMediaPlayer) player).setOnCompletionListener(completionListener);
            } else {
                SystemMediaPlayer pl = (SystemMediaPlayer) player;
                // The system player keeps a list of completion listeners, so the check keeps the
                // listener from being added twice.
                if (!pl.completionListeners.contains(completionListener)) {
                    pl.completionListeners.add(completionListener);
                }
            }
        }
    }

    public boolean hasPlayer() {
        return player != null;
    }

    public boolean isPlaying() {
        return player !=null && player.isPlaying();
    }

    /**
     * Ignores null and repeated callbacks; the first callback that wants updates starts the
     * progress ticks.
     */
    public void registerCallback(PlaybackCallback cb) {
        if (cb != null && !callbacks.contains(cb)) {
            callbacks.add(cb);
            if (cb.wantsUpdates()) {
                if (++activeCallbacks == 1) {
                    scheduleProgressUpdate();
                }
            }
        }
    }

    public void unregisterCallback(PlaybackCallback cb) {
        if (callbacks.remove(cb) && cb.wantsUpdates()) {
            // Ticks stop when the last updating callback leaves, unless an A-B loop still needs
            // them.
            if (--activeCallbacks == 0 && !isLooping()) {
                handler.removeMessages(EVT_PROGRESS);
            }
        }
    }

    /**
     * Finds the current entry again by path after the list changed; if no title matches,
     * currentIndex keeps its old value.
     */
    public void refreshIndex() {
        if (playlist != null) {
            String title = currentPath;
            int size = playlist.size();
            for (int i = 0; i < size; i++) {
                // Every match updates the index, so with duplicate titles the last one wins.
                if (playlist.get(i).title.equals(title)) {
                    currentIndex = i;
                }
            }

            // Runs only when a list exists.
            resetPlaybackTypes();
        }
    }

    /**
     * Deleted files leave the queue (an entry's title is its path), and the current index follows.
     */
    public void removeDeleted(Collection<String> paths) {
        if (playlist != null && paths != null) {
            // Walks backwards so removing an entry does not shift entries that are still to be
            // checked.
            for (int i = playlist.size() - 1; i >= 0; i--) {
                if (paths.contains(playlist.get(i).title)) {
                    playlist.remove(i);
                }
            }
            refreshIndex();
        }
    }


}
