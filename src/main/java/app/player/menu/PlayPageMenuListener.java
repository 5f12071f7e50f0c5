/*
 * Dispatches the top-level play-page menu by item id: 0 play options, 1 decoder, 2 audio track, 3
 * subtitle and 4 tools. Each case reads the fragment's current state and builds a popup menu,
 * dialog or popup window. It then wires that to listeners from this package, which later change
 * the fragment. Popup menus are stored in the fragment's popupMenu field and the subtitle window
 * in menuPopup. The decoder dialog and the audio window pass the earlier playing state and a
 * shared Boolean holder to their click and dismiss listeners.
 */
package app.player.menu;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.inplayer.widget.VideoPlayerFragment;

import app.subtitle.SubtitleTracks;
import app.player.ui.AbRepeatController;
import app.util.AnalyticsLogger;
import app.util.AppConstants;
import app.util.AppInfo;
import app.util.DensityUtil;
import app.util.DurationFormatter;
import app.util.MessageUtils;

import popup.PopupMenu;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class PlayPageMenuListener implements PopupMenu.ItemClickListener {
    public final VideoPlayerFragment widget;
    public final View view;

    @Override
    public void onItemClick(int position, int id) {
        if (widget.released) {
            return;
        }
        switch (id) {
            // play options
            case 0: {
                AnalyticsLogger.logEvent("PlayPage", "PlayOption");
                VideoPlayerFragment videoPlayerFragment = widget;
                View anchorView = view;
                // pauseControls(true) is called before the options popup opens, as it is for the
                // repeat-mode popup.
                videoPlayerFragment.pauseControls(true);
                // items and itemIds are parallel: position n shows items[n] and reports itemIds[n]
                // to the listeners.
                ArrayList<String> items = new ArrayList<>(4);
                ArrayList<Integer> itemIds = new ArrayList<>(4);
                items.add(videoPlayerFragment.activity.getString(R.string.equalizer));
                itemIds.add(Integer.valueOf(0));
                items.add(videoPlayerFragment.activity.getString(R.string.background_play));
                itemIds.add(Integer.valueOf(1));
                // Optional entries shift later positions; with the flag off and no playlist the
                // ids are 0, 1, 4, so A-B repeat sits at position 2.
                if (AppConstants.ENABLED_FLAG) {
                    items.add(videoPlayerFragment.activity.getString(R.string.pip_play));
                    itemIds.add(Integer.valueOf(2));
                }
                ArrayList<VideoPlayListBean> playList = videoPlayerFragment.playList;
                if (playList != null && !playList.isEmpty()) {
                    items.add(videoPlayerFragment.activity.getString(R.string.repeat_mode));
                    itemIds.add(Integer.valueOf(3));
                }
                items.add(videoPlayerFragment.activity.getString(R.string.ab_repeat));
                itemIds.add(Integer.valueOf(4));
                PopupMenu popupMenu = new PopupMenu(videoPlayerFragment.activity, items.toArray(new String[0]), AppInfo.toIntArray(itemIds), 1);
                videoPlayerFragment.popupMenu = popupMenu;
                boolean backgroundPlay = videoPlayerFragment.backgroundPlay;
                if (popupMenu.checkedItems == null) {
                    popupMenu.checkedItems = new SparseBooleanArray();
                }
                // Background play always sits at position 1, after the equalizer, so its mark is
                // set there from the fragment's flag.
                popupMenu.checkedItems.put(1, backgroundPlay);
                PopupMenu optionMenu = videoPlayerFragment.popupMenu;
                // A-B repeat is always the last entry
                int abRepeatIndex = itemIds.size() - 1;
                // The A-B mark is on only when a controller exists and reports a range.
                AbRepeatController abRepeatController = videoPlayerFragment.abRepeatController;
                boolean abRepeatOn = abRepeatController != null && abRepeatController.hasRange();
                if (optionMenu.checkedItems == null) {
                    optionMenu.checkedItems = new SparseBooleanArray();
                }
                optionMenu.checkedItems.put(abRepeatIndex, abRepeatOn);
                PopupMenu menu = videoPlayerFragment.popupMenu;
                // Plain clicks go to OptionMenuListener and check items to ABRepeatCheckListener.
                menu.itemClickListener = new OptionMenuListener(videoPlayerFragment, anchorView);
                menu.itemCheckListener = new ABRepeatCheckListener(videoPlayerFragment);
                menu.show(anchorView);
                break;
            }
            // decoder
            case 1: {
                VideoPlayerFragment videoPlayerFragment = widget;
                // The preselected row assumes decoder_items lists hardware second: 1 for hardware,
                // 0 otherwise, as the decoder setting stores it.
                videoPlayerFragment.decoderIndex = videoPlayerFragment.videoView.isHardwareDecoder() ? 1 : 0;
                AnalyticsLogger.logEvent("PlayPage", "Decoder");
                // The holder starts false. DecoderClickListener sets it when a row is chosen, and
                // DecoderDismissListener resumes the earlier playing state only if it is still
                // false.
                boolean mLastState = videoPlayerFragment.isPlaying();
                AppInfo.Holder<Boolean> mClosed = new AppInfo.Holder<Boolean>(false);
                AlertDialog.Builder _builder = new AlertDialog.Builder(videoPlayerFragment.activity);
                _builder.setTitle(R.string.decoder);
                _builder.setSingleChoiceItems(R.array.decoder_items, videoPlayerFragment.decoderIndex, new DecoderClickListener(videoPlayerFragment, mClosed));
                DecoderDismissListener _dialogDismissListener = new DecoderDismissListener(videoPlayerFragment, mClosed, mLastState);
                _builder.setOnDismissListener(_dialogDismissListener);
                _builder.show();
                break;
            }
            // audio track
            case 2: {
                AnalyticsLogger.logEvent("PlayPage", "Audio");
                final VideoPlayerFragment videoPlayerFragment = widget;
                // Row 0 is the None entry mapped to track index -1; each track whose type is 2
                // gets the next row, mapped to its index in the track array.
                ITrackInfo[] mTrackInfo = videoPlayerFragment.videoView.getTrackInfo();
                if (mTrackInfo != null) {
                    ArrayList<String> mAudioTrackList = new ArrayList<String>(mTrackInfo.length);
                    String _none = videoPlayerFragment.activity.getString(R.string.none);
                    mAudioTrackList.add(_none);
                    String trackLabel = videoPlayerFragment.activity.getString(R.string.audio_track);
                    TreeMap<Integer, Integer> mAudioTracks = new TreeMap<Integer, Integer>();
                    mAudioTracks.put(0, -1);
                    int mCurAudioIndex = 0;
                    // The selected index is compared against positions in the same track array
                    // scanned below.
                    int selectedAudioTrack = videoPlayerFragment.videoView.getSelectedTrackIndex(2);
                    int audio_count = 1;
                    // With a track array of another type, then type 2, then type 2, and index 2
                    // selected, rows are None to -1, label 1 to 1, label 2 to 2, and row 2 is
                    // preselected.
                    for (int i = 0, mTrackInfoLength = mTrackInfo.length; i < mTrackInfoLength; ++i) {
                        if (mTrackInfo[i].getTrackType() == 2) {
                            // A selected index that is not an audio track leaves the None row
                            // preselected.
                            if (selectedAudioTrack == i) {
                                mCurAudioIndex = audio_count;
                            }
                            mAudioTracks.put(audio_count, i);
                            mAudioTrackList.add(trackLabel + " " + audio_count);
                            ++audio_count;
                        }
                    }
                    // More than the None row means at least one audio track; otherwise, or without
                    // track info, a toast is shown instead.
                    if (mAudioTrackList.size() > 1) {
                        boolean mLastState = videoPlayerFragment.isPlaying();

                        // dontClose is true only with two or more audio tracks; this holder starts
                        // true, unlike the decoder dialog's.
                        boolean dontClose = (mAudioTrackList.size() > 2);
                        final AppInfo.Holder<Boolean> mClosed = new AppInfo.Holder<Boolean>(true);
                        View mAudioView = LayoutInflater.from(videoPlayerFragment.activity).inflate(R.layout.audio_selector, null);
                        ListView listView = mAudioView.findViewById(R.id.list);
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(videoPlayerFragment.activity, R.layout.audio_selector_item, mAudioTrackList);
                        listView.setAdapter(arrayAdapter);
                        // Mode 1 is ListView single choice, so one row carries the check.
                        listView.setChoiceMode(1);
                        listView.setItemChecked(mCurAudioIndex, true);

                        // 300 dp wide, wrap-content height (-2) and focusable; the adjust button
                        // dismisses this window before opening the delay adjuster.
                        final PopupWindow audioWindow = new PopupWindow(mAudioView, DensityUtil.dpToPx(videoPlayerFragment.activity, 300.0f), -2, true);

                        mAudioView.findViewById(R.id.adjust_audio).setOnClickListener(new AudioAdjustClickListener(videoPlayerFragment, audioWindow));

                        // TrackSelectListener receives the row-to-track map and both the row and
                        // the track that were current; the dismiss listener shares the holder and
                        // the earlier playing state.
                        listView.setOnItemClickListener(new TrackSelectListener(videoPlayerFragment, mCurAudioIndex, selectedAudioTrack, mAudioTracks, dontClose, mLastState, mClosed, audioWindow));
                        audioWindow.setOnDismissListener(new ResumeOnDismissListener(videoPlayerFragment, mClosed, mLastState));
                        audioWindow.setBackgroundDrawable(new ColorDrawable());
                        // Gravity 17 centres the window on the activity's decor view; returning
                        // here skips the empty-track toast.
                        audioWindow.showAtLocation(videoPlayerFragment.activity.getWindow().getDecorView(), 17, 0, 0);
                        return;
                    }
                }
                MessageUtils.showToast(R.string.audio_track_empty);
                break;
            }
            // subtitle
            case 3: {
                AnalyticsLogger.logEvent("PlayPage", "Subtitle");
                final VideoPlayerFragment videoPlayerFragment = widget;
                final View mAnchorView = view;
                // Without subtitleTracks no subtitle menu is shown.
                if (videoPlayerFragment.subtitleTracks == null) {
                    return;
                }
                // subtitleDelay describes the external subtitle: its path, whether it is enabled
                // and whether it is available; a null subtitleDelay leaves these null or false.
                String external_path = videoPlayerFragment.subtitleDelay == null ? null : videoPlayerFragment.subtitleDelay.getPath();
                final boolean hasSubtitle = videoPlayerFragment.subtitleDelay != null && videoPlayerFragment.subtitleDelay.isEnabled();
                boolean hasDelay = videoPlayerFragment.subtitleDelay != null && videoPlayerFragment.subtitleDelay.isAvailable();
                SubtitleMenuClickListener _listener = new SubtitleMenuClickListener(videoPlayerFragment);
                final SubtitleTracks subTrack = videoPlayerFragment.subtitleTracks;
                // Tracks are loaded before trackList and the selected label are read below.
                subTrack.loadTracks();
                LayoutInflater layoutInflater = LayoutInflater.from(mAnchorView.getContext());
                View view = layoutInflater.inflate(R.layout.dialog_subtitle_menu, null, false);
                PopupWindow popupWindow = new PopupWindow(view, DensityUtil.dpToPx(mAnchorView.getContext(), 300.0f), -2, true);
                TextView intentData = (TextView)view.findViewById(R.id.subtitle);
                TextView openSubtitleTextView = (TextView)view.findViewById(R.id.subtitle_open_from);
                TextView downloadSubtitleTextView = (TextView)view.findViewById(R.id.subtitle_download);
                TextView adjustSubtitleTextView = (TextView)view.findViewById(R.id.subtitle_adjust);
                TextView personalitySubtitleTextView = (TextView)view.findViewById(R.id.subtitle_personality);
                TextView subSelectedtextView = (TextView)view.findViewById(R.id.subtitle_select);
                // One listener serves all five rows and tells them apart by view id, which is why
                // the toggle row's id is rewritten below.
                subSelectedtextView.setOnClickListener(_listener);
                openSubtitleTextView.setOnClickListener(_listener);
                downloadSubtitleTextView.setOnClickListener(_listener);
                adjustSubtitleTextView.setOnClickListener(_listener);
                personalitySubtitleTextView.setOnClickListener(_listener);
                // The adjust row is shown only for an external file when subtitleDelay is not
                // available and no embedded track is enabled.
                if ((external_path != null) && (!hasDelay)) {
                    boolean hasDelayed = subTrack.isEnabled();
                    if (!hasDelayed) {
                        adjustSubtitleTextView.setVisibility(View.VISIBLE);
                    }
                }
                // tracks_size counts embedded tracks plus one for an external file; two embedded
                // tracks and an external one give 3.
                int tracks_size = 0;
                if (subTrack.trackList != null) {
                    tracks_size += subTrack.trackList.size();
                }
                if (external_path != null) {
                    ++tracks_size;
                }

                if (tracks_size > 0) {
                    // The label prefers the enabled embedded track's label, then the external file
                    // name when it is enabled, then None.
                    String subName;
                    if (subTrack.isEnabled()) {
                        subName = subTrack.selectedLabel;
                    } else {
                        subName = null;
                        if (hasSubtitle) {
                            subName = DurationFormatter.getFileName(external_path);
                        }
                    }
                    if (subName == null) {
                        subName = mAnchorView.getResources().getString(R.string.none);
                    }
                    intentData.setText(subName);
                    personalitySubtitleTextView.setVisibility(View.VISIBLE);
                    // With exactly one subtitle, the select row becomes an on/off toggle judged by
                    // that subtitle's own state; with more, it stays a chooser.
                    if (tracks_size == 1) {
                        if (external_path == null) {
                            subSelectedtextView.setVisibility(View.VISIBLE);
                            openSubtitleTextView.setVisibility(View.VISIBLE);
                            downloadSubtitleTextView.setVisibility(View.VISIBLE);
                            // For a single embedded track, any selected index counts as on, so the toggle
                            // offers turning it off.
                            if (subTrack.findSubtitleTrackIndex() >= 0) {
                                subSelectedtextView.setText(R.string.subtitle_turn_off);
                                subSelectedtextView.setId(R.id.subtitle_turn_off);
                            } else {
                                subSelectedtextView.setText(R.string.subtitle_turn_on);
                                subSelectedtextView.setId(R.id.subtitle_turn_on);
                            }
                        } else {
                            // For a lone external file the toggle follows
                            // subtitleDelay.isEnabled().
                            if (hasSubtitle) {
                                subSelectedtextView.setText(R.string.subtitle_turn_off);
                                subSelectedtextView.setId(R.id.subtitle_turn_off);
                            } else {
                                subSelectedtextView.setText(R.string.subtitle_turn_on);
                                subSelectedtextView.setId(R.id.subtitle_turn_on);
                            }
                            subSelectedtextView.setVisibility(View.VISIBLE);
                            openSubtitleTextView.setVisibility(View.VISIBLE);
                            downloadSubtitleTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subTrack.isEnabled();
                        subSelectedtextView.setVisibility(View.VISIBLE);
                        openSubtitleTextView.setVisibility(View.VISIBLE);
                        downloadSubtitleTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no subtitles only opening and downloading are offered, and the label
                    // reads None.
                    intentData.setText(R.string.none);
                    openSubtitleTextView.setVisibility(View.VISIBLE);
                    downloadSubtitleTextView.setVisibility(View.VISIBLE);
                }
                popupWindow.setBackgroundDrawable(new ColorDrawable());
                // The window is stored on the fragment, and an existing sync controller is hidden
                // once the menu is up.
                videoPlayerFragment.menuPopup = popupWindow;
                popupWindow.showAtLocation(videoPlayerFragment.activity.getWindow().getDecorView(), 17, 0, 0);
                if (videoPlayerFragment.subtitleSyncController != null) {
                    videoPlayerFragment.subtitleSyncController.hide();
                }
                break;
            }
            // tools
            case 4: {
                AnalyticsLogger.logEvent("PlayPage", "Tools");
                VideoPlayerFragment videoPlayerFragment = widget;
                View anchorView = view;
                // The ids here are the ones MenuItemClickListener switches on; positions shift
                // with the optional entries.
                ArrayList<String> items = new ArrayList<>(10);
                ArrayList<Integer> itemIds = new ArrayList<>(10);
                String path = videoPlayerFragment.currentPath;
                // Delete is offered only for paths starting with "/", and share only for
                // non-private videos whose file exists. A private video at "/a.mp4" gets Delete,
                // Properties, FAQ, Chromecast FAQ and Feedback.
                if (path != null && path.startsWith("/")) {
                    items.add(videoPlayerFragment.activity.getString(R.string.delete));
                    itemIds.add(Integer.valueOf(10));
                }
                items.add(videoPlayerFragment.activity.getString(R.string.properties));
                itemIds.add(Integer.valueOf(0));
                if (!videoPlayerFragment.isPrivateVideo() && videoPlayerFragment.currentPath != null && new File(videoPlayerFragment.currentPath).exists()) {
                    items.add(videoPlayerFragment.activity.getString(R.string.share));
                    itemIds.add(Integer.valueOf(1));
                }
                items.add(videoPlayerFragment.activity.getString(R.string.setting_faq));
                itemIds.add(Integer.valueOf(2));
                items.add("Chromecast " + videoPlayerFragment.activity.getString(R.string.setting_faq));
                itemIds.add(Integer.valueOf(3));
                items.add(videoPlayerFragment.activity.getString(R.string.feedback));
                itemIds.add(Integer.valueOf(4));
                PopupMenu popupMenu = new PopupMenu(videoPlayerFragment.activity, items.toArray(new String[items.size()]), AppInfo.toIntArray(itemIds), 1);
                videoPlayerFragment.popupMenu = popupMenu;
                popupMenu.itemClickListener = new MenuItemClickListener(videoPlayerFragment);
                popupMenu.show(anchorView);
                break;
            }
        }
    }

    public PlayPageMenuListener(VideoPlayerFragment videoPlayerFragment, View view) {
        this.widget = videoPlayerFragment;
        this.view = view;
    }
}
