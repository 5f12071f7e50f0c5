package ads.video;

import app.ads.DispatchTask;
import app.ads.VideoSizeListener;

// Stand-in for the posted task that tells a video size listener (DispatchTask kind 23's secondary) of a new size.
public final class VideoSizeTask implements Runnable {
    public final DispatchTask<?> task;
    public final int width;
    public final int height;
    public final int rotation;
    public final float pixelRatio;

    public VideoSizeTask(DispatchTask<?> task, int width, int height, int rotation, float pixelRatio) {
        this.task = task;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.pixelRatio = pixelRatio;
    }

    @Override
    public void run() {
        ((VideoSizeListener) task.secondary).onVideoSizeChanged(width, height, rotation, pixelRatio);
    }
}
