/*
 * Cancel listener for the feedback dialog opened from the playback error dialog; cancelling it
 * closes the player activity, which it reaches through the retry listener's error listener and
 * fragment.
 */
package com.bridania.inplayer.widget;

import android.content.DialogInterface;

public class VideoPlayerFragment$PlaybackErrorListener$RetryClickListener$PlaybackRetryCancelListener implements DialogInterface.OnCancelListener {
    public final VideoPlayerFragment$PlaybackErrorListener$RetryClickListener retryListener;

    public VideoPlayerFragment$PlaybackErrorListener$RetryClickListener$PlaybackRetryCancelListener(
            VideoPlayerFragment$PlaybackErrorListener$RetryClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void onCancel(DialogInterface dialog) {
        // Guarded by isFinishing so an activity that is already closing is not finished again.
        if (!this.retryListener.errorListener.fragment.activity.isFinishing()) {
            this.retryListener.errorListener.fragment.activity.finish();
        }
    }
}
