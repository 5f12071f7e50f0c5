/*
 * Shows the folders found for video or music as a list in which each row can be switched between
 * two states, and writes every switch straight into the "scanList" preferences. onCreate reads the
 * isMusic argument, builds the adapter and a handler, and starts a ScanListLoader thread. The
 * loader posts its sorted rows back through the handler, which swaps them into items and stops the
 * refresh spinner; pull-to-refresh starts another loader the same way. The stored set, under
 * "blackList" for video or "audioList" for music, holds the lowercase names of rows whose hidden
 * field is false. When the view is destroyed after any switch, music sets the need_rescan
 * preference and video posts a PausePlaybackEvent.
 */
package app.music;

import org.greenrobot.eventbus.EventBus;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.AppContextWrapper;
import app.util.AppPreferences;
import app.util.ColorUtils;
import app.util.PausePlaybackEvent;
import app.util.ThemeManager;

import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.bridania.xdplayer.content.AppExecutors;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ScanListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    // Display names that replace the loaded folder paths
    public static final Map<String, String> folderAliases = new HashMap<>(3);
    /**
     * Created in onCreate, which runs before onCreateView attaches it, so the RecyclerView is
     * given a built adapter.
     */
    public HiddenListAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Rows on screen. They are null until the first loader result arrives, then replaced as a
     * whole on the handler's thread.
     */
    public List<ScanItem> items;
    /**
     * Bound to the looper of the thread running onCreate, so loader threads hand their results to
     * it instead of touching items or the adapter themselves.
     */
    public Handler handler;
    /**
     * True from onCreateView until onDestroyView; the handler notifies the adapter only while it
     * is set.
     */
    public boolean viewActive;
    public ActionBar actionBar;
    /**
     * Set by any row switch and reset for each new view; onDestroyView acts only when it is true.
     */
    public boolean hasChanges;
    public boolean darkTheme;
    public boolean isMusic;
    /**
     * Copy of the stored set taken by the first loader run. Later runs add it back, so names
     * switched during this fragment's life keep their rows even without a matching folder.
     */
    public Set<String> initialHidden = null;

    public class HiddenListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        /**
         * Toggle text colour for rows whose hidden field is true while darkTheme is false.
         */
        public int textColor = -13421773;
        public int accentColor;
        public int subTextColor;

        public HiddenListAdapter() {
            this.accentColor = ColorUtils.resolveColorAttr(ScanListFragment.this.getActivity(), R.attr.colorAccentLight);
            this.subTextColor = ScanListFragment.this.getResources().getColor(R.color.dark_theme_home_sub_text_color);
        }

        @Override
        public void onClick(View view) {
            String str;
            // The row position comes from the tag set in onBindViewHolder. It is range-checked
            // because items may have been replaced since the row was bound.
            if (ScanListFragment.this.isActive()) {
                Object tag = view.getTag();
                if (tag instanceof Integer) {
                    int intValue = ((Integer) tag).intValue();
                    List<ScanItem> list = ScanListFragment.this.items;
                    if (list != null && intValue >= 0 && intValue < list.size()) {
                        ScanItem item = ScanListFragment.this.items.get(intValue);
                        // Flip first, because the new value decides whether the name enters or
                        // leaves the stored set.
                        item.hidden = true ^ item.hidden;
                        // Now false: add the lowercase name to the stored set. The set from
                        // getStringSet is copied first, since Android forbids editing the instance
                        // it returns. Example: a row named "/Movies" switched off stores
                        // "/movies".
                        if (!item.hidden) {
                            boolean music = ScanListFragment.this.isMusic;
                            String name = item.name;
                            if (name != null) {
                                Set<String> storedSet = ScanListFragment.loadHiddenSet(music);
                                Set<String> updatedSet = storedSet == null ? new HashSet<>() : new HashSet<>(storedSet);
                                updatedSet.add(name.toLowerCase(Locale.ENGLISH));
                                SharedPreferences.Editor edit = AppContextWrapper.appContext
                                        .getSharedPreferences("scanList", 0).edit();
                                if (!music) {
                                    str = "blackList";
                                } else {
                                    str = "audioList";
                                }
                                edit.putStringSet(str, updatedSet).apply();
                            }
                        } else {
                            // Now true: remove the lowercase name. With no stored set there is
                            // nothing to remove, and no write happens.
                            boolean music = ScanListFragment.this.isMusic;
                            String name = item.name;
                            if (name != null) {
                                Set<String> storedSet = ScanListFragment.loadHiddenSet(music);
                                if (storedSet != null) {
                                    Set<String> updatedSet = new HashSet<>(storedSet);
                                    updatedSet.remove(name.toLowerCase(Locale.ENGLISH));
                                    AppContextWrapper.appContext.getSharedPreferences("scanList", 0).edit()
                                            .putStringSet(!music ? "blackList" : "audioList", updatedSet).apply();
                                }
                            }
                        }
                        // Rebinds only this row, so its label, colour and name styling follow the
                        // new state.
                        RecyclerView.Adapter currentAdapter = ScanListFragment.this.adapter;
                        if (currentAdapter != null) {
                            currentAdapter.notifyItemRangeChanged(intValue, 1);
                        }
                        // Marks the session so onDestroyView does its rescan or pause work.
                        ScanListFragment.this.hasChanges = true;
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            List<ScanItem> list = ScanListFragment.this.items;
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            // items is non-null here, since getItemCount reports zero rows while it is null.
            ScanItem scanItem = ScanListFragment.this.items.get(i);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.nameView.setText(scanItem.name);
            // A true hidden field shows the hide label in the plain colour and clears bit 16 of
            // the name's paint flags. False shows the show label in the accent colour and sets
            // that bit. The other flag bits are copied from the toggle's paint.
            if (scanItem.hidden) {
                itemViewHolder.toggleView.setText(R.string.hide);
                itemViewHolder.toggleView.setTextColor(ScanListFragment.this.darkTheme ? this.subTextColor : this.textColor);
                itemViewHolder.nameView.getPaint().setFlags(itemViewHolder.toggleView.getPaint().getFlags() & (~16));
            } else {
                itemViewHolder.toggleView.setText(R.string.show);
                itemViewHolder.toggleView.setTextColor(this.accentColor);
                itemViewHolder.nameView.getPaint().setFlags(itemViewHolder.toggleView.getPaint().getFlags() | 16);
            }
            // onClick reads this position tag back; the adapter itself is the one click listener
            // shared by all rows.
            itemViewHolder.toggleView.setTag(Integer.valueOf(i));
            itemViewHolder.toggleView.setOnClickListener(this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scan_list, viewGroup, false));
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView toggleView;

        public ItemViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.toggleView = (TextView) view.findViewById(R.id.hide);
        }
    }

    /**
     * Sorted through AppExecutors.compareNames on the name. The loader may replace the name with
     * an alias after the item is created.
     */
    public class ScanItem implements Comparable {
        public String name;
        public boolean hidden;

        public ScanItem(String str, boolean z) {
            this.name = str;
            this.hidden = z;
        }

        @Override
        public int compareTo(Object obj) {
            return AppExecutors.compareNames(this.name, ((ScanItem) obj).name);
        }
    }

    /**
     * Returns the stored set for music ("audioList") or video ("blackList"), or null when none was
     * ever written. Callers copy it before changing it.
     */
    public static Set<String> loadHiddenSet(boolean z) {
        String str;
        SharedPreferences prefs = AppContextWrapper.appContext.getSharedPreferences("scanList", 0);
        if (!z) {
            str = "blackList";
        } else {
            str = "audioList";
        }
        return prefs.getStringSet(str, null);
    }

    /**
     * Adds the lowercase form of each given name to the stored set and never removes any entry; a
     * null set writes nothing.
     */
    public static void saveHiddenSet(Set<String> set, boolean z) {
        if (set != null) {
            Set<String> loadHiddenSet = loadHiddenSet(z);
            Set<String> set2 = loadHiddenSet == null ? new HashSet<>() : new HashSet<>(loadHiddenSet);
            for (String str : set) {
                set2.add(str.toLowerCase(Locale.ENGLISH));
            }
            AppContextWrapper.appContext.getSharedPreferences("scanList", 0).edit()
                    .putStringSet(!z ? "blackList" : "audioList", set2).apply();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_list_refresh, viewGroup, false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        AppContextWrapper app = AppContextWrapper.instance;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(this.adapter);
        this.swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.SwipeRefreshLayout);
        this.swipeRefresh.setEnabled(true);
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeResources(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3);
        // Titles the host activity's action bar and shows its back arrow, which
        // onOptionsItemSelected turns into a back press.
        this.actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setDisplayShowHomeEnabled(true);
        this.actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        this.actionBar.setSubtitle(null);
        this.actionBar.setTitle(R.string.manage_scan_list);
        // Needed for this fragment to receive onOptionsItemSelected, even though
        // onCreateOptionsMenu adds nothing.
        setHasOptionsMenu(true);
        // Each new view starts with no recorded switches.
        this.hasChanges = false;
        this.viewActive = true;
        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            // Without arguments isMusic stays false, so the video list is used.
            this.isMusic = bundle2.getBoolean("isMusic");
        }
        this.handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Results that arrive after the fragment stops being active are dropped, and a
                // message without a list changes nothing.
                if (!ScanListFragment.this.isActive()) {
                    return;
                }
                super.handleMessage(message);
                Object obj = message.obj;
                if (obj != null) {
                    ScanListFragment.this.items = (List) obj;
                    // The view may already be gone. items is still replaced, and the next
                    // onCreateView binds it.
                    if (ScanListFragment.this.viewActive) {
                        ScanListFragment.this.adapter.notifyDataSetChanged();
                    }
                    SwipeRefreshLayout swipeRefreshLayout = ScanListFragment.this.swipeRefresh;
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        };
        this.darkTheme = ThemeManager.isCustomTheme();
        this.adapter = new HiddenListAdapter();
        // Loads only when no rows exist yet; otherwise the existing list is kept.
        if (this.items == null) {
            // The alias map is copied, so the loader thread reads a fixed snapshot.
            HashMap hashMap = new HashMap<>(folderAliases);
            new Thread(new ScanListLoader(this, hashMap)).start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running refresh animation when the fragment leaves the screen.
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            this.swipeRefresh.destroyDrawingCache();
            this.swipeRefresh.clearAnimation();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (!isActive()) {
            return false;
        }
        // The home arrow acts as back unless the fragment is paused. False is always returned, so
        // other handlers still see the event.
        if (menuItem.getItemId() == android.R.id.home && !paused) {
            getActivity().onBackPressed();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Cleared before anything else, so a loader result arriving later no longer notifies the
        // adapter of a view being torn down.
        this.viewActive = false;
        super.onDestroyView();
        if (!this.hasChanges) {
            return;
        }
        // Music asks for a library rescan through a preference flag; video posts a pause event on
        // the default EventBus.
        if (this.isMusic) {
            AppPreferences.getPreferences(AppContextWrapper.appContext).edit().putBoolean("need_rescan", true).apply();
        } else {
            EventBus.getDefault().post(new PausePlaybackEvent());
        }
    }

    @Override
    public void onResume() {
        // pendingPath is set before super.onResume() runs.
        FileExplorerActivity.pendingPath = "HideList";
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    }

    @Override
    public void onRefresh() {
        // Each pull starts a fresh loader. If several run at once, the result delivered last
        // replaces the list.
        HashMap hashMap = new HashMap<>(folderAliases);
        new Thread(new ScanListLoader(this, hashMap)).start();
    }
}
