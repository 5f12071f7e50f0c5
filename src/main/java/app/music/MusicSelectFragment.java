/*
 * Lets the user tick media items to add, from a video tab or an audio tab chosen by the "videoTab"
 * argument, and writes each tick straight into the hosting MusicSelectActivity's selectedItems
 * set, which this fragment and the activity share. Once the view exists, the list is built from
 * scanned folders or from the media library, leaving out items the activity already lists in
 * selectedPaths. A search query narrows visibleItems, which the adapter reads on every bind. Row
 * checkboxes, the select-all checkbox and checkedCount are kept in step, and a box's listener is
 * detached whenever code sets it, so no handler runs twice.
 */
package app.music;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.MediaFileUtils;
import app.util.MediaLibrary;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.activities.MusicSelectActivity;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.MediaFolder;
import com.bridania.xdplayer.content.ScanState;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MusicSelectFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public RecyclerView recyclerView;
    public SongAdapter adapter;
    /**
     * Starts empty so getItemCount and the search code work before any data arrives; later it
     * points either at allItems itself or at a filtered copy.
     */
    public List<VideoPlayListBean> visibleItems = Collections.emptyList();
    public ArrayList<VideoPlayListBean> allItems;
    public boolean isVideoTab;
    public String searchQuery;

    public View selectAllLayout;
    public CheckBox selectAllCheckBox;
    /**
     * Same set object as the activity's selectedItems, assigned in onViewCreated; it may also hold
     * items ticked outside this fragment.
     */
    public LinkedHashSet<VideoPlayListBean> checkedItems;
    /**
     * Number of ticks made in this fragment, counted apart from checkedItems.size(); the
     * select-all box is compared against this count, not against the set.
     */
    public int checkedCount;

    /**
     * Needs onViewCreated to have run first, since selectAllLayout and selectAllCheckBox are used
     * without null checks. Repeating the current query does nothing.
     */
    public void applySearchQuery(String queryTxt) {
        if (TextUtils.equals(searchQuery, queryTxt)) {
            return;
        }

        searchQuery = queryTxt;

        // An empty or null query restores the full list and shows the select-all row. Any other
        // text keeps the items whose path contains it, ignoring case, so "rock" matches
        // "/Music/Rock/a.mp3", and hides the select-all row.
        if (TextUtils.isEmpty(queryTxt)) {
            if (visibleItems != allItems) {
                visibleItems = allItems == null ? Collections.<VideoPlayListBean>emptyList() : allItems;
            }

            selectAllLayout.setVisibility(View.VISIBLE);
        } else {
            ArrayList<VideoPlayListBean> songs = new ArrayList<>();
            if (allItems != null) {
                for (VideoPlayListBean item : allItems) {
                    if (item.path.toLowerCase().contains(queryTxt.toLowerCase())) {
                        songs.add(item);
                    }
                }
            }
            visibleItems = songs;
            selectAllLayout.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Resyncs the select-all box with the new list size without firing its handler, which
        // would otherwise tick or untick every visible item. Example: 5 items are ticked, the
        // filter leaves 8 visible and the box is on, so it is turned off silently.
        if (selectAllCheckBox.isChecked() && checkedCount < visibleItems.size()) {
            selectAllCheckBox.setOnCheckedChangeListener(null);
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setOnCheckedChangeListener(this);
        } else if (!selectAllCheckBox.isChecked() && visibleItems.size() > 0 && checkedCount >= visibleItems.size()) {
            selectAllCheckBox.setOnCheckedChangeListener(null);
            selectAllCheckBox.setChecked(true);
            selectAllCheckBox.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_select, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Missing arguments mean the audio tab.
        isVideoTab = arguments != null && arguments.getBoolean("videoTab");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assumes the host is MusicSelectActivity; any other activity makes this cast throw.
        MusicSelectActivity activity = (MusicSelectActivity) getActivity();
        checkedItems = activity.selectedItems;

        // The adapter is created now but only attached once items are loaded, so the list stays
        // empty until then.
        adapter = new SongAdapter(this.getActivity(), null);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        selectAllCheckBox = view.findViewById(R.id.select_all_checkbox);
        selectAllCheckBox.setOnCheckedChangeListener(this);
        selectAllLayout = view.findViewById(R.id.select_all);
        selectAllLayout.setOnClickListener(this);

        if (isVideoTab) {
            MediaFolder folder = null;
            // In the video tab the list comes from the first scanned folder flagged hidden; with
            // no scan result or no such folder, nothing is attached.
            List<MediaFolder> folders = ScanState.folders;
            if (folders == null) {
                return;
            }

            for (MediaFolder temp : folders) {
                if (temp.hidden) {
                    folder = temp;
                    break;
                }
            }

            if (folder != null) {
                List<MediaFileInfo> videoList = folder.files;
                Set<String> selectedPaths = ((MusicSelectActivity) getActivity()).selectedPaths;
                if (selectedPaths != null) {
                    int receivedItemCount = videoList.size();
                    allItems = new ArrayList<>(receivedItemCount);
                    for (MediaFileInfo item : videoList) {
                        // Files whose path is already in the activity's selectedPaths are left
                        // out.
                        if (!selectedPaths.contains(item.path)) {
                            allItems.add(MediaFileUtils.toPlayListBean(item));
                        }
                    }
                } else {
                    int receivedItemCount = folder.files.size();
                    allItems = new ArrayList<>(receivedItemCount);
                    for (MediaFileInfo item : videoList) {
                        allItems.add(MediaFileUtils.toPlayListBean(item));
                    }
                }

                visibleItems = allItems;
                recyclerView.setAdapter(adapter);
            }
        } else {
            // The audio tab uses the library's cached list and only starts a scan when that list
            // is missing or empty; FolderScanCallback receives the result.
            ArrayList<MediaFileInfo> mediaList = MediaLibrary.instance.getMediaList();
            if (mediaList == null || mediaList.size() == 0) {
                MediaLibrary.instance.startScan(new FolderScanCallback(this));
            } else {
                showMediaList(mediaList);
            }
        }
    }

    /**
     * Ignores calls once the fragment is no longer active or when there are no songs, leaving any
     * earlier list in place.
     */
    public void showMediaList(ArrayList<MediaFileInfo> songs) {
        if (!isActive() || songs == null || songs.size() == 0) {
            return;
        }
        ArrayList<VideoPlayListBean> mediaList = MediaFileUtils.toPlayListBeans(songs);
        Set<String> selectedPaths = ((MusicSelectActivity) getActivity()).selectedPaths;
        if (selectedPaths != null) {
            allItems = new ArrayList<>(mediaList.size());
            for (VideoPlayListBean item : mediaList) {
                // Here exclusion compares each item's title, not its path, against selectedPaths.
                if (!selectedPaths.contains(item.title)) {
                    allItems.add(item);
                }
            }
        } else {
            allItems = new ArrayList<>(mediaList);
        }

        visibleItems = allItems;
        recyclerView.setAdapter(adapter);
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;
        public final CheckBox checkBox;

        public SongViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
            checkBox = view.findViewById(R.id.music_check);

            // Video rows have no subtitle, so the title is centred vertically instead; this cast
            // needs the title's parent to be a RelativeLayout.
            if (isVideoTab) {
                subtitle.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) title.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            }
        }
    }

    public class SongAdapter extends RecyclerView.Adapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        public LayoutInflater inflater;

        public SongAdapter(Context context, FolderScanCallback callback) {
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SongViewHolder(inflater.inflate(R.layout.music_select_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SongViewHolder viewHolder = (SongViewHolder) holder;
            VideoPlayListBean item = visibleItems.get(position);
            viewHolder.title.setText(item.path);
            if (!isVideoTab) {
                viewHolder.subtitle.setText(item.subtitlePath);
            }
            // The listener is removed while the recycled checkbox is set from checkedItems;
            // otherwise rebinding would count a tick or untick as a user change.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setChecked(checkedItems.contains(item));
            viewHolder.checkBox.setOnCheckedChangeListener(this);
            // The checkbox carries its item for onCheckedChanged, and the row carries the
            // checkbox, so tapping anywhere on the row toggles it through onClick.
            viewHolder.checkBox.setTag(item);
            viewHolder.itemView.setTag(viewHolder.checkBox);
            viewHolder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return visibleItems.size();
        }

        @Override
        public void onClick(View view) {
            CheckBox checkBox = (CheckBox) view.getTag();
            checkBox.toggle();
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            VideoPlayListBean item = (VideoPlayListBean) compoundButton.getTag();
            // Boxes that were never bound have no tag and are ignored.
            if (item == null) {
                return;
            }

            if (isChecked) {
                checkedCount++;
                checkedItems.add(item);
            } else {
                checkedCount--;
                checkedItems.remove(item);
            }

            // Keeps the select-all box in step without firing it. Example: 3 items are visible and
            // checkedCount is 2; ticking the third makes 3 >= 3, so select-all turns on silently,
            // while unticking any item drops the count below 3 and turns it off.
            if (!isChecked && selectAllCheckBox.isChecked() && checkedCount < visibleItems.size()) {
                selectAllCheckBox.setOnCheckedChangeListener(null);
                selectAllCheckBox.setChecked(false);
                selectAllCheckBox.setOnCheckedChangeListener(MusicSelectFragment.this);
            } else if (isChecked && !selectAllCheckBox.isChecked() && checkedCount >= visibleItems.size()) {
                selectAllCheckBox.setOnCheckedChangeListener(null);
                selectAllCheckBox.setChecked(true);
                selectAllCheckBox.setOnCheckedChangeListener(MusicSelectFragment.this);
            }
            // The activity refreshes its title from the shared selection after every change.
            MusicSelectActivity activity = (MusicSelectActivity) getActivity();
            activity.updateTitle();
        }
    }

    /**
     * Select-all handler: adds or removes every visible item and moves checkedCount only by the
     * change in set size, so items already present are not counted twice. Example: the set holds 3
     * items, 2 of them among 5 visible; adding all gives size 6, so checkedCount grows by 3.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        final int oldCount = checkedItems.size();
        if (isChecked) {
            checkedItems.addAll(visibleItems);
            checkedCount += checkedItems.size() - oldCount;
        } else {
            checkedItems.removeAll(visibleItems);
            checkedCount -= (oldCount - checkedItems.size());
        }
        // Rebinding redraws each row's checkbox from checkedItems; the bind detaches row listeners
        // first, so the row handler does not run for these changes.
        adapter.notifyDataSetChanged();

        MusicSelectActivity activity = (MusicSelectActivity) getActivity();
        activity.updateTitle();
    }

    /**
     * Tapping the select-all row toggles the checkbox, which then runs onCheckedChanged above.
     */
    @Override
    public void onClick(View view) {
        selectAllCheckBox.toggle();
    }
}
