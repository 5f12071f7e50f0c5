/*
 * Android binder interface for reading video playback state (time, duration, volume, mute,
 * playing, loaded, state code) and for pause, replay, stop and listener changes.
 */
package app.ads;

import android.os.IInterface;

public interface VideoPlaybackControl extends IInterface {
    VideoControllerCallback getListenerHandle();

    float getCurrentTime();

    float getDuration();

    float getVolume();

    boolean isMuted();

    boolean isPlaying();

    void setListener(VideoControllerCallback videoControllerCallback);

    void setMuted(boolean z);

    boolean isLoaded();

    int getState();

    void pause();

    void replay();

    void stop();
}
