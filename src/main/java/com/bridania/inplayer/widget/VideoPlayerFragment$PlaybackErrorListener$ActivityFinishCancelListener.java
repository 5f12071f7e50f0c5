/*
 * Finishes the player activity when the playback error dialog is cancelled, including when
 * HelpClickListener calls cancel().
 */
package com.bridania.inplayer.widget;

import android.content.DialogInterface;

public class VideoPlayerFragment$PlaybackErrorListener$ActivityFinishCancelListener implements DialogInterface.OnCancelListener {
    public final VideoPlayerFragment$PlaybackErrorListener errorListener;

    public VideoPlayerFragment$PlaybackErrorListener$ActivityFinishCancelListener(VideoPlayerFragment$PlaybackErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void onCancel(DialogInterface dialog) {
        // The isFinishing check skips a second finish() when the activity is already closing.
        if (!this.errorListener.fragment.activity.isFinishing()) {
            this.errorListener.fragment.activity.finish();
        }
    }
}
