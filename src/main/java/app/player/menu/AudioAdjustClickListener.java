/*
 * Opens the audio-delay adjuster from the audio-track popup. The popup is dismissed, then a
 * SubtitleSyncController is put into audio mode with the fragment's video view and playback info,
 * and it is shown at the current audio delay.
 */
package app.player.menu;

import android.view.View;
import android.widget.PopupWindow;

import com.bridania.inplayer.widget.VideoPlayerFragment;
import com.bridania.inplayer.widget.XVideoView;
import com.bridania.xdplayer.content.RecentMediaStorage;

import app.player.ui.SubtitleSyncController;
import app.util.AnalyticsLogger;

public class AudioAdjustClickListener implements View.OnClickListener {
    public final VideoPlayerFragment widget;
    public final PopupWindow popupWindow;

    public AudioAdjustClickListener(VideoPlayerFragment videoPlayerFragment, PopupWindow windows) {
        this.widget = videoPlayerFragment;
        this.popupWindow = windows;
    }

    @Override
    public void onClick(View view) {
        if (widget.released) {
            return;
        }
        AnalyticsLogger.logEvent("PlayPage", "AudioAdjust");
        popupWindow.dismiss();
        // The controller is created once and kept on the fragment, so later subtitle or audio
        // adjustments reuse the same instance.
        if (widget.subtitleSyncController == null) {
            widget.subtitleSyncController = new SubtitleSyncController(widget.activity);
        }
        SubtitleSyncController syncController = widget.subtitleSyncController;
        XVideoView videoView = widget.videoView;
        // playbackInfo is created on demand so the delay set is kept for the video.
        if (widget.playbackInfo == null) {
            widget.initPlaybackInfo();
        }
        RecentMediaStorage.ExInfo info = widget.playbackInfo;
        syncController.audioMode = true;
        syncController.videoView = videoView;
        syncController.mediaInfo = info;
        // Without a video view the controller is still configured but not shown; adjustment steps
        // are 10 ms.
        if (videoView != null) {
            syncController.stepMs = 10;
            syncController.show(videoView.getAudioDelay());
        }
    }
}
