/*
 * Handles the error dialog's help button by opening the settings web view activity with the
 * "content" extra set to "Help".
 */
package com.bridania.inplayer.widget;

import android.content.DialogInterface;
import android.content.Intent;

import com.bridania.xdplayer.activities.SettingWebViewActivity;

public class VideoPlayerFragment$PlaybackErrorListener$HelpClickListener implements DialogInterface.OnClickListener {
    public final VideoPlayerFragment$PlaybackErrorListener errorListener;


    public VideoPlayerFragment$PlaybackErrorListener$HelpClickListener(VideoPlayerFragment$PlaybackErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // cancel() rather than dismiss() fires the dialog's cancel listener, which for the dialog
        // built in PlaybackErrorListener finishes the player activity before the help activity is
        // started.
        dialog.cancel();
        Intent i = new Intent();
        i.setClass(this.errorListener.fragment.activity, SettingWebViewActivity.class);
        i.putExtra("content", "Help");
        this.errorListener.fragment.activity.startActivity(i);
    }
}
