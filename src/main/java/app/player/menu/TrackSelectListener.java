/*
 * Handles a pick in a track list popup. When the picked position differs from the current one, it
 * deselects the old track and selects the new one through the position-to-id map, where position 0
 * selects nothing. It then applies the optional mute, remember and resume options, resets the
 * fragment's audio state, reattaches the audio session and moves the playback state to 10. The
 * shared holder is set to false after a change, and the popup is dismissed on every click while
 * the fragment is not released.
 */
package app.player.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import java.util.TreeMap;

import app.util.AppInfo;

public class TrackSelectListener
implements AdapterView.OnItemClickListener {

    public final VideoPlayerFragment fragment;

    public final AppInfo.Holder subtitleFlag;

    /**
     * Player track id in use when the popup opened; -1 means there is nothing to deselect.
     */
    public final int currentTrack;

    /**
     * List position checked when the popup opened; picking it again only closes the popup.
     */
    public final int currentIndex;

    public final PopupWindow popup;

    public final boolean rememberSelection;

    // track ids by list position
    public final TreeMap selected;

    public final boolean selectionToMute;

    public TrackSelectListener(VideoPlayerFragment fragment, int currentIndex, int currentTrack, TreeMap selected, boolean rememberSelection, boolean selectionToMute, AppInfo.Holder subtitleFlag, PopupWindow popup) {
        this.fragment = fragment;
        this.currentIndex = currentIndex;
        this.currentTrack = currentTrack;
        this.selected = selected;
        this.rememberSelection = rememberSelection;
        this.selectionToMute = selectionToMute;
        this.subtitleFlag = subtitleFlag;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!this.fragment.released) {
            if (this.currentIndex != position) {
                int track = this.currentTrack;
                if (track != -1) {
                    this.fragment.player.deselectTrack(track);
                }
                if (position != 0) {
                    this.fragment.player.selectTrack((Integer)this.selected.get(position));
                    // Muting sets both channels to 0 right after the new track is selected.
                    if (this.fragment.muteOnSelect) {
                        this.fragment.player.setVolume(0.0f, 0.0f);
                    }
                    if (this.rememberSelection) {
                        this.fragment.lastSelectedIndex = position;
                    }
                }
                if (this.selectionToMute) {
                    this.fragment.resumePlayback(2);
                }
                this.fragment.resetAudioState();
                this.fragment.attachAudioSession(this.fragment.player.getAudioSessionId());
                int previousState = this.fragment.playbackState;
                // The state is written and announced only when it actually changes, with the old
                // state passed to the notification.
                if (previousState != 10) {
                    this.fragment.playbackState = 10;
                    this.fragment.notifyStateChanged(previousState);
                }
                this.subtitleFlag.value = Boolean.FALSE;
            }
            this.popup.dismiss();
        }
    }
}
