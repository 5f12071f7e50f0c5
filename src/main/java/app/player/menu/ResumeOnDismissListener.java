/*
 * Popup dismiss callback that resumes playback only when all three hold: the fragment is not
 * released, the shared holder's value is true, and resumePlayback was set.
 */
package app.player.menu;

import android.widget.PopupWindow;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import app.util.AppInfo;

public class ResumeOnDismissListener
implements PopupWindow.OnDismissListener {
    public final VideoPlayerFragment fragment;
    public final AppInfo.Holder subtitleFlag;
    public final boolean resumePlayback;

    public ResumeOnDismissListener(VideoPlayerFragment fragment, AppInfo.Holder subtitleFlag, boolean resumePlayback) {
        this.fragment = fragment;
        this.subtitleFlag = subtitleFlag;
        this.resumePlayback = resumePlayback;
    }

    @Override
    public void onDismiss() {
        if (this.fragment.released) return;
        // The holder's value is unboxed as a Boolean, so it must hold a non-null Boolean;
        // TrackSelectListener also takes a holder and sets it to false after a track change.
        if ((Boolean)this.subtitleFlag.value == false) return;
        if (!this.resumePlayback) return;
        this.fragment.resumePlayback(0);
    }
}
