/*
 * Handles the error dialog's feedback button by replacing the error dialog with the feedback
 * dialog from FeedbackDialog.
 */
package com.bridania.inplayer.widget;

import android.content.DialogInterface;

import app.util.FeedbackDialog;

public class VideoPlayerFragment$PlaybackErrorListener$RetryClickListener implements DialogInterface.OnClickListener {
    public final VideoPlayerFragment$PlaybackErrorListener errorListener;

    public VideoPlayerFragment$PlaybackErrorListener$RetryClickListener(VideoPlayerFragment$PlaybackErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // dismiss() instead of cancel() keeps the error dialog's cancel listener from finishing
        // the activity; the feedback dialog gets its own cancel listener that does that instead.
        dialog.dismiss();
        FeedbackDialog.showFeedbackDialog(this.errorListener.activity, this.errorListener.fragment,
                new VideoPlayerFragment$PlaybackErrorListener$RetryClickListener$PlaybackRetryCancelListener(this));
    }
}
