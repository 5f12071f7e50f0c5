/*
 * Abstracts the view that renders video. Callers pass it the video's size, sample aspect ratio,
 * rotation and aspect ratio mode, and register SurfaceCallback objects to learn when the surface
 * is created, resized, reformatted or destroyed.
 */
package com.bridania.inplayer.widget;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface VideoSurface {

    interface SurfaceCallback {
        void onCreated(SurfaceContext surfaceContext);

        void onSizeChanged(SurfaceContext surfaceContext, int width, int height);

        void onDestroyed();

        void onFormatChanged(SurfaceContext surfaceContext, int format, int width, int height);
    }

    /**
     * Passed to SurfaceCallback so the listener can get the render view and attach an IMediaPlayer
     * to it.
     */
    interface SurfaceContext {
        VideoSurface getRenderView();

        void bindPlayer(IMediaPlayer paramIMediaPlayer);
    }


    View getView();

    void setAspectRatio(int aspectRatio);

    void setVideoRotation(int degree);

    void setVideoSize(int width, int height);

    void setVideoSarSize(int sarNum, int sarDen);

    boolean isReady();

    void addCallback(SurfaceCallback callback);

    void removeCallback(SurfaceCallback callback);
}
