/*
 * Lists music search results and drives playback and per-song actions from them. showSearchResults
 * fills the SongAdapter and rebuilds playList in the same order, so a tapped row plays that list
 * starting from the tapped song. Each row's more button opens a bottom sheet whose items share one
 * listener, which maps the row's MediaFileInfo back to its playList bean by path. Deletions arrive
 * two ways: onFilesDeleted trims playList, and a MusicDeleteEvent from the EventBus trims
 * mediaFiles2, the list loadMediaFiles hands to the search base class. A playback callback
 * repaints the list so the playing indicator follows the player.
 */
package app.music;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.ScanState;
import com.bridania.xdplayer.service.PlaybackManager;
import com.bridania.xdplayer.widget.BarView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.ads2.PromoAds;
import app.common.ItemHolder;
import app.core.AppContextWrapper;
import app.core.SingleFragmentActivity;
import app.event.MusicDeleteEvent;
import app.util.AnalyticsLogger;
import app.util.AppInfo;
import app.util.ColorUtils;
import app.util.DensityUtil;
import app.util.DialogHelper;
import app.util.ItemListAdapter;
import app.util.MediaFileUtils;
import app.util.PlaylistPickerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongListFragment extends BaseSearchFragment {
    public SongAdapter adapter;
    public BottomSheetDialog moreDialog;
    public BottomSheetDialog playlistDialog;
    /**
     * Returned by loadMediaFiles() and shortened by onMusicDel() when a delete event names one of
     * its paths.
     */
    public ArrayList<MediaFileInfo> mediaFiles2;
    /**
     * Beans built from the current search results, index-aligned with the adapter's items. Each
     * bean's title holds the file path, which is how rows and menu actions find their bean.
     */
    public ArrayList<VideoPlayListBean> playList;
    /**
     * Set by the menu listener before an action runs; the delete dialog reads it later, when the
     * user confirms after the listener has returned.
     */
    public VideoPlayListBean selectedSong;
    /**
     * Returns false from wantsUpdates and ignores start and progress; only stop and state changes
     * repaint the list, so rows pick up the current playing state.
     */
    public PlaybackManager.PlaybackCallback playbackListener = new PlaybackManager.PlaybackCallback() {
        @Override
        public boolean wantsUpdates() {
            return false;
        }

        @Override
        public void onPlaybackStarted() {
        }

        @Override
        public void onPlaybackStopped() {
            // The isActive and null checks keep late callbacks from touching an adapter the
            // fragment can no longer show.
            if (SongListFragment.this.isActive() && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onProgressChanged(long progress) {
        }

        @Override
        public void onStateChanged() {
            if (SongListFragment.this.isActive() && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Builds rows for MediaFileInfo items and serves as the click listener for every row's more
     * button; filter holds the current keyword, used for highlighting and search history.
     */
    public class SongAdapter extends ItemListAdapter implements View.OnClickListener {
        public int highlightColor;
        public CharSequence filter;
        public View.OnClickListener itemMenuListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first closes the sheet on every menu tap, even when no matching bean
                // is found below.
                if (moreDialog != null && moreDialog.isShowing()) {
                    moreDialog.dismiss();
                }
                if (view.getTag() != null) {
                    // Using a menu action counts as using the search, so the keyword is saved to
                    // history.
                    if (filter != null) {
                        SongListFragment.this.addSearchHistory(filter.toString(), true);
                    }
                    SongListFragment outer = SongListFragment.this;
                    MediaFileInfo tag = (MediaFileInfo) view.getTag();
                    VideoPlayListBean listBean = null;
                    // Linear search by path: a tag with path /sdcard/a.mp3 matches the bean whose
                    // title is /sdcard/a.mp3. With no match, or before playList exists, the tap
                    // does nothing more.
                    if (outer.playList != null && tag != null) {
                        for (int i = 0; i < outer.playList.size(); i++) {
                            if (outer.playList.get(i).title.equals(tag.path)) {
                                listBean = outer.playList.get(i);
                                break;
                            }
                        }
                    }
                    if (listBean != null) {
                        selectedSong = listBean;
                        PlaybackManager instance = PlaybackManager.getInstance();

                        switch (view.getId()) {
                            case R.id.add_to_playlist:
                                SongListFragment fragment = SongListFragment.this;
                                Objects.requireNonNull(fragment);
                                // The picker is built in code as a vertical RecyclerView whose
                                // PlaylistPickerAdapter reports choices to a
                                // PlaylistDialogClickListener bound to this fragment; it is shown
                                // in its own sheet, kept in playlistDialog.
                                RecyclerView recyclerView = new RecyclerView(fragment.getActivity(), null);
                                fragment.getActivity();
                                recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), 1, false));
                                FragmentActivity activity = fragment.getActivity();

                                PlaylistPickerAdapter playlistAdapter = new PlaylistPickerAdapter(activity);
                                playlistAdapter.clickListener = new PlaylistDialogClickListener(fragment);
                                recyclerView.setAdapter(playlistAdapter);
                                fragment.playlistDialog = DialogHelper.showBottomSheet(fragment.getActivity(), recyclerView, null);
                                return;
                            case R.id.add_to_queue:
                                // The hint appears only when enqueue reports a count above zero;
                                // its string is picked by audioOnly and formatted with the number
                                // 1.
                                if (instance != null && instance.enqueue(listBean) > 0) {
                                    DialogHelper.showHintPopup(((SingleFragmentActivity) SongListFragment.this.getActivity()).toolbar, 0, 0, SongListFragment.this.getString(listBean.audioOnly ? R.string.number_song_add_queue : R.string.number_video_add_queue, 1));
                                    return;
                                }
                                return;
                            case R.id.delete:
                                // Filled only inside the confirm handler, so cancelling deletes
                                // nothing.
                                ArrayList missingPaths = new ArrayList<>();
                                FragmentActivity dialogActivity = SongListFragment.this.getActivity();

                                AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
                                builder.setTitle(R.string.delete_from_device);
                                builder.setMessage(R.string.song_delete_permanently);
                                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        PlaybackManager instance = PlaybackManager.getInstance();
                                        // When the chosen song is not the one playing, its path is
                                        // simply queued for deletion.
                                        if (instance == null || instance.currentPath == null || !instance.currentPath.equals(selectedSong.title)) {
                                            Objects.requireNonNull(instance);
                                            missingPaths.add(selectedSong.title);
                                        } else {
                                            // When deleting the playing song and no next track
                                            // exists, the queue restarts from index 0, or playback
                                            // stops if the queue is empty. When a next track
                                            // exists, playback is left alone.
                                            String selectPath = instance.currentPath;
                                            if (!instance.hasNext()) {
                                                if (!(instance.playlist == null || instance.playlist.size() == 0)) {
                                                    instance.play(SongListFragment.this.getActivity(), instance.playlist, SongListFragment.this.getString(R.string.playing_queue), 0);
                                                } else {
                                                    instance.stop(SongListFragment.this.getActivity(), true);
                                                }
                                            }
                                            missingPaths.add(selectPath);
                                        }
                                        // Both branches end here with exactly one path in the
                                        // list.
                                        SongListFragment.this.deleteFiles(missingPaths);
                                    }
                                });
                                builder.setNegativeButton(R.string.cancel, null);
                                builder.show();
                                return;
                            case R.id.edit:
                                AnalyticsLogger.logEvent("MusicSearch", "Edit");
                                // Reachable only when onClick wired the edit item, which requires
                                // the editor app to be enabled.
                                PromoAds.openAudioCut(SongListFragment.this.getActivity(), listBean);
                                return;
                            case R.id.playNext:
                                // Same flow as add to queue, but the song is inserted to play
                                // next.
                                if (instance != null && instance.insertNext(listBean) > 0) {
                                    DialogHelper.showHintPopup(((SingleFragmentActivity) SongListFragment.this.getActivity()).toolbar, 0, 0, SongListFragment.this.getString(listBean.audioOnly ? R.string.number_song_add_queue : R.string.number_video_add_queue, 1));
                                    return;
                                }
                                return;
                            case R.id.property:
                                DialogHelper.showMusicPropertiesDialog(SongListFragment.this.getActivity(), listBean);
                                return;
                            case R.id.share:
                                // Shares the single file path with no folder collection, unlike
                                // the folder listeners.
                                PromoAds.shareFiles(SongListFragment.this.getActivity(), Collections.singleton(listBean.title), null, "audio/*");
                                return;
                        }
                    }
                }
            }
        };

        @Override
        public View createView(Object obj, int position) {
            MediaFileInfo fileInfo = (MediaFileInfo) obj;
            // A fresh view is inflated for every row; no view is reused.
            ItemHolder holder = new ItemHolder(View.inflate(getActivity(), R.layout.music_item, null));
            String displayName = fileInfo.displayName;
            // Case-insensitive match that colors only the first occurrence. For example, with name
            // "My Song" and filter "so", the lowercased index is 3, so characters 3 to 5 ("So")
            // get highlightColor.
            if (!TextUtils.isEmpty(this.filter) && displayName.toLowerCase().contains(this.filter.toString().toLowerCase())) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.highlightColor);
                SpannableString spannableString = new SpannableString(displayName);
                spannableString.setSpan(foregroundColorSpan, displayName.toLowerCase().indexOf(this.filter.toString().toLowerCase()), displayName.toLowerCase().indexOf(this.filter.toString().toLowerCase()) + this.filter.length(), 18);
                holder.text(R.id.music_name).setText(spannableString);
            } else {
                holder.text(R.id.music_name).setText("" + displayName);
            }
            // Only the row whose path equals the player's current path shows the bar view. It
            // animates while playing and is marked stopped when paused; all other rows hide it.
            if (PlaybackManager.getInstance().currentPath != null && PlaybackManager.getInstance().currentPath.equals(fileInfo.path)) {
                holder.view(R.id.barview).setVisibility(0);
                if (PlaybackManager.getInstance().isPlaying()) {
                    ((BarView) holder.view(R.id.barview)).start();
                } else {
                    ((BarView) holder.view(R.id.barview)).stopped = true;
                }
            } else {
                ((BarView) holder.view(R.id.barview)).stopped = true;
                holder.view(R.id.barview).setVisibility(8);
            }
            holder.text(hdvideoplayer.videoplayer.xdplayer.R.id.artist).setText(fileInfo.musicInfo.artist);
            // At most one badge shows: rate for a bitrate of 320 or more on a non-lossless file,
            // and type for any lossless file. A 320 kbps MP3 shows rate, a lossless file shows
            // type, and a 256 kbps MP3 shows neither.
            holder.view(R.id.rate).setVisibility((fileInfo.musicInfo.bitrate < 320 || MediaFileUtils.isLosslessAudio(fileInfo.path)) ? 8 : 0);
            holder.view(R.id.type).setVisibility(MediaFileUtils.isLosslessAudio(fileInfo.path) ? 0 : 8);
            // Reserves 32dp of right padding on the title whenever either badge is visible, and
            // none otherwise.
            holder.text(R.id.music_name).setPadding(0, 0, (holder.view(R.id.rate).getVisibility() == 0 || holder.view(R.id.type).getVisibility() == 0) ? DensityUtil.dpToPx(SongListFragment.this.getActivity(), 32.0f) : 0, 0);
            holder.view(R.id.more).setOnClickListener(this);
            // The file info is stored on both the more button and the row, so onClick and
            // onItemClick can read it back.
            holder.view(R.id.more).setTag(fileInfo);
            ((View) holder.itemView).setTag(fileInfo);
            return (View) holder.itemView;
        }

        @Override
        public void onClick(View view) {
            SongListFragment outer = SongListFragment.this;
            // Hides the soft keyboard from the search box before the sheet opens.
            EditText searchInput = outer.searchInput;
            ((InputMethodManager) outer.getActivity().getSystemService("input_method"))
                    .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            MediaFileInfo fileInfo = (MediaFileInfo) view.getTag();
            View menuView = View.inflate(SongListFragment.this.getActivity(), R.layout.music_frag_item_more, null);
            SongListFragment fragment = SongListFragment.this;
            // Kept in moreDialog so that itemMenuListener can dismiss it.
            SongListFragment.this.moreDialog = DialogHelper.showBottomSheet(fragment.getActivity(), menuView, null);
            ((TextView) menuView.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.title)).setText(fileInfo.displayName);
            View playNextView = menuView.findViewById(R.id.playNext);
            // Each menu item gets the row's file info as its tag, which is how the shared
            // itemMenuListener knows which song was chosen.
            playNextView.setTag(view.getTag());
            playNextView.setOnClickListener(itemMenuListener);
            View addToPlaylistView = menuView.findViewById(R.id.add_to_playlist);
            addToPlaylistView.setTag(view.getTag());
            addToPlaylistView.setOnClickListener(itemMenuListener);
            View addToQueueView = menuView.findViewById(R.id.add_to_queue);
            addToQueueView.setTag(view.getTag());
            addToQueueView.setOnClickListener(itemMenuListener);
            View deleteView = menuView.findViewById(R.id.delete);
            deleteView.setTag(view.getTag());
            deleteView.setOnClickListener(itemMenuListener);
            View shareView = menuView.findViewById(R.id.share);
            shareView.setTag(view.getTag());
            shareView.setOnClickListener(itemMenuListener);
            View propertyView = menuView.findViewById(R.id.property);
            propertyView.setTag(view.getTag());
            propertyView.setOnClickListener(itemMenuListener);
            View editView = menuView.findViewById(R.id.edit);
            // The edit entry is wired only when the app listed first in PromoAds.packageNames is
            // enabled; the early return skips hiding it, and otherwise it is removed from the
            // layout.
            if (AppInfo.isAppEnabled(AppContextWrapper.application, PromoAds.packageNames[0])) {
                editView.setTag(view.getTag());
                editView.setOnClickListener(itemMenuListener);
                return;
            }
            editView.setVisibility(8);
        }

        public SongAdapter() {
            // The highlight color is resolved once, at construction, from the activity's
            // colorAccentLight theme attribute.
            this.highlightColor = ColorUtils.resolveColorAttr(SongListFragment.this.getActivity(), R.attr.colorAccentLight);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (view.getTag() != null) {
            // Rows tagged with a MediaFileInfo start playback, other tagged views go to the base
            // class, and untagged views are ignored.
            if (view.getTag() instanceof MediaFileInfo) {
                MediaFileInfo fileInfo = (MediaFileInfo) view.getTag();

                PlaybackManager instance = PlaybackManager.getInstance();
                if (instance != null) {
                    int queueIndex = 0;
                    // Finds the tapped song's position in playList, where the last match wins and
                    // no match falls back to 0. For example, tapping the third result, whose bean
                    // sits at index 2, plays from index 2.
                    for (int index = 0; index < this.playList.size(); index++) {
                        if (fileInfo.path.equals(this.playList.get(index).title)) {
                            queueIndex = index;
                        }
                    }
                    // The player gets a copy, so later edits to playList, such as those from
                    // onFilesDeleted, leave the handed-over list unchanged.
                    ArrayList<VideoPlayListBean> queue = new ArrayList<>(this.playList);
                    ScanState.scanCounter = -1;
                    instance.play(getActivity(), queue, getResources().getString(R.string.playing_queue), queueIndex);
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                    addSearchHistory(this.adapter.filter.toString(), true);
                    return;
                }
                return;
            }
            super.onItemClick(adapterView, view, position, id);
        }
    }

    @Override
    public void onFilesDeleted(ArrayList<String> deletedPaths) {
        if (this.playList != null) {
            if (deletedPaths.size() > 0) {
                // Matches are collected first and removed in one removeAll call, so the index loop
                // never runs over a shrinking list.
                ArrayList removed = new ArrayList();
                for (int i = 0; i < this.playList.size(); i++) {
                    if (deletedPaths.contains(this.playList.get(i).title)) {
                        removed.add(this.playList.get(i));
                    }
                }
                this.playList.removeAll(removed);
            }
            // Repaints even when nothing matched, as long as playList exists.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public ArrayList<MediaFileInfo> loadMediaFiles() {
        return this.mediaFiles2;
    }

    @Override
    public BaseAdapter createResultAdapter() {
        // Created once and reused, so filter and items carry over between searches.
        if (this.adapter == null) {
            this.adapter = new SongAdapter();
        }
        return this.adapter;
    }

    @Override
    public void showSearchResults(String keyword, ArrayList<MediaFileInfo> files) {
        if (this.adapter != null) {
            // Does nothing before the adapter exists, and in that case playList is not rebuilt
            // either.
            this.adapter.filter = keyword;
            this.adapter.items = files;
            this.adapter.notifyDataSetChanged();
            // Rebuilt from the same files, so bean i stays aligned with row i for onItemClick.
            this.playList = MediaFileUtils.toPlayListBeans(files);
        }
    }

    /**
     * Runs on the main thread. It removes only the first entry whose path equals the event's path
     * and skips null paths; when the search box holds text, the search is rerun so the results
     * drop the file.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicDel(MusicDeleteEvent event) {
        int i = 0;
        while (true) {
            if (i < this.mediaFiles2.size()) {
                String path = this.mediaFiles2.get(i).path;
                if (path != null && path.equals(event.path)) {
                    this.mediaFiles2.remove(i);
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        if (!TextUtils.isEmpty(this.searchInput.getText())) {
            filterByKeyword(this.searchInput.getText().toString());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach; moving either call out of its matching callback
        // could let events reach a detached fragment or register it twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Paired with unregisterCallback in onDestroy, which runs before super so the listener is
        // removed before teardown.
        PlaybackManager.getInstance().registerCallback(this.playbackListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        PlaybackManager.getInstance().unregisterCallback(this.playbackListener);
        super.onDestroy();
    }
}
