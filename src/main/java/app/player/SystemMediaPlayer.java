/*
 * Adapts Android's MediaPlayer to the IMediaPlayer interface through AbstractMediaPlayer. The
 * constructor creates the MediaPlayer and registers completion, error and prepared callbacks. The
 * prepared callback sets the prepared flag, which gates position and duration until prepareAsync
 * finishes; reset and release clear it. Several options are no-ops or return fixed values, such as
 * zero sample aspect ratio, no track info, not looping and not playable.
 */
package app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * 使用系统MediaPlayer实现 IjkMediaPlayer逻辑
 */
public class SystemMediaPlayer extends AbstractMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public MediaPlayer player;
    /**
     * Set only by the prepared callback and cleared by reset and release, so position and duration
     * are not read from the MediaPlayer before it reports prepared.
     */
    public boolean prepared;
    /**
     * Extra completion listeners, called after the base class's listener, with this adapter as the
     * source.
     */
    public LinkedList<IMediaPlayer.OnCompletionListener> completionListeners = new LinkedList<>();

    @Override
    public void onCompletion(MediaPlayer mp) {
        super.notifyOnCompletion();
        for (IMediaPlayer.OnCompletionListener listener : completionListeners) {
            listener.onCompletion(this);
        }
    }

    public SystemMediaPlayer() {
        // The field has no initializer, so in a new instance this check always passes and a
        // MediaPlayer is created.
        if(player == null){
            player = new MediaPlayer();
        }
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // Runs when the asynchronous prepare started by prepareAsync completes.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                notifyOnPrepared();
            }
        });
    }


    @Override
    public int getAudioSessionId() {
        // After release, the player is null and this reports 0.
        if (player == null)
            return 0;
        return player.getAudioSessionId();
    }

    @Override
    public long getCurrentPosition() {
        if (!prepared)
            return 0;

        return player.getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        return null;
    }

    @Override
    public long getDuration() {
        if (!prepared)
            return 0;

        return player.getDuration();
    }

    @Override
    public MediaInfo getMediaInfo() {
        return null;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    @Override
    public int getVideoHeight() {
        // The size comes straight from MediaPlayer, which reports 0 until the video size is known.
        return player.getVideoHeight();
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Returning false makes Android's MediaPlayer then call its OnCompletionListener, so an error
     * reaches every completion listener through onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    /**
     * The MediaPlayer is created only in the constructor, so after release this instance has no
     * player to reuse.
     */
    @Override
    public void release() {
        player.release();
        player = null;
        prepared = false;
    }

    @Override
    public void reset() {
        // The player returns to idle, and position and duration read 0 until a new prepare
        // completes.
        player.reset();
        prepared = false;
    }

    @Override
    public void seekTo(long msec) {
        // The long is narrowed to int, so positions past 2^31 - 1 ms (about 24.8 days) wrap.
        player.seekTo((int) msec);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        player.setAudioStreamType(streamtype);
    }


    @Override
    public void setDataSource(String path) throws IOException {
        try {

            player.setDataSource(path);
        } catch (IOException e) {
            // The IOException is printed and passed on, so the caller knows there is no source.
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        try {
            player.setDataSource(context, uri, headers);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) {

    }


    @Override
    public void setDisplay(SurfaceHolder sh) {
        // A null holder passes a null surface, which detaches video output.
        player.setSurface(sh != null ? sh.getSurface() : null);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    public void setLogEnabled(boolean enable) {

    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {

    }

    @Override
    public void setWakeMode(Context context, int mode) {

    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }
}
