/*
 * Shows the title and player state of the current session's media, with "Playing", "Paused" or
 * "Idle" as the state text and the state line hidden when there is no status.
 */
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

/**
 * Stand-in for the Cast framework's ExpandedControllerActivity: a screen with a toolbar (where the app's
 * menu puts its route button) showing the title of what the current cast session plays and the
 * receiver's player state.
 */
public class ExpandedControllerActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        layout.addView(toolbar);
        stateView = new TextView(this);
        layout.addView(stateView);
        setContentView(layout);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onResume() {
        // Status is read only on resume and no listener is registered, so the screen does not
        // follow later status changes, unlike the real activity, whose views update live.
        super.onResume();
        CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        MediaStatus status = session == null ? null : session.getRemoteMediaClient().getMediaStatus();
        MediaInfo media = status == null ? null : status.getMediaInfo();
        MediaMetadata metadata = media == null ? null : media.getMetadata();
        toolbar.setTitle(metadata == null ? null : metadata.getString(MediaMetadata.KEY_TITLE));
        stateView.setText(status == null ? "" : status.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING ? "Playing"
                : status.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED ? "Paused" : "Idle");
        stateView.setVisibility(status == null ? View.GONE : View.VISIBLE);
    }
}
