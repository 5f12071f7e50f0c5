/*
 * Wraps one IjkMediaPlayer in a FrameLayout that holds a SurfaceRenderView, and exposes it through
 * the MediaController control interface. setVideoURI and setVideoPath store the source and call
 * openVideo. openVideo releases any earlier player, builds a new one, wires this view's internal
 * listeners to it and starts asynchronous preparation. Two fields carry the state: currentState is
 * what the player is actually in, and targetState is what callers last asked for. start, pause and
 * seekTo record their request even before preparation ends, and the prepared and surface callbacks
 * act on it later. The surface callbacks attach or detach the player's display whenever the
 * surface comes or goes, whether that happens before or after openVideo.
 */
package com.bridania.inplayer.widget;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;

import app.core.AppContextWrapper;
import app.player.menu.ContentUriDataSource;
import app.player.menu.MediaPlayerHolder;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * The video view: plays one uri through an IjkMediaPlayer drawn on a SurfaceRenderView, keeps the
 * player's state and offers the track, speed and delay controls the player screen uses.
 */
public class XVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    /**
     * State codes held in currentState and targetState. Only PREPARED, PLAYING, PAUSED and
     * PLAYBACK_COMPLETED count as playback states in isInPlaybackState.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Source kept so openVideo can rebuild a player for it. The headers reach only the non-content
     * data source.
     */
    public Uri uri;
    public Map<String, String> headers;
    public IMediaPlayer mediaPlayer;
    /**
     * currentState follows the player's lifecycle, and targetState holds the caller's last
     * request. A start() made during PREPARING therefore still takes effect in onPrepared.
     */
    public int currentState = STATE_IDLE;
    public int targetState = STATE_IDLE;
    /**
     * A seek in milliseconds requested while no playback state existed, applied in onPrepared; 0
     * means none.
     */
    public int seekWhenPrepared;
    /**
     * Read only when openVideo builds the next player, so changing it does not affect a player
     * that already exists.
     */
    public boolean hardwareDecoder = true;
    /**
     * Kept so onPrepared can reapply it to the render view for each newly prepared video.
     */
    public int aspectRatio;
    public int videoWidth;
    public int videoHeight;
    /**
     * Last percentage from the buffering callback; openVideo resets it to 0 for each new player.
     */
    public int bufferPercentage;
    /**
     * Kept across players: openVideo passes any value other than 1.0 to each new IjkMediaPlayer.
     */
    public float speed = 1.0f;
    /**
     * Seconds the audio is set to lag the picture. The player this view hands playback to has no
     * audio delay of its own, so the value is kept for the video and shown in the delay bar.
     */
    public float audioDelay;
    public SurfaceRenderView renderView;
    /**
     * Non-null only while the surface exists. openVideo binds a new player to it only then;
     * otherwise onCreated binds the player once the surface appears.
     */
    public VideoSurface.SurfaceContext surfaceContext;

    /**
     * Caller listeners. The internal listeners below update this view's state first and then
     * forward to these.
     */
    public IMediaPlayer.OnPreparedListener onPreparedListener;
    public IMediaPlayer.OnCompletionListener onCompletionListener;
    public IMediaPlayer.OnErrorListener onErrorListener;
    public IMediaPlayer.OnInfoListener onInfoListener;
    public IjkMediaPlayer.OnTimedTextListener onTimedTextListener;

    public XVideoView(Context context) {
        super(context);
        init();
    }

    public XVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        renderView = new SurfaceRenderView(getContext());
        addView(renderView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        renderView.addCallback(new VideoSurface.SurfaceCallback() {
            @Override
            public void onCreated(VideoSurface.SurfaceContext context) {
                // The surface may appear after openVideo has already made a player, so that player
                // is bound here.
                surfaceContext = context;
                if (mediaPlayer != null) {
                    context.bindPlayer(mediaPlayer);
                }
            }

            @Override
            public void onSizeChanged(VideoSurface.SurfaceContext context, int width, int height) {
            }

            @Override
            public void onDestroyed() {
                // The player is kept. Only its display is cleared, so a later onCreated can bind
                // it again.
                surfaceContext = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }

            @Override
            public void onFormatChanged(VideoSurface.SurfaceContext context, int format, int width, int height) {
                // Starts a player that reached PREPARED without being started while playback is
                // still wanted. Once started, currentState is PLAYING and this check no longer
                // matches.
                if (targetState == STATE_PLAYING && mediaPlayer != null && currentState == STATE_PREPARED) {
                    start();
                }
            }
        });
        setFocusable(true);
    }

    /**
     * Creates the player for a uri. The holder's flag is the inverse of hardware decoding; the
     * player it gets is kept in the holder. keepInBackground lets audio go on without a surface.
     */
    public static IMediaPlayer createPlayer(MediaPlayerHolder holder, Uri uri, boolean keepInBackground) {
        IjkMediaPlayer player = new IjkMediaPlayer();
        // Sets the library's mediacodec player option from the holder's flag: 1 turns on
        // MediaCodec decoding and 0 keeps software decoding. No listeners are set here; callers
        // add their own.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", holder.enabled ? 0 : 1);
        player.setKeepInBackground(keepInBackground);
        player.setLogEnabled(false);
        holder.mediaPlayer = player;
        return player;
    }

    public void setVideoPath(String path) {
        // Strings starting with "/" become file uris, and anything else is parsed as given, such
        // as a string with a network scheme. A null path gives a null uri, which openVideo
        // ignores.
        setVideoURI(path == null ? null : (path.startsWith("/") ? Uri.fromFile(new java.io.File(path)) : Uri.parse(path)), null);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
        // Clears any pending seek, so a new source plays from its start unless seekTo is called
        // before preparation ends.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setHardwareDecoder(boolean hardware) {
        hardwareDecoder = hardware;
    }

    public boolean isHardwareDecoder() {
        return hardwareDecoder;
    }

    public final void openVideo() {
        // Without a uri nothing happens and any current player stays.
        if (uri == null) {
            return;
        }
        // Passing false keeps targetState, so a start requested before reopening still happens
        // once the new player is prepared.
        release(false);
        AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // Focus is requested with a null change listener, so focus changes are not reported
            // back to this view.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        try {
            // A fresh holder on each call, so the hardwareDecoder value at this moment decides
            // decoding for this player.
            IMediaPlayer player = createPlayer(new MediaPlayerHolder(hardwareDecoder), uri, false);
            mediaPlayer = player;
            player.setOnPreparedListener(preparedListener);
            player.setOnVideoSizeChangedListener(sizeChangedListener);
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            player.setOnInfoListener(infoListener);
            player.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
            // The timed text listener reads the field each time it is called, so
            // setOnTimedTextListener works before or after openVideo.
            if (player instanceof IjkMediaPlayer) {
                ((IjkMediaPlayer) player).setOnTimedTextListener((mp, text) -> {
                    if (onTimedTextListener != null) {
                        onTimedTextListener.onTimedText(mp, text);
                    }
                });
            }
            bufferPercentage = 0;
            String scheme = uri.getScheme();
            // content uris are read through the content resolver. Every other scheme goes to the
            // library's uri loader together with the headers.
            if ("content".equals(scheme)) {
                player.setDataSource(new ContentUriDataSource(getContext().getContentResolver(), uri));
            } else {
                player.setDataSource(AppContextWrapper.application != null ? AppContextWrapper.application : getContext(), uri, headers);
            }
            if (surfaceContext != null) {
                surfaceContext.bindPlayer(player);
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            if (speed != 1.0f && player instanceof IjkMediaPlayer) {
                ((IjkMediaPlayer) player).setSpeed(speed);
            }
            // Preparation is asynchronous. The state stays PREPARING until preparedListener runs,
            // and until then start, pause and seekTo only record their requests.
            player.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            // Any failure during setup marks both states as error and reports it through
            // errorListener, the same path a player error takes. The caller's error listener is
            // reached either way.
            Log.w("XVideoView", "Unable to open content: " + uri, e);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Records the size and hands size, sample aspect and ratio to the render view. It then
     * notifies the caller before applying a pending seek and start. Because currentState is
     * already PREPARED, seekTo goes straight to the player: seekTo(5000) called while preparing
     * stores 5000, and here that value is sent to the player and reset to 0.
     */
    public final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            currentState = STATE_PREPARED;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            renderView.setVideoSize(videoWidth, videoHeight);
            renderView.setVideoSarSize(mp.getVideoSarNum(), mp.getVideoSarDen());
            renderView.setAspectRatio(aspectRatio);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    /**
     * The size can change mid-stream. Only the fields and the render view are updated; the state
     * is untouched.
     */
    public final IMediaPlayer.OnVideoSizeChangedListener sizeChangedListener = (mp, width, height, sarNum, sarDen) -> {
        videoWidth = width;
        videoHeight = height;
        renderView.setVideoSize(width, height);
        renderView.setVideoSarSize(sarNum, sarDen);
    };

    public final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            // Setting targetState as well keeps a later surface format change from restarting the
            // finished video.
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    public final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(mp, what, extra);
            }
            // Always returns true, whatever the caller's listener returns.
            return true;
        }
    };

    public final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Rotation is applied to the render view whatever the caller's listener does. The
            // result is false when no caller listener is set.
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                renderView.setVideoRotation(extra);
            }
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnTimedTextListener(IjkMediaPlayer.OnTimedTextListener listener) {
        onTimedTextListener = listener;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Releases the player; clearTargetState also forgets that it was meant to play.
     */
    public void release(boolean clearTargetState) {
        // With no player nothing happens, and audio focus is abandoned only when a player existed.
        // The player is reset, released and dropped, and currentState returns to IDLE.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.abandonAudioFocus(null);
            }
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Stopped before release. release(true) also clears targetState, so no pending start
            // survives.
            mediaPlayer.stop();
        }
        release(true);
    }

    public final boolean isInPlaybackState() {
        // True only after preparation succeeded and before a release or an error.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Set even when the player is not ready, so onPrepared or onFormatChanged starts playback
        // later.
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Only a player that is actually playing is paused. PAUSED is always recorded as the
        // target, which also cancels a start pending from before preparation.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        // -1 until a duration can be read. The player's long milliseconds are cast to int.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        // Before preparation the position is stored instead and applied in onPrepared. A direct
        // seek clears any stored one so it is not repeated.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // The last reported percentage, or 0 when there is no player.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        renderView.setAspectRatio(aspectRatio);
    }

    public ITrackInfo[] getTrackInfo() {
        // null when no player exists; otherwise whatever the player reports.
        return mediaPlayer == null ? null : mediaPlayer.getTrackInfo();
    }

    /**
     * The number of tracks the player reports.
     */
    public int getRealTrackCount() {
        ITrackInfo[] tracks = getTrackInfo();
        return tracks == null ? 0 : tracks.length;
    }

    /**
     * The selected track of a type (2 audio, 3 timed text), or -1.
     */
    public int getSelectedTrackIndex(int trackType) {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer).getSelectedTrack(trackType) : -1;
    }

    public int findTrackIndex(int trackType) {
        return getSelectedTrackIndex(trackType);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        // Stored first so a player opened later gets the same speed. Only an IjkMediaPlayer
        // receives it now.
        this.speed = speed;
        if (mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mediaPlayer).setSpeed(speed);
        }
    }

    public float getAudioDelay() {
        return audioDelay;
    }

    public void setAudioDelay(float seconds) {
        audioDelay = seconds;
    }
}
