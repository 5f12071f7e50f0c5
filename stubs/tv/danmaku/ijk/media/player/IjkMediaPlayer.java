/*
 * Stand-in for ijkplayer's IjkMediaPlayer (native FFmpeg player, not served by any registry). It
 * hands every call on to android.media.MediaPlayer and keeps only the members the app calls. The
 * native ASS renderer is not rebuilt: its font scale is kept as plain state.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Wraps one android.media.MediaPlayer: calls are forwarded to it, and its callbacks are relayed
 * through the notify methods of AbstractMediaPlayer. A prepared flag is set in the prepared
 * callback and cleared by stop, reset and release. That flag gates the position, duration, track
 * and speed calls, and a speed set before preparation is applied once preparation ends.
 */
public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_ERROR = 6;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static volatile boolean librariesLoaded;
    private static int logLevel = IJK_LOG_DEFAULT;

    /**
     * Receives the text of the selected embedded text track as it changes; null clears it.
     */
    public interface OnTimedTextListener {
        void onTimedText(IMediaPlayer mp, String text);
    }

    private MediaPlayer player = new MediaPlayer();
    private String dataSource;
    private boolean prepared;
    private boolean looping;
    private float speed = 1.0f;
    private float assFontScale = 1.0f;
    private long mediacodec;
    private OnTimedTextListener onTimedTextListener;

    /**
     * Nothing native is loaded by the stand-in; the call only records that loading happened.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
        synchronized (IjkMediaPlayer.class) {
            librariesLoaded = true;
        }
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (speed != 1.0f) {
                applySpeed();
            }
            notifyOnPrepared();
        });
        player.setOnCompletionListener(mp -> notifyOnCompletion());
        player.setOnBufferingUpdateListener((mp, percent) -> notifyOnBufferingUpdate(percent));
        player.setOnSeekCompleteListener(mp -> notifyOnSeekComplete());
        // The sample aspect ratio is always passed as a fixed 1:1, unlike ijkplayer, which passes
        // the stream's own ratio.
        player.setOnVideoSizeChangedListener((mp, width, height) -> notifyOnVideoSizeChanged(width, height, 1, 1));
        player.setOnErrorListener((mp, what, extra) -> {
            if (logLevel <= IJK_LOG_ERROR) {
                Log.e("IjkMediaPlayer", "error " + what + "," + extra);
            }
            return notifyOnError(what, extra);
        });
        player.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
        player.setOnTimedTextListener((mp, text) -> {
            if (onTimedTextListener != null) {
                onTimedTextListener.onTimedText(this, text == null ? null : text.getText());
            }
        });
    }

    /**
     * Of the options only the player's "mediacodec" (1: hardware decoding) is kept: the device's
     * MediaPlayer picks its own decoder, so the choice shows only in getMediaInfo.
     */
    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER && "mediacodec".equals(name)) {
            mediacodec = value;
        }
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        onTimedTextListener = listener;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        player.setDisplay(sh);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        dataSource = uri.toString();
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        player.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
        player.setDataSource(path);
    }

    @Override
    public void setDataSource(final IMediaDataSource source) {
        // Below API 23 this throws, unlike ijkplayer, which reads from an IMediaDataSource
        // natively on any version.
        if (Build.VERSION.SDK_INT < 23) {
            throw new UnsupportedOperationException();
        }
        player.setDataSource(new MediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                if (size == 0) {
                    return 0;
                }
                int read = source.readAt(position, buffer, offset, size);
                return read <= 0 ? -1 : read;
            }

            @Override
            public long getSize() throws IOException {
                long size = source.getSize();
                return size > 0 ? size : -1;
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        });
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
        prepared = false;
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        // MediaPlayer takes an int, so the cast keeps only the low 32 bits and positions beyond
        // Integer.MAX_VALUE milliseconds wrap, unlike ijkplayer's long seek.
        player.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public void release() {
        prepared = false;
        resetListeners();
        onTimedTextListener = null;
        player.release();
    }

    @Override
    public void reset() {
        prepared = false;
        player.reset();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "ijkplayer";
        info.mVideoDecoder = mediacodec != 0 ? "MediaCodec" : "avcodec";
        return info;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        player.setAudioStreamType(streamtype);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public int getVideoSarNum() {
        // Both the numerator here and the denominator below are fixed at 1, whereas ijkplayer
        // reports the stream's sample aspect ratio.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        player.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        if (!prepared) {
            return null;
        }
        MediaPlayer.TrackInfo[] infos;
        try {
            infos = player.getTrackInfo();
        } catch (RuntimeException e) {
            return null;
        }
        if (infos == null) {
            return null;
        }
        ITrackInfo[] tracks = new ITrackInfo[infos.length];
        for (int i = 0; i < infos.length; i++) {
            final MediaPlayer.TrackInfo info = infos[i];
            tracks[i] = new ITrackInfo() {
                @Override
                public String getLanguage() {
                    return info.getLanguage();
                }

                @Override
                public int getTrackType() {
                    // MediaPlayer numbers its track types as ijkplayer does (1 video ... 5 metadata).
                    return info.getTrackType();
                }

                @Override
                public String getInfoInline() {
                    String type;
                    switch (info.getTrackType()) {
                        case MEDIA_TRACK_TYPE_VIDEO: type = "VIDEO"; break;
                        case MEDIA_TRACK_TYPE_AUDIO: type = "AUDIO"; break;
                        case MEDIA_TRACK_TYPE_TIMEDTEXT: type = "TIMEDTEXT"; break;
                        case MEDIA_TRACK_TYPE_SUBTITLE: type = "SUBTITLE"; break;
                        case MEDIA_TRACK_TYPE_METADATA: type = "METADATA"; break;
                        default: type = "UNKNOWN"; break;
                    }
                    return type + ", " + info.getLanguage();
                }
            };
        }
        return tracks;
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    /**
     * Index of the selected track of a type, or -1 when none is selected.
     */
    public int getSelectedTrack(int trackType) {
        // Below API 21 this always gives -1, unlike ijkplayer, whose native player reports
        // selected streams on any version.
        if (!prepared || Build.VERSION.SDK_INT < 21) {
            return -1;
        }
        try {
            return player.getSelectedTrack(trackType);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public void selectTrack(int track) {
        try {
            player.selectTrack(track);
        } catch (RuntimeException e) {
            Log.w("IjkMediaPlayer", "selectTrack " + track, e);
        }
    }

    public void deselectTrack(int track) {
        if (track < 0) {
            return;
        }
        try {
            player.deselectTrack(track);
        } catch (RuntimeException e) {
            Log.w("IjkMediaPlayer", "deselectTrack " + track, e);
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (prepared) {
            applySpeed();
        }
    }

    private void applySpeed() {
        // Below API 23 the speed is only stored and playback keeps its normal rate, unlike
        // ijkplayer, which changes speed on any version.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean playing = player.isPlaying();
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
                if (!playing) {
                    player.pause();
                }
            } catch (RuntimeException e) {
                Log.w("IjkMediaPlayer", "setSpeed " + speed, e);
            }
        }
    }

    public float getAssFontScale() {
        return assFontScale;
    }

    public void setAssFontScale(float scale) {
        assFontScale = scale;
    }
}
