/*
 * Handles player errors for VideoPlayerFragment in two stages. If query retry is enabled and the
 * fragment's uri carries '|'-separated query parameters that add keys to the fragment's current
 * ones, it stores the merged map, resets the player and reopens the bare uri. Otherwise it stops
 * playback in the fragment and the playback manager, shows the fullscreen controller, opens an
 * error dialog whose help, feedback and cancel handlers are the nested listener classes, and logs
 * failure events. Every path returns true, so the error counts as handled.
 */
package com.bridania.inplayer.widget;

import android.text.TextUtils;
import android.util.Pair;

import com.bridania.xdplayer.activities.PlayerActivity;
import com.bridania.xdplayer.service.PlaybackManager;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.util.MediaFileUtils;
import app.util.FullscreenController;
import app.util.AnalyticsLogger;

import java.net.URLDecoder;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import v7.LogFormatter;

public class VideoPlayerFragment$PlaybackErrorListener implements IMediaPlayer.OnErrorListener {
    public final VideoPlayerFragment fragment;

    public final PlayerActivity activity;

    public final FullscreenController fullscreenController;

    public VideoPlayerFragment$PlaybackErrorListener(VideoPlayerFragment playbackFragment, PlayerActivity activity,
                                              FullscreenController fullscreenController) {
        this.fragment = playbackFragment;
        this.activity = activity;
        this.fullscreenController = fullscreenController;
    }

    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // After release or while the activity is finishing, the error is swallowed without a
        // retry, dialog or log.
        if (fragment.released || this.activity.isFinishing()) {
            return true;
        }
        this.activity.playbackFailed = true;
        if (fragment.queryRetryEnabled) {
            HashMap<String, String> localQueryEx;
            HashMap<String, String> queryEx1 = fragment.queryParams;
            // Key count before the merge; a retry happens only if the merge grows past it.
            int i = queryEx1 == null ? 0 : queryEx1.size();
            String str1 = fragment.uri;
            // Extra query parameters may follow the uri, separated by '|'
            Pair<String, HashMap<String, String>> fixQueryEx;
            String[] parts;
            if (str1 != null && (parts = str1.split("\\|")).length > 1) {
                HashMap<String, String> parsed = new HashMap<>(parts.length - 1);
                for (int k = 1; k < parts.length; k++) {
                    String part = parts[k];
                    if (!TextUtils.isEmpty(part)) {
                        String[] entries = part.split("&");
                        for (String entry : entries) {
                            String[] keyValue = entry.split("=", 2);
                            if (keyValue.length == 2) {
                                parsed.put(keyValue[0], URLDecoder.decode(keyValue[1]));
                            }
                        }
                    }
                }
                fixQueryEx = new Pair<>(parts[0], parsed);
            } else {
                fixQueryEx = new Pair<>(str1, null);
            }
            HashMap<String, String> queryEx = fixQueryEx.second;
            if (queryEx != null) {
                localQueryEx = fixQueryEx.second;
                HashMap<String, String> queryEx2 = fragment.queryParams;
                if (null != queryEx2) {
                    // Existing parameters are added last, so they win over parsed ones with the
                    // same key.
                    localQueryEx.putAll(queryEx2);
                }
                // Example: with no stored params (i = 0) and uri "v|a=1", the merged size 1 > 0
                // triggers a retry. A later error with the same suffix and a=1 already stored
                // gives size 1, which is not above 1, so it reaches the dialog.
                if (localQueryEx.size() > i) {
                    fragment.queryParams = localQueryEx;
                    fragment.resetPlayer();
                    fragment.setVideoPath(fixQueryEx.first);
                    fragment.handler.sendEmptyMessage(5);
                    return true;
                }
            }
        }
        // Failure path: playback is stopped both in the playback manager and in the fragment
        // before the dialog appears.
        fragment.audioMode = false;
        PlaybackManager.getInstance().stop(fragment.activity, true);
        fragment.stopPlayback();
        if (this.fullscreenController != null) {
            this.fullscreenController.show();
        }
        androidx.appcompat.app.AlertDialog.Builder newBuilder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
        newBuilder.setMessage(R.string.VideoView_error_text_unknown);
        newBuilder.setPositiveButton(R.string.help, new VideoPlayerFragment$PlaybackErrorListener$HelpClickListener(this));
        newBuilder.setNegativeButton(R.string.feedback, new VideoPlayerFragment$PlaybackErrorListener$RetryClickListener(this));
        VideoPlayerFragment$PlaybackErrorListener$ActivityFinishCancelListener listener = new VideoPlayerFragment$PlaybackErrorListener$ActivityFinishCancelListener(this);
        newBuilder.setOnCancelListener(listener);
        newBuilder.show();
        HashMap<String, String> failParamsMap = new HashMap<String, String>();
        failParamsMap.put("uri", fragment.uri);
        failParamsMap.put("audioMode", String.valueOf(fragment.audioMode));
        AnalyticsLogger.logEvent("PlayFailed", LogFormatter.formatSourceType(fragment.activity.sourceType));
        AnalyticsLogger.logEvent("PlayVideoFailed", LogFormatter.formatSourceType(fragment.activity.sourceType));
        if (fragment.activity.sourceType == 3) {
            AnalyticsLogger.logEvent("PlayNSFailed", MediaFileUtils.describeUri(fragment.uri));
        }
        return true;
    }
}
