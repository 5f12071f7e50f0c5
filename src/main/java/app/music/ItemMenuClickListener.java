/*
 * Handles taps in a song's overflow menu in MusicFragment2. It first closes the fragment's
 * moreDialog, then switches on the tapped view's id to queue, play next, delete, edit, share, show
 * properties or add to a playlist. The song is picked by the Integer position stored in the view's
 * tag, which indexes the fragment's songs list, and nothing happens while songs is null. Queue
 * actions report back through a hint popup anchored to the host activity's toolbar, which requires
 * a SingleFragmentActivity host.
 */
package app.music;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.ads2.PromoAds;
import app.core.SingleFragmentActivity;
import app.util.AnalyticsLogger;
import app.util.DialogHelper;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.service.PlaybackManager;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.Collections;

public class ItemMenuClickListener implements View.OnClickListener {
    public final MusicFragment2.SongAdapter owner;

    /**
     * Only the adapter is kept, and the fragment is reached through owner.fragment.
     */
    public ItemMenuClickListener(MusicFragment2.SongAdapter songAdapter, MusicFragment2 musicFragment) {
        owner = songAdapter;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = owner.fragment.moreDialog;
        if (dialog != null && dialog.isShowing()) {
            owner.fragment.moreDialog.dismiss();
        }

        if (owner.fragment.songs != null) {
            final PlaybackManager playbackManager = PlaybackManager.getInstance();
            final Toolbar toolbar;
            String message;

            int id = view.getId();
            switch (id) {
                case R.id.add_to_playlist: {
                    owner.fragment.showAddToPlaylistDialog();
                    break;
                }
                case R.id.add_to_queue: {
                    VideoPlayListBean music = owner.fragment.songs.get(((Integer) view.getTag()));
                    int added = playbackManager.enqueue(music);
                    // The hint is skipped when enqueue returns 0. The message's number is always
                    // 1, and audioOnly picks the song or video wording.
                    if (added != 0) {
                        toolbar = ((SingleFragmentActivity) owner.fragment.getActivity()).toolbar;
                        message = owner.fragment.getString(music.audioOnly ? R.string.number_song_add_queue : R.string.number_video_add_queue, 1);
                        DialogHelper.showHintPopup(toolbar, 0, 0, message);
                    }
                    break;
                }
                case R.id.delete: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.fragment.getActivity());
                    builder.setTitle(R.string.delete_from_device);
                    builder.setMessage(R.string.song_delete_permanently);
                    builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Integer num = (Integer) view.getTag();
                            // The tag and the songs list are read again when the user confirms,
                            // and the position is bounds-checked against the list at that moment.
                            // A null or out-of-range tag deletes nothing.
                            if (num != null && owner.fragment.songs != null && num.intValue() >= 0 && num.intValue() < owner.fragment.songs.size()) {
                                MusicFragment2 musicFragment = owner.fragment;
                                // The song's title field is queued into pendingDeleteIds, which
                                // RestoreItemsListener also fills, and the whole set is passed to
                                // deleteSongs.
                                musicFragment.pendingDeleteIds.add(musicFragment.songs.get(num).title);
                                MusicFragment2 hostFragment = owner.fragment;
                                hostFragment.deleteSongs(hostFragment.pendingDeleteIds);
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                    break;
                }
                case R.id.edit: {
                    AnalyticsLogger.logEvent("MusicFragment", "Edit");
                    // The edit event is logged before the song is handed to the audio cutter
                    // screen.
                    PromoAds.openAudioCut(owner.fragment.getActivity(), owner.fragment.songs.get(((Integer) view.getTag())));
                    break;
                }
                case R.id.playNext: {
                    // With no PlaybackManager instance, the item is ignored.
                    if (playbackManager == null) {
                        break;
                    }
                    VideoPlayListBean music2 = owner.fragment.songs.get(((Integer) view.getTag()));
                    int added = playbackManager.insertNext(music2);
                    // Only a positive result from insertNext shows the hint.
                    if (added > 0) {
                        toolbar = ((SingleFragmentActivity) owner.fragment.getActivity()).toolbar;
                        message = owner.fragment.getString(music2.audioOnly ? R.string.number_song_add_queue : R.string.number_video_add_queue, 1);
                        DialogHelper.showHintPopup(toolbar, 0, 0, message);
                    }
                    break;
                }
                case R.id.property: {
                    final int position = ((Integer) view.getTag());
                    DialogHelper.showMusicPropertiesDialog(owner.fragment.getActivity(), owner.fragment.songs.get(position));
                    break;
                }
                case R.id.share: {
                    // Shares the song's title field as the single file entry, with an audio MIME
                    // filter.
                    PromoAds.shareFiles(owner.fragment.getActivity(), Collections.singleton(owner.fragment.songs.get(((Integer) view.getTag())).title), null, "audio/*");
                    break;
                }
            }
        }
    }
}
