/*
 * Adapts a SurfaceView to the VideoSurface interface. Video size, sample aspect and aspect mode go
 * into the VideoAspectMeasurer, and onMeasure then uses it to size the view. The SurfaceHolder
 * callbacks update ready and the last format and size, and forward each event to every registered
 * SurfaceCallback. Through surfaceContext, a player is bound to the holder while the surface
 * exists and to no display otherwise.
 */
package com.bridania.inplayer.widget;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.player.menu.VideoAspectMeasurer;

import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The video's render target: a SurfaceView sized by VideoAspectMeasurer, reporting its surface's
 * life to the callbacks added.
 */
public class SurfaceRenderView extends SurfaceView implements VideoSurface, SurfaceHolder.Callback {
    public final VideoAspectMeasurer measurer = new VideoAspectMeasurer(this);
    /**
     * Copy-on-write, so a callback can add or remove callbacks while surface events are being
     * delivered.
     */
    public final CopyOnWriteArrayList<SurfaceCallback> callbacks = new CopyOnWriteArrayList<>();
    public boolean ready;
    public int surfaceWidth;
    public int surfaceHeight;
    public int format;

    public final SurfaceContext surfaceContext = new SurfaceContext() {
        @Override
        public VideoSurface getRenderView() {
            return SurfaceRenderView.this;
        }

        @Override
        public void bindPlayer(IMediaPlayer player) {
            if (player != null) {
                // Before surfaceCreated, or after surfaceDestroyed, the player gets a null
                // display.
                player.setDisplay(ready ? getHolder() : null);
            }
        }
    };

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measurer.aspectMode = aspectRatio;
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        measurer.rotation = degree;
        // The rotation is used twice: the measurer measures with it, and the view itself is
        // rotated by it.
        setRotation(degree);
    }

    @Override
    public void setVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            measurer.videoWidth = width;
            measurer.videoHeight = height;
            // Zero or negative sizes are ignored; the surface buffer is fixed at the video's own
            // size, and the view is laid out again.
            getHolder().setFixedSize(width, height);
            requestLayout();
        }
    }

    @Override
    public void setVideoSarSize(int sarNum, int sarDen) {
        if (sarNum > 0 && sarDen > 0) {
            measurer.sarNum = sarNum;
            measurer.sarDen = sarDen;
            requestLayout();
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void addCallback(SurfaceCallback callback) {
        callbacks.add(callback);
        // A callback added after the surface exists is replayed onCreated and the last format and
        // size, so it needn't wait for the next surface event; onSizeChanged is not replayed.
        if (ready) {
            callback.onCreated(surfaceContext);
            callback.onFormatChanged(surfaceContext, format, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeCallback(SurfaceCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measurer.measuredWidth, measurer.measuredHeight);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ready = true;
        for (SurfaceCallback callback : callbacks) {
            callback.onCreated(surfaceContext);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.format = format;
        surfaceWidth = width;
        surfaceHeight = height;
        for (SurfaceCallback callback : callbacks) {
            callback.onFormatChanged(surfaceContext, format, width, height);
            callback.onSizeChanged(surfaceContext, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // ready is cleared before the callbacks run, so a bindPlayer made from onDestroyed sets a
        // null display.
        ready = false;
        for (SurfaceCallback callback : callbacks) {
            callback.onDestroyed();
        }
    }
}
