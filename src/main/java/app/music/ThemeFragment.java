/*
 * Theme picker screen: a two-column grid of themes where a tap selects a free theme or, for a
 * premium one, opens an unlock dialog, and the Save menu item applies the choice. onCreate builds
 * the themes list and the starting selectedIndex, optionally with ThemeManager.systemTheme at
 * position 0, and creates the adapter that onCreateView attaches. The UnlockDialog presenter is
 * built once in onActivityCreated from the FileExplorerActivity billing manager and registered
 * with its PurchaseManager; onPause, onResume and onDestroyView pass the lifecycle on to it and
 * its rewarded video manager. Unlock results come back through applyTheme, which moves the
 * selection.
 */
package app.music;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import rewarded.RewardedAd;
import app.ads2.RewardedVideoManager;
import app.billing.DismissClickListener;
import app.billing.PurchaseManager;
import app.billing.UnlockDialogClickListener;
import app.core.AppContextWrapper;
import app.util.AnalyticsLogger;
import app.util.DensityUtil;
import app.util.GridSpacingDecoration;
import app.util.PrefsHelper;
import app.util.ThemeItem;
import app.util.ThemeManager;
import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.mopub.common.MoPub;
import hdvideoplayer.videoplayer.xdplayer.R;
import unlock.UnlockClickListener;
import unlock.UnlockDialog;
import v7.LogFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThemeFragment extends BaseFragment implements UnlockDialog.UnlockCallback<Integer> {
    /**
     * A position in the themes list, not a ThemeManager index: with the follow-system entry
     * present it is one above the theme index, and 0 then means follow system.
     */
    public int selectedIndex;
    public ThemeAdapter adapter;
    public List<ThemeItem> themes;
    /**
     * Created in onActivityCreated; onPause, onResume, onDestroyView and the adapter all read it,
     * so they rely on that having run first.
     */
    public UnlockDialog<Integer> presenter;

    /**
     * Holder used by both row layouts; themeButton can be absent from a layout, which
     * bindSelection checks before touching it.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public final View themeButton;
        public final View playButton;
        public final View selectedIcon;
        public final View selectedBackground;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            themeButton = itemView.findViewById(R.id.btn_theme);
            playButton = itemView.findViewById(R.id.btn_theme_play);
            selectedBackground = itemView.findViewById(R.id.theme_selected_bg);
            selectedIcon = itemView.findViewById(R.id.theme_selected);
        }
    }

    public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        /**
         * Row height in pixels, computed once from the screen width and given to rows whose layout
         * height is not positive.
         */
        public int itemHeight;

        public ThemeAdapter() {
            // Two columns separated by three 24dp gaps; thumbnails keep a 404:463 ratio
            int viewWidth = (DensityUtil.getScreenWidth(getContext())
                    - DensityUtil.dpToPx(getContext(), 24.0F)
                    - DensityUtil.dpToPx(getContext(), 24.0F)
                    - DensityUtil.dpToPx(getContext(), 24.0F)) / 2;
            // For example, a 1080 px screen at 3x density leaves (1080 - 3 * 72) / 2 = 432 px per
            // column, so rows are 432 * 463 / 404 = 495 px high after integer division.
            itemHeight = viewWidth * 463 / 404;
        }

        /**
         * The selected row hides the theme button and shows the check icon and background; other
         * rows show the theme button, plus the play button only for a premium theme while ads are
         * not removed. The position is stored as the tag onClick reads.
         */
        public final void bindSelection(int position, ThemeItem theme, ThemeViewHolder viewHolder) {
            if (position == selectedIndex) {
                if (viewHolder.themeButton != null) viewHolder.themeButton.setVisibility(View.GONE);
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.selectedBackground.setVisibility(View.VISIBLE);
            } else {
                if (viewHolder.themeButton != null) {
                    viewHolder.themeButton.setVisibility(View.VISIBLE);
                    viewHolder.playButton.setVisibility(presenter.listener.adsRemoved || !theme.premium ? View.GONE : View.VISIBLE);
                }
                viewHolder.selectedIcon.setVisibility(View.GONE);
                viewHolder.selectedBackground.setVisibility(View.GONE);
            }
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag is the adapter position set in bindSelection; tapping the row that is
            // already selected does nothing.
            if (isActive() && v.getTag() instanceof Integer) {
                int index = (int) v.getTag();
                if (selectedIndex == index) return;
                ThemeItem theme = themes.get(index);
                // Free themes, or any theme once ads are removed, are selected at once: old and
                // new positions are notified with a TRUE payload so only their selection state
                // rebinds.
                if (presenter.listener.adsRemoved || !theme.premium) {
                    notifyItemChanged(selectedIndex, true);
                    notifyItemChanged(index, true);
                    selectedIndex = index;

                } else {
                    // Premium theme while ads are not removed: the index is kept as
                    // presenter.pendingItem so a later unlock can apply it, and nothing happens if
                    // the presenter's activity is gone or finishing.
                    Integer item = index;
                    Activity activity = presenter.activity;
                    if (activity != null && !activity.isFinishing()) {
                        presenter.pendingItem = item;
                        if (presenter.listener.adsRemoved) {
                            presenter.callback.applyTheme(item, false);
                        } else {
                            AnalyticsLogger.logEvent(presenter.source, "UnlockDialog/Show");
                            Activity dialogActivity = presenter.activity;
                            UnlockClickListener unlockListener = new UnlockClickListener(presenter);
                            String source = presenter.source;
                            // The unlock dialog's three buttons, unlock all, watch ad and close,
                            // share one UnlockDialogClickListener, which also holds the dialog.
                            AlertDialog dialog = new AlertDialog.Builder(dialogActivity, R.style.AlertDialogLight)
                                    .setView(R.layout.dialog_unlock_for_free)
                                    .show();
                            UnlockDialogClickListener clickListener =
                                    new UnlockDialogClickListener(dialogActivity, source, unlockListener, dialog);
                            TextView unlockAllButton = (TextView) dialog.findViewById(R.id.btn_unlock_all);
                            SpannableString text = new SpannableString(dialogActivity.getString(R.string.unlock_all_themes));
                            text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                            unlockAllButton.setText(text);
                            unlockAllButton.setOnClickListener(clickListener);
                            dialog.findViewById(R.id.btn_watch_ad).setOnClickListener(clickListener);
                            dialog.findViewById(R.id.close).setOnClickListener(clickListener);
                        }
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 is the follow-system entry with its own layout; every other row uses the
            // image layout with a thumbnail.
            if (viewType == 1) {
                Log.e("item_theme", "aaa");
                return new ThemeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_theme_follow_system, parent, false));
            } else {
                Log.e("item_theme", "bbb");
                return new ThemeImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_theme, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThemeItem theme = themes.get(position);
            ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
            ViewGroup.LayoutParams p = viewHolder.itemView.getLayoutParams();
            // MATCH_PARENT and WRAP_CONTENT are negative, so both are replaced by itemHeight,
            // while a fixed positive height from the layout is kept.
            if (p.height <= 0) p.height = itemHeight;
            if (viewHolder instanceof ThemeImageViewHolder) {
                Log.e("item_theme", "ccccc");
                // Only the image layout loads a thumbnail, the theme's thumbRes.
                Glide.with(getContext()).load(theme.thumbRes).into(((ThemeImageViewHolder) viewHolder).thumbView);
            }
            bindSelection(position, theme, viewHolder);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // A TRUE payload only refreshes the selection state
            if (payloads != null && !payloads.isEmpty() && Boolean.TRUE.equals(payloads.get(0))) {
                bindSelection(position, themes.get(position), (ThemeViewHolder) holder);
            } else {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return themes.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the follow-system entry only when ThemeManager.useSystemDefault is
            // set, which matches how onCreate built the list.
            return position == 0 && ThemeManager.useSystemDefault ? 1 : 0;
        }
    }

    public class ThemeImageViewHolder extends ThemeViewHolder {
        public final ImageView thumbView;

        public ThemeImageViewHolder(View itemView) {
            super(itemView);
            Log.e("item_theme", "dddddd");
            thumbView = itemView.findViewById(R.id.theme_thumb);
        }
    }


    @Override
    public void applyTheme(Integer theme, boolean reward) {
        // Takes a themes position from the unlock flow; a null item or an inactive fragment is
        // ignored.
        if (!isActive() || theme == null) return;
        String from;
        // With reward false the theme is unlocked outright: it is marked free in memory and 1 is
        // stored under its key in the ThemeSP preferences. With reward true only a success dialog
        // is shown and nothing is stored.
        if (!reward) {
            from = "Unlock/Lucky";
            ThemeItem themeItem = themes.get(theme);
            themeItem.premium = false;
            AppContextWrapper.appContext.getSharedPreferences("ThemeSP", 0)
                    .edit().putInt(themeItem.key, 1)
                    .apply();
        } else {
            from = "Unlock/Success";
            AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogLight)
                    .setView(R.layout.dialog_unlock_lucky)
                    .show();
            dialog.findViewById(R.id.close).setOnClickListener(new DismissClickListener(dialog));
        }
        AnalyticsLogger.logEvent("ThemePage", from);
        ThemeAdapter adapter = this.adapter;
        // On both paths the selection moves to the unlocked theme, and the old and new positions
        // get a TRUE payload so only their selection views rebind.
        int oldPosition = selectedIndex;
        selectedIndex = theme;
        adapter.notifyItemChanged(oldPosition, true);
        adapter.notifyItemChanged(theme, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built only once, so a view recreated from the back stack keeps the same presenter; the
        // host must be FileExplorerActivity for its billing manager.
        if (presenter == null) {
            presenter = new UnlockDialog<>(getActivity(), this, "ThemePage", ((FileExplorerActivity) getActivity()).billingManager);
            presenter.purchaseManager.queryPurchases();
            PurchaseManager purchaseManager = presenter.purchaseManager;
            // Registers the presenter for purchase updates and copies the manager's state into
            // presenter.listener, whose adsRemoved flag decides which themes count as free.
            purchaseManager.listeners.add(presenter);
            presenter.listener = purchaseManager.state;
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes what onActivityCreated and the presenter set up: the purchase listener, the
        // rewarded video callback, any task still posted to the main handler, and the activity
        // reference. The presenter object itself is kept for the next view.
        super.onDestroyView();
        UnlockDialog<Integer> presenter = this.presenter;
        presenter.purchaseManager.listeners.remove(presenter);
        RewardedVideoManager videoManager = presenter.rewardedVideoManager;
        // Cleared only when the callback is this presenter, so a callback registered by another
        // screen is left in place.
        if (videoManager != null && presenter == videoManager.callback) {
            videoManager.callback = null;
        }
        Runnable pendingTask = presenter.pendingTask;
        if (pendingTask != null) {
            AppContextWrapper.mainHandler.removeCallbacks(pendingTask);
            presenter.pendingTask = null;
        }
        presenter.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_refresh, container, false);
        SwipeRefreshLayout refreshLayout = root.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setEnabled(false);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        root.setBackgroundColor(Color.WHITE);
        // The adapter and selectedIndex come from onCreate, so a recreated view shows the same
        // selection.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(AppContextWrapper.appContext, 2));
        // Uses the same 24dp gap that the adapter subtracts when sizing rows, across 2 columns.
        recyclerView.addItemDecoration(new GridSpacingDecoration(DensityUtil.dpToPx(getContext(), 24.0F), 2, false, true));
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setSubtitle(null);
        actionBar.setTitle(R.string.theme);
        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!isActive()) return false;
        switch (item.getItemId()) {
            case R.id.save:
                // The key is read before selectedIndex is turned back into a theme index below.
                String from = "Save/" + themes.get(selectedIndex).key;
                AnalyticsLogger.logEvent("ThemePage", from);
                Log.e("ThemePage_", from);
                boolean changed = false;
                // With the follow-system entry shown, list positions are one ahead of theme indices
                if (ThemeManager.useSystemDefault && selectedIndex == 0) {
                    // Choosing follow system removes the stored theme key and sets
                    // ThemeManager.currentTheme to -2; nothing changes if auto theme is already
                    // on.
                    if (!ThemeManager.isAutoTheme()) {
                        PrefsHelper.remove("T4QHZvAU");
                        ThemeManager.currentTheme = -2;
                        changed = true;
                    }
                } else {
                    // Turns the list position into a theme index, e.g. position 3 becomes theme 2;
                    // selectedIndex keeps the converted value.
                    if (ThemeManager.useSystemDefault) {
                        selectedIndex--;
                    }
                    // The theme is written when it differs from the current one or when auto theme
                    // was on, so leaving auto mode for the same theme still counts as a change.
                    if (selectedIndex != ThemeManager.getCurrentTheme() || ThemeManager.isAutoTheme()) {
                        ThemeManager.setTheme(selectedIndex);
                        changed = true;
                    }
                }

                Activity activity = getActivity();
                // A change finishes the activity and starts a new instance of the same class, with
                // SettingFragment.sVisible set first; with no change it just goes back.
                if (changed) {
                    activity.finish();
                    Intent startMain = new Intent(activity, getActivity().getClass());
                    SettingFragment.sVisible = true;
                    startActivity(startMain);
                } else {
                    activity.onBackPressed();
                }
                return true;
            case android.R.id.home:
                // Back is skipped while paused, that is after onSaveInstanceState or onStop.
                if (!paused) getActivity().onBackPressed();
                return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears presenter.resumed and pauses the ad SDK and any loaded rewarded ad, but only
        // while the presenter still holds an activity; onResume does the reverse.
        presenter.resumed = false;
        RewardedVideoManager videoManager = presenter.rewardedVideoManager;
        if (videoManager != null) {
            Activity activity = presenter.activity;
            if (activity != null) {
                MoPub.onPause(activity);
                RewardedAd rewardedAd = videoManager.rewardedAd;
                if (rewardedAd != null) {
                    rewardedAd.onPause(activity);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Hides the bottom tabs of FileExplorerActivity before super.onResume runs.
        if (getActivity() instanceof FileExplorerActivity)
            ((FileExplorerActivity) getActivity()).setBottomTabsHidden(true);
        FileExplorerActivity.pendingPath = "ThemePage";
        super.onResume();
        presenter.resumed = true;
        RewardedVideoManager videoManager = presenter.rewardedVideoManager;
        if (videoManager != null) {
            Activity activity = presenter.activity;
            if (activity != null) {
                MoPub.onResume(activity);
                RewardedAd rewardedAd = videoManager.rewardedAd;
                if (rewardedAd != null) {
                    rewardedAd.onResume(activity);
                }
            }
        }
        // An unlock the presenter left pending is applied here with reward false, which stores the
        // theme as unlocked; the flag is cleared first so it runs once.
        if (presenter.unlockPending) {
            presenter.unlockPending = false;
            presenter.callback.applyTheme(presenter.pendingItem, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, with useSystemDefault and current theme 2, selectedIndex becomes 3; when
        // auto theme is on it is forced to 0 either way.
        selectedIndex = ThemeManager.getCurrentTheme();

        if (ThemeManager.useSystemDefault) {
            // Capacity is one more than ThemeManager.themes to hold the system entry at the front;
            // otherwise the list is a fixed-size view over the array.
            themes = new ArrayList<>(ThemeManager.themes.length + 1);
            themes.add(ThemeManager.systemTheme);
            themes.addAll(Arrays.asList(ThemeManager.themes));
            selectedIndex++;
        } else {
            themes = Arrays.asList(ThemeManager.themes);
        }

        if (ThemeManager.isAutoTheme()) {
            selectedIndex = 0;
        }
        this.adapter = new ThemeAdapter();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already present so the menu holds only what menu_save adds.
        if (menu != null) menu.clear();
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogFormatter.logScreen("ThemePage");
    }
}
