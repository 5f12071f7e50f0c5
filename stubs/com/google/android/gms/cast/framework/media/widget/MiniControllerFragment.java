/*
 * A bar showing the current media's title, hidden while there is none; a tap starts the activity
 * named in the cast media options.
 */
package com.google.android.gms.cast.framework.media.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

/**
 * Stand-in for the Cast framework's MiniControllerFragment: a bar showing the title of what the current
 * cast session plays (hidden while nothing is cast); a tap opens the app's expanded controller activity.
 */
public class MiniControllerFragment extends Fragment {
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleView = new TextView(inflater.getContext());
        titleView.setPadding(24, 24, 24, 24);
        titleView.setOnClickListener(v -> {
            CastContext castContext = CastContext.getSharedInstance(v.getContext());
            startActivity(new Intent().setClassName(v.getContext(),
                    castContext.getCastOptions().getCastMediaOptions().getExpandedControllerActivityClassName()));
        });
        return titleView;
    }

    @Override
    public void onResume() {
        // The title is read only on resume with no listener, so it goes stale while the fragment
        // stays shown, unlike the real fragment, which updates as the status changes.
        super.onResume();
        CastSession session = CastContext.getSharedInstance(requireContext()).getSessionManager().getCurrentCastSession();
        MediaStatus status = session == null ? null : session.getRemoteMediaClient().getMediaStatus();
        MediaInfo media = status == null ? null : status.getMediaInfo();
        MediaMetadata metadata = media == null ? null : media.getMetadata();
        titleView.setText(metadata == null ? null : metadata.getString(MediaMetadata.KEY_TITLE));
        titleView.setVisibility(metadata == null ? View.GONE : View.VISIBLE);
    }
}
