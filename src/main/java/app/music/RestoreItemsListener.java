/*
 * Confirms deletion of the songs selected in MusicFragment2. Playback is stopped first when the
 * playing path is among them. Then every selected id joins pendingDeleteIds and the whole set is
 * passed to deleteSongs.
 */
package app.music;

import android.content.DialogInterface;

import com.bridania.xdplayer.service.PlaybackManager;

public class RestoreItemsListener implements DialogInterface.OnClickListener{

    public final MusicFragment2 fragment;

    public RestoreItemsListener(MusicFragment2 musicFragment) {
        this.fragment = musicFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stop playback if the current item is among those being deleted
        if ((PlaybackManager.getInstance() != null) && PlaybackManager.getInstance().currentPath != null && fragment.selectedIds.contains(PlaybackManager.getInstance().currentPath)) {
            PlaybackManager.getInstance().stop(fragment.getActivity(), true);
        }
        // pendingDeleteIds is added to, not replaced, so any ids already queued are deleted as
        // well.
        fragment.pendingDeleteIds.addAll(fragment.selectedIds);
        fragment.deleteSongs(fragment.pendingDeleteIds);
    }
}
