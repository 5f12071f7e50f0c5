/*
 * Drives the list on a playlist detail screen. Row 0 is a header with artwork and title, and row 1
 * is a bar with the song count and the shuffle, add and select-all controls. The rows after that
 * are the songs, or a single empty-state row when there are none. Every clickable view carries its
 * adapter position as a tag, and song rows map to songs at position - 2. A long press turns on
 * selection mode, in which taps toggle titles in selectedPaths. The per-song more menu sets
 * selectedIndex and opens action sheets whose handlers, including AddToPlaylistListener, read this
 * adapter's fields; playback goes through playAt.
 */
package app.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.PromoAds;
import app.blur.BlurTransformation;
import app.core.AppContextWrapper;
import app.music.PlayListDetailFragment;
import app.playlist.MediaDatabase;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.bridania.xdplayer.activities.MusicSelectActivity;
import com.bridania.xdplayer.activities.PlayerActivity;
import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.content.ScanState;
import com.bridania.xdplayer.service.PlaybackManager;
import com.bridania.xdplayer.widget.BarView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 歌单详情列表Adapter
 *
 */
public class PlaylistDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Hosting fragment, used for context, strings, Glide and activity results, and cast to
     * PlayListDetailFragment wherever its toolbar is needed.
     */
    public Fragment activity;
    public PlayListManager.PlayListBean playlist;
    /**
     * Songs shown from row 2 on; null or empty produces the single empty-state row.
     */
    public ArrayList<VideoPlayListBean> songs;
    /**
     * When true, song rows show checkboxes and taps toggle selection; the shuffle and add buttons
     * are hidden.
     */
    public boolean selectionMode;
    /**
     * Selected songs keyed by their title field, compared with contains and remove by string
     * equality.
     */
    public ArrayList<String> selectedPaths;
    /**
     * When set, both listeners are cast to PlayListDetailFragment, so any other implementation
     * would fail the cast.
     */
    public PlaylistChangeListener changeListener;
    public SelectionChangeListener selectionChangeListener;
    public BottomSheetDialog moreDialog;
    /**
     * Select-all always clears first, so unchecking the box leaves nothing selected and checking
     * it selects every title once; each addSelection call also updates the toolbar count.
     */
    public View.OnClickListener selectAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof AppCompatCheckBox) {
                clearSelection();
                if (((AppCompatCheckBox) v).isChecked()) {
                    if (songs == null) {
                        return;
                    }
                    for (int i = 0; i < songs.size(); i++) {
                        addSelection(songs.get(i).title);
                    }
                }
                notifyDataSetChanged();
            }
        }
    };

    public PlaylistDetailAdapter(Fragment activity) {
        this.activity = activity;
        // The selection calls use selectedPaths without null checks, so it must exist before any
        // of them run.
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<>();
        }
    }

    /**
     * Adds without checking for an existing entry, so callers decide whether the title is already
     * selected; the fragment toolbar is told the new count.
     */
    public void addSelection(String path) {
        selectedPaths.add(path);
        if (selectionChangeListener != null) {
            ((PlayListDetailFragment) selectionChangeListener).updateToolbarState(selectionMode, selectedPaths.size());
        }
    }

    /**
     * A title that is not in the list leaves the list unchanged, but the toolbar is still updated.
     */
    public void removeSelection(String path) {
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        }
        if (selectionChangeListener != null) {
            ((PlayListDetailFragment) selectionChangeListener).updateToolbarState(selectionMode, selectedPaths.size());
        }
    }

    public void clearSelection() {
        selectedPaths.clear();
        if (selectionChangeListener != null) {
            ((PlayListDetailFragment) selectionChangeListener).updateToolbarState(selectionMode, selectedPaths.size());
        }
    }

    /**
     * Switching mode always starts from an empty selection, rebinds every row and then reports a
     * count of 0.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        clearSelection();
        notifyDataSetChanged();
        if (changeListener != null) {
            ((PlayListDetailFragment) changeListener).refreshAdapter();
        }
        if (selectionChangeListener != null) {
            ((PlayListDetailFragment) selectionChangeListener).updateToolbarState(selectionMode, 0);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Matches getItemViewType: 0 header, 1 control bar, 2 song; any other type gets the
        // empty-state layout.
        if (viewType == 0)
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_detail_header, parent, false));
        if (viewType == 1) {
            return new ItemHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_item_header, parent, false));
        }
        if (viewType == 2) {
            return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item, parent, false));
        }
        return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            int restId = R.mipmap.banner_placeholder;
            VideoPlayListBean sampleSong = null;
            // The first song decides the artwork. With no songs, both images use placeholders. For
            // a video (audioOnly false), the background is the blurred placeholder and the icon is
            // a bitmap loaded from the title. For audio, both images load from
            // MediaDatabase.getAlbumArtPath with the bean's height field.
            if (songs != null && !songs.isEmpty()) {
                sampleSong = songs.get(0);
            }
            if (sampleSong == null) {
                RequestBuilder<Drawable> bgRequest = Glide.with(activity.getActivity()).load((Integer) restId);
                bgRequest.placeholder(restId);
                bgRequest.centerCrop();
                bgRequest.transform(new BlurTransformation(activity.getActivity(), 80));
                bgRequest.into(headerHolder.headerBg);
                RequestBuilder<Drawable> iconRequest = Glide.with(activity.getActivity()).load((Integer) R.mipmap.default_music_bg);
                iconRequest.placeholder(R.mipmap.default_music_bg);
                iconRequest.centerCrop();
                iconRequest.into(headerHolder.headerIcon);
            } else if (!sampleSong.audioOnly) {
                RequestBuilder<Drawable> bgRequest = Glide.with(activity.getActivity()).load((Integer) restId);
                bgRequest.placeholder(restId);
                bgRequest.centerCrop();
                bgRequest.transform(new BlurTransformation(activity.getActivity(), 80));
                bgRequest.into(headerHolder.headerBg);
                RequestBuilder<Bitmap> iconRequest = Glide.with(activity.getActivity()).asBitmap().load(sampleSong.title);
                iconRequest.centerCrop();
                // Glide decodes a frame of the video file.
                iconRequest.into(headerHolder.headerIcon);
            } else {
                RequestBuilder<Drawable> bgRequest = Glide.with(activity.getActivity()).load(MediaDatabase.getAlbumArtPath(sampleSong.height));
                bgRequest.placeholder(restId);
                bgRequest.centerCrop();
                bgRequest.transform(new BlurTransformation(activity.getActivity(), 80));
                bgRequest.into(headerHolder.headerBg);
                RequestBuilder<Drawable> iconRequest = Glide.with(activity.getActivity()).load(MediaDatabase.getAlbumArtPath(sampleSong.height));
                iconRequest.placeholder(R.mipmap.default_music_bg);
                iconRequest.centerCrop();
                iconRequest.into(headerHolder.headerIcon);
            }
            // The favorite playlist shows the localized name; desc is visible only when the
            // playlist has both audio and video items.
            headerHolder.title.setText(playlist.isFavorite() ? activity.getString(R.string.my_favorite) : playlist.name);
            headerHolder.desc.setVisibility(playlist.audioCount > 0 && playlist.videoCount > 0 ? View.VISIBLE : View.GONE);
        } else if (holder instanceof PlaylistDetailAdapter.ItemHeaderViewHolder) {
            ItemHeaderViewHolder itemHeaderViewHolder = (PlaylistDetailAdapter.ItemHeaderViewHolder) holder;
            // Buttons lose their listener and tag, and onClick ignores null tags; INVISIBLE rather
            // than GONE keeps their space in the bar.
            if (selectionMode) {
                itemHeaderViewHolder.shuffleZone.setOnClickListener(null);
                itemHeaderViewHolder.shuffleZone.setTag(null);
                itemHeaderViewHolder.shuffleZone.setVisibility(View.INVISIBLE);
                itemHeaderViewHolder.addItem.setOnClickListener(null);
                itemHeaderViewHolder.addItem.setTag(null);
                itemHeaderViewHolder.addItem.setVisibility(View.INVISIBLE);
                itemHeaderViewHolder.count.setText(songs == null ? "0" : ("" + songs.size()));
                itemHeaderViewHolder.selectAll.setVisibility(View.VISIBLE);
                itemHeaderViewHolder.selectAll.setOnClickListener(selectAllListener);
                // The select-all box is checked only when the selection count equals the song
                // count.
                itemHeaderViewHolder.selectAll.setChecked(selectedPaths.size() == songs.size());
            } else {
                itemHeaderViewHolder.shuffleZone.setVisibility(View.VISIBLE);
                itemHeaderViewHolder.addItem.setVisibility(View.VISIBLE);
                // Both buttons get this row's position, 1, which onClick treats as the control-bar
                // case.
                itemHeaderViewHolder.shuffleZone.setOnClickListener(this);
                itemHeaderViewHolder.shuffleZone.setTag(position);
                itemHeaderViewHolder.addItem.setOnClickListener(this);
                itemHeaderViewHolder.addItem.setTag(position);
                itemHeaderViewHolder.count.setText(songs == null ? "0" : ("" + songs.size()));
                itemHeaderViewHolder.selectAll.setVisibility(View.GONE);
                itemHeaderViewHolder.selectAll.setOnCheckedChangeListener(null);
            }
        } else if (!(holder instanceof PlaylistDetailAdapter.EmptyViewHolder)) { // SongViewHolder
            PlaylistDetailAdapter.SongViewHolder songViewHolder = (PlaylistDetailAdapter.SongViewHolder) holder;
            VideoPlayListBean song = songs.get(position - 2);
            // The row whose title equals PlaybackManager's currentPath gets the accent color and
            // the bar view, which animates while playing and is marked stopped when paused.
            if (PlaybackManager.getInstance().currentPath != null
                    && PlaybackManager.getInstance().currentPath.equals(song.title)) {
                songViewHolder.name.setTextColor(ColorUtils.resolveColorAttr(activity.getActivity(), R.attr.colorAccentLight));
                songViewHolder.barView.setVisibility(View.VISIBLE);
                if (PlaybackManager.getInstance().isPlaying()) {
                    songViewHolder.barView.start();
                } else {
                    songViewHolder.barView.stopped = true;
                }
            } else {
                songViewHolder.name.setTextColor(ColorUtils.resolveColorAttr(activity.getActivity(), R.attr.homeTextColor));
                songViewHolder.barView.stopped = true;
                songViewHolder.barView.setVisibility(View.GONE);
            }
            // Exactly one badge or neither shows: type for lossless titles, rate when width is at
            // least 320 and the title is not lossless; a visible badge gives the name 32dp of
            // right padding.
            songViewHolder.rate.setVisibility(song.width >= 320 && !MediaFileUtils.isLosslessAudio(song.title) ? View.VISIBLE : View.GONE);
            songViewHolder.type.setVisibility(MediaFileUtils.isLosslessAudio(song.title) ? View.VISIBLE : View.GONE);
            songViewHolder.name.setPadding(0, 0,
                    (songViewHolder.rate.getVisibility() == View.VISIBLE || songViewHolder.type.getVisibility() == View.VISIBLE) ? DensityUtil.dpToPx(activity.getActivity(), 32.0F) : 0,
                    0);
            songViewHolder.name.setText(song.path);
            songViewHolder.artist.setText(song.subtitlePath);
            // In selection mode the checkbox reflects selectedPaths and carries the position;
            // otherwise the more button does.
            if (selectionMode) {
                songViewHolder.more.setTag(null);
                songViewHolder.more.setOnClickListener(null);
                songViewHolder.more.setVisibility(View.GONE);
                songViewHolder.checkbox.setVisibility(View.VISIBLE);
                songViewHolder.checkbox.setTag(position);
                songViewHolder.checkbox.setChecked(selectedPaths.contains(song.title));
                songViewHolder.checkbox.setOnClickListener(checkBoxListener);
            } else {
                songViewHolder.more.setTag(position);
                songViewHolder.more.setOnClickListener(moreClickListener);
                songViewHolder.more.setVisibility(View.VISIBLE);
                songViewHolder.checkbox.setVisibility(View.GONE);
                songViewHolder.checkbox.setOnClickListener(null);
            }
            // The whole row carries its position so onClick and the long-press listener can find
            // the song.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(longClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per song; for example 5 songs give 7 rows, with positions 2 to 6
        // mapping to songs 0 to 4. With no songs there are 3 rows, and the empty state is at
        // position 2.
        return songs == null || songs.size() == 0 ? 3 : songs.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        if (position == 1) return 1;
        // Every position after 1 is a song row, or the empty-state type 3 when there are no songs.
        return songs == null || songs.size() == 0 ? 3 : 2;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) return;
        int tag = (int) v.getTag();
        // Tag 1 only comes from the control-bar buttons. Shuffle writes 1 to the "sKrMspmkr"
        // preference and calls playAt(-1); the other button opens MusicSelectActivity with the
        // current songs and playlist, for a result with request code 4369.
        if (tag == 1) {
            if (selectionMode) {
                return;
            }
            if (v.getId() == R.id.shuffle_zone) {
                PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putInt("sKrMspmkr", 1).apply();
                playAt(-1);
                notifyDataSetChanged();
                if (changeListener != null) {
                    ((PlayListDetailFragment) changeListener).refreshAdapter();
                }
            } else {
                Intent intent = new Intent(activity.getActivity(), MusicSelectActivity.class);
                intent.putParcelableArrayListExtra("curData", songs);
                intent.putExtra("playListData", playlist);
                activity.startActivityForResult(intent, 4369);
            }
        } else {
            // Any other tag is a song row: tag 4, for example, toggles or plays songs.get(2).
            if (selectionMode) {
                String path = songs.get(tag - 2).title;
                if (selectedPaths.contains(path)) {
                    removeSelection(path);
                } else {
                    addSelection(path);
                }
            } else {
                playAt(tag - 2);
            }
            notifyDataSetChanged();
            if (changeListener != null) {
                ((PlayListDetailFragment) changeListener).refreshAdapter();
            }
        }
    }

    public View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                // selectedIndex is stored as a song index for the add-to-playlist path, while each
                // action view keeps the raw position tag, so itemActionListener subtracts 2 again.
                final int tag = (int) v.getTag() - 2;
                PlaylistDetailAdapter.this.selectedIndex = tag;
                View moreView = View.inflate(activity.getActivity(), R.layout.detail_music_frag_item_more, null);
                moreDialog = DialogHelper.showBottomSheet(activity.getActivity(), moreView, null);
                ((TextView) moreView.findViewById(R.id.title)).setText(songs.get(tag).path);
                View playNext = moreView.findViewById(R.id.playNext);
                playNext.setTag(v.getTag());
                playNext.setOnClickListener(itemActionListener);
                View addToPlaylist = moreView.findViewById(R.id.add_to_playlist);
                addToPlaylist.setTag(v.getTag());
                addToPlaylist.setOnClickListener(itemActionListener);
                View addToQueue = moreView.findViewById(R.id.add_to_queue);
                addToQueue.setTag(v.getTag());
                addToQueue.setOnClickListener(itemActionListener);
                View delete = moreView.findViewById(R.id.delete);
                delete.setTag(v.getTag());
                delete.setOnClickListener(itemActionListener);
                View share = moreView.findViewById(R.id.share);
                share.setTag(v.getTag());
                share.setOnClickListener(itemActionListener);
                View property = moreView.findViewById(R.id.property);
                property.setTag(v.getTag());
                property.setOnClickListener(itemActionListener);
            }
        }
    };
    /**
     * Song index targeted by the more menu or a long press; -1 means none. The add-to-playlist
     * classes use it in preference to selectedPaths.
     */
    public int selectedIndex = -1;
    public View.OnClickListener itemActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The more sheet is closed before any action, so the action runs whether or not it
            // succeeds.
            if (moreDialog != null && moreDialog.isShowing()) {
                moreDialog.dismiss();
            }
            if (songs == null) {
                return;
            }
            VideoPlayListBean song = songs.get((int) v.getTag() - 2);
            PlaybackManager portal = PlaybackManager.getInstance();
            switch (v.getId()) {
                case R.id.playNext: {
                    // A result of 0 or less from insertNext counts as nothing added, so no hint
                    // appears; on success the hint always reports 1.
                    if (portal == null || portal.insertNext(song) <= 0) {
                        return;
                    }
                    DialogHelper.showHintPopup(((PlayListDetailFragment) activity).toolbar, 0, 0,
                            activity.getString(song.audioOnly ? R.string.number_song_add_queue : R.string.number_video_add_queue, 1));
                }
                break;
                case R.id.add_to_playlist: {
                    // Shows the playlists in a new bottom sheet kept in playlistDialog, which
                    // AddToPlaylistListener dismisses when a row is tapped.
                    RecyclerView playlistRecyclerView = new RecyclerView(activity.getActivity(), null);
                    playlistRecyclerView.setLayoutManager(new LinearLayoutManager(activity.getActivity(), RecyclerView.VERTICAL, false));
                    PlaylistPickerAdapter adapter = new PlaylistPickerAdapter(activity.getActivity());
                    adapter.clickListener = addToPlaylistListener;
                    playlistRecyclerView.setAdapter(adapter);
                    playlistDialog = DialogHelper.showBottomSheet(activity.getActivity(), playlistRecyclerView, null);
                }
                break;
                case R.id.add_to_queue: {
                    if (portal == null || portal.enqueue(song) <= 0) {
                        return;
                    }
                    DialogHelper.showHintPopup(((PlayListDetailFragment) activity).toolbar, 0, 0,
                            activity.getString(song.audioOnly ? R.string.number_song_add_queue : R.string.number_video_add_queue, 1));
                }
                break;
                case R.id.delete: {
                    // The song is removed from the local list first, and PlayListManager is told
                    // only if the song was actually there; it gets the updated list and the
                    // toolbar.
                    if (songs.remove(song)) {
                        PlayListManager.getInstance().removeItems(playlist, Collections.singletonList(song), songs, ((PlayListDetailFragment) activity).toolbar);
                        notifyDataSetChanged();
                        if (changeListener != null) {
                            ((PlayListDetailFragment) changeListener).refreshAdapter();
                        }
                    }
                }
                break;
                case R.id.share:
                    // Shares the file named by title, with the MIME type chosen by audioOnly.
                    PromoAds.shareFiles(activity.getActivity(), Collections.singleton(song.title), null, song.audioOnly ? "audio/*" : "video/*");
                    break;
                case R.id.property:
                    if (!song.audioOnly)
                        DialogHelper.showPropertiesDialog(activity.getActivity(), song);
                    else
                        DialogHelper.showMusicPropertiesDialog(activity.getActivity(), song);
                    break;
                default:
                    break;
            }
        }
    };
    public View.OnClickListener addToPlaylistListener = new AddToPlaylistListener(this);
    public BottomSheetDialog playlistDialog;

    public View.OnClickListener checkBoxListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                final int tag = (int) v.getTag() - 2;
                VideoPlayListBean song = songs.get(tag);
                // The box's state after the tap decides whether to add or remove; the rebind then
                // refreshes the select-all box.
                if (((AppCompatCheckBox) v).isChecked()) {
                    addSelection(song.title);
                } else {
                    removeSelection(song.title);
                }
                notifyDataSetChanged();
            }
        }
    };

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning false outside this branch lets a second long press in selection mode fall
            // through to normal handling.
            if (selectionMode) {
                return false;
            }
            // selectionMode is set directly rather than through setSelectionMode, so no clear
            // happens; the pressed song is added and becomes selectedIndex.
            selectionMode = true;
            selectedIndex = (int) v.getTag() - 2;
            addSelection(songs.get(selectedIndex).title);
            notifyDataSetChanged();
            if (changeListener != null) {
                ((PlayListDetailFragment) changeListener).refreshAdapter();
            }
            // The outside listener is notified only after the adapter state has changed.
            if (externalLongClickListener != null) {
                externalLongClickListener.onLongClick(v);
            }
            return true;
        }
    };

    public View.OnLongClickListener externalLongClickListener;

    /**
     * tag is a song index, or negative for shuffle. A playlist with videos and no audio opens
     * PlayerActivity; otherwise it plays through PlaybackManager.
     */
    public final void playAt(int tag) {
        // The fragment's playListItems are passed to applyRecentInfo before playback starts.
        if (activity instanceof PlayListDetailFragment) {
            PlayListManager.getInstance().applyRecentInfo(((PlayListDetailFragment) activity).playListItems);
        }

        String listName;
        if (playlist.isFavorite()) {
            listName = activity.getString(R.string.my_favorite);
        } else {
            listName = playlist.name;
        }

        // Video-only playlists stop PlaybackManager and open PlayerActivity on one bean; a
        // negative tag picks a random index, so 4 songs and a random value of 0.7 give index 2.
        // Mixed playlists stop PlaybackManager and then continue below.
        if (playlist.audioCount == 0 && playlist.videoCount > 0) {
            PlaybackManager.getInstance().stop(activity.getContext(), true);
            // scanCounter is set to the playlist id on both playback paths.
            ScanState.scanCounter = playlist.id;
            VideoPlayListBean bean = songs.get(tag < 0 ? (int) (Math.random() * songs.size()) : tag);
            Intent intent = new Intent();
            intent.setClass(activity.getActivity(), PlayerActivity.class);
            intent.putExtra("path", bean.title);
            intent.putExtra("name", bean.path);
            intent.putExtra("dbBeanEx", bean.extraInfo);
            intent.putExtra("dbBeanId", bean.lastPosition);
            // seenTime is passed only when size is positive and at least 5000 below lastModified:
            // size 60000 with lastModified 120000 passes, and 118000 does not.
            if (bean.size > 0 && bean.size < bean.lastModified - 5 * 1000) {
                intent.putExtra("seenTime", bean.size);
            }
            intent.putExtra("playList", new ArrayList<>(songs));
            intent.putExtra("listName", listName);
            FileExplorerActivity.launchMedia(activity, intent, 0);
            return;
        } else if (playlist.videoCount > 0) {
            PlaybackManager.getInstance().stop(activity.getContext(), true);
        }

        ScanState.scanCounter = playlist.id;
        // Both calls get a copy of songs. A negative tag also writes the "sKrMspmkr" preference
        // and passes index -1.
        if (tag < 0) {
            PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putInt("sKrMspmkr", 1).apply();
            PlaybackManager.getInstance().play(activity.getActivity(), new ArrayList<>(songs), listName, -1);
        } else {
            PlaybackManager.getInstance().play(activity.getActivity(), new ArrayList<>(songs), listName, tag);
        }
    }

    /**
     * Header row: blurred background, icon, title, and desc shown only for mixed playlists.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView headerBg;
        public ImageView headerIcon;
        public TextView title;
        public View desc;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerBg = (ImageView) itemView.findViewById(R.id.header_bg);
            headerIcon = (ImageView) itemView.findViewById(R.id.header_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.desc);
        }
    }

    /**
     * Control bar: song count, add and shuffle buttons, and a select-all box used only in
     * selection mode.
     */
    public class ItemHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView count;
        public View addItem;
        public View shuffleZone;
        public AppCompatCheckBox selectAll;

        public ItemHeaderViewHolder(View itemView) {
            super(itemView);
            count = (TextView) itemView.findViewById(R.id.count);
            addItem = itemView.findViewById(R.id.add_item);
            shuffleZone = itemView.findViewById(R.id.shuffle_zone);
            selectAll = (AppCompatCheckBox) itemView.findViewById(R.id.select_all);
        }
    }

    /**
     * Song row: name, artist line, more button or checkbox, playing bar view, and the rate and
     * type badges.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView artist;
        public AppCompatImageView more;
        public AppCompatCheckBox checkbox;
        public BarView barView;
        public View rate, type;

        public SongViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.music_name);
            artist = (TextView) itemView.findViewById(R.id.artist);
            more = (AppCompatImageView) itemView.findViewById(R.id.more);
            checkbox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
            barView = (BarView) itemView.findViewById(R.id.barview);
            rate = itemView.findViewById(R.id.rate);
            type = itemView.findViewById(R.id.type);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Has no methods; implementations are only used after a cast to PlayListDetailFragment.
     */
    public interface PlaylistChangeListener {
    }

    public interface SelectionChangeListener {
    }
}
