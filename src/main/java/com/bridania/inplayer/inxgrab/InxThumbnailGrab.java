/*
 * Wraps a native frame grabber from the ijk player library. Constructing it loads the native
 * libraries, limits native logging to errors and creates the native side, which the native methods
 * then act on until release is called.
 */
package com.bridania.inplayer.inxgrab;

import android.graphics.Bitmap;

import tv.danmaku.ijk.media.player.IjkLibLoader;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class InxThumbnailGrab {
    private long mNativeThumbnailGraber; /* accessed by native methods */

    public InxThumbnailGrab() {
        // Loading runs under the loader class lock, and native_setup runs last so the libraries
        // are in place before it.
        synchronized (IjkLibLoader.class) {
            IjkMediaPlayer.loadLibrariesOnce(null);
        }
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
        native_setup();
    }

    private native void native_setup();

    private native void native_finalize();

    public native int setDataSource(String path);
    private native void _release();

    public native String getVideoInfo();
	
	public native Bitmap getFrameAtTime(long timeUs, int width, int height, int option);
	
	public native Bitmap getFrameAtTime2(long timeUs, int width, int height);
	
	public native long getDuration();
	
    public void release() {
        _release();
    }

	
}
