/*
 * Hosts a two-tab music screen, a ViewPager with a songs tab (MusicFragment2) and a folders tab
 * (MusicFolderFragment), both created once in onCreate. Media lists come from MediaLibrary, either
 * its cached list or a scan whose MusicScanCallback pushes each result into both tabs, and
 * setRefreshing mirrors the scan state onto both tabs' swipe layouts. Inside FileExplorerActivity
 * the fragment joins the billing manager's listeners and becomes the back-press handler, and
 * onDestroyView undoes both along with its EventBus registration. A MusicDeleteEvent only sets
 * needsRescan, which the next onResume turns into a scan.
 */
package app.music;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.billing.PurchaseManager;
import app.billing.VipDialogs;
import app.core.AppContextWrapper;
import app.core.SingleFragmentActivity;
import app.event.MusicDeleteEvent;
import v7.LogFormatter;
import app.util.AnalyticsLogger;
import app.util.AppPreferences;
import app.util.DensityUtil;
import app.util.MediaLibrary;

import com.bridania.xdplayer.activities.EqualizerActivity;
import com.bridania.xdplayer.activities.FileExplorerActivity;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFragment extends BaseFragment implements SingleFragmentActivity.BackPressHandler {
    public ViewPager viewPager;
    /**
     * Set only through setRefreshing; scanMedia checks it so a second scan is not started while
     * one is marked running.
     */
    public boolean isRefreshing;
    public PurchaseManager.StateListener removeAdListener;
    public MusicFragment2 songsFragment;
    public MusicFolderFragment foldersFragment;

    /**
     * Random code made per purchase attempt; removeAdListener reacts only to results carrying this
     * code.
     */
    public int adRequestCode;
    public boolean needsRescan;//标志需不需要全文件扫描
    //Songs tab总是保持最新，而Folders需要手动更新
    public boolean needsTabRefresh;

    /**
     * Updates the flag and both tabs' spinners together; a tab's refreshLayout can still be null
     * before its view exists, so each is checked.
     */
    public void setRefreshing(boolean fresh) {
        isRefreshing = fresh;
        if (songsFragment != null && songsFragment.refreshLayout != null)
            songsFragment.refreshLayout.setRefreshing(fresh);
        if (foldersFragment != null && foldersFragment.refreshLayout != null)
            foldersFragment.refreshLayout.setRefreshing(fresh);
    }

    /**
     * Starts a scan only when none is marked running; MusicScanCallback.onReset is what sets the
     * refreshing state.
     */
    public void scanMedia() {
        if (!isRefreshing) {
            MediaLibrary.instance.startScan(new MusicScanCallback(this));
        }
    }

    /**
     * Handles five toolbar menu ids, each logging an analytics event, and returns true for them
     * and false for any other id.
     */
    public boolean handleMenuItem(int id) {
        switch (id) {
            case hdvideoplayer.videoplayer.xdplayer.R.id.equalizer:
                AnalyticsLogger.logEvent(FileExplorerActivity.pendingPath, "Equalizer");
                startActivity(new Intent(getActivity(), EqualizerActivity.class));
                return true;
            case hdvideoplayer.videoplayer.xdplayer.R.id.refresh:
                AnalyticsLogger.logEvent(FileExplorerActivity.pendingPath, "TopRefresh");
                scanMedia();
                return true;
            case hdvideoplayer.videoplayer.xdplayer.R.id.remove_ad:
                VipDialogs.showVipDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MusicFragment.this.isActive() &&
                                view.getId() == hdvideoplayer.videoplayer.xdplayer.R.id.btn_iab) {
                            AnalyticsLogger.logEvent(FileExplorerActivity.pendingPath, "VIPDialog/RemoveAd");
                            // A fresh code in 0..999999 ties this attempt to its result in
                            // removeAdListener.onResult; a later attempt replaces it, so results
                            // for earlier attempts are ignored.
                            adRequestCode = (int) (Math.random() * 1000000);
                            ((FileExplorerActivity) getActivity())
                                    .billingManager.launchPurchase(getActivity(), adRequestCode);
                        }
                    }
                }, false);
                AnalyticsLogger.logEvent(FileExplorerActivity.pendingPath, "RemoveAd");
                return true;
            case hdvideoplayer.videoplayer.xdplayer.R.id.search:
                AnalyticsLogger.logEvent(FileExplorerActivity.pendingPath, "Search");
                if (songsFragment != null) {
                    SongListFragment allSongsFragment = new SongListFragment();
                    // The search screen gets the songs tab's list object itself, not a copy.
                    allSongsFragment.mediaFiles2 = songsFragment.mediaFiles;
                    SingleFragmentActivity.addFragment(getActivity().getSupportFragmentManager(),
                            allSongsFragment, true);
                }
                return true;
            case hdvideoplayer.videoplayer.xdplayer.R.id.setting:
                AnalyticsLogger.logEvent(FileExplorerActivity.pendingPath, "Setting");
                SingleFragmentActivity.addFragment(getActivity().getSupportFragmentManager(),
                        new SettingFragment(), true);

                return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so onMusicDel receives events only
        // while the view exists.
        EventBus.getDefault().register(this);
        if (getActivity() instanceof FileExplorerActivity) {
            FileExplorerActivity explorerActivity = (FileExplorerActivity) getActivity();
            // Added to the activity's billing manager below and removed again in onDestroyView.
            removeAdListener = new PurchaseManager.StateListener() {
                @Override
                public void onResult(int requestCode, boolean result, int type) {
                    // Results with any other request code, including one from an earlier attempt,
                    // are ignored.
                    if (requestCode == adRequestCode &&
                            isActive()) {
                        if (result) {
                            AnalyticsLogger.logEvent(FileExplorerActivity.pendingPath, "RemoveAd/Success/");
                        } else {
                            VipDialogs.showRemoveAdFailedDialog(getActivity(),
                                    ((FileExplorerActivity) getActivity()).billingManager,
                                    false);
                            AnalyticsLogger.logEvent(FileExplorerActivity.pendingPath, "RemoveAd/Failed/");
                        }
                    }
                }

                @Override
                public void applyState(PurchaseManager.PurchaseState state) {
                    if (isActive()) {
                        if (songsFragment != null && songsFragment.isActive()) {
                            if (songsFragment.rootView != null &&
                                    !songsFragment.selectMode &&
                                    songsFragment.getActivity() != null) {
                                songsFragment.getActivity().invalidateOptionsMenu();
                            }
                            if (songsFragment.adView != null &&
                                    songsFragment.premiumState.adsRemoved) {
                                songsFragment.adView = null;
                                if (songsFragment.adapter != null)
                                    songsFragment.adapter.notifyDataSetChanged();
                            }
                        }
                        if (foldersFragment != null && foldersFragment.isActive()) {
                            if (foldersFragment.viewCreated && !foldersFragment.selectionMode
                                    && foldersFragment.getActivity() != null) {
                                foldersFragment.getActivity().invalidateOptionsMenu();
                            }
                            if (foldersFragment.adView != null && foldersFragment.userState.adsRemoved) {
                                foldersFragment.adView = null;
                                if (foldersFragment.folderAdapter != null)
                                    foldersFragment.folderAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            };
            explorerActivity.billingManager.listeners.add(removeAdListener);
        }
        return inflater.inflate(hdvideoplayer.videoplayer.xdplayer.R.layout.fragment_two_tab_base, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (getActivity() instanceof FileExplorerActivity) {
            FileExplorerActivity explorerActivity = (FileExplorerActivity) getActivity();
            explorerActivity.billingManager.listeners
                    .remove(removeAdListener);
            if (explorerActivity.backPressHandler == this) {
                explorerActivity.backPressHandler = null;
            }
        }
    }

    @Override
    public boolean consumeBackPress() {
        // Back presses go to the tab on screen: the folders tab when page 1 is current, otherwise
        // the songs tab, including when viewPager is null. If that tab is not a BackPressHandler,
        // which is also the case for null, the activity is finished instead.
        SingleFragmentActivity.BackPressHandler handler = (viewPager != null
                && viewPager.getCurrentItem() == 1) ? foldersFragment :
                songsFragment;
        if (handler instanceof SingleFragmentActivity.BackPressHandler) {
            return ((SingleFragmentActivity.BackPressHandler) handler).consumeBackPress();
        } else if (getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tabs are created once per fragment instance and reused by the pager adapter, so the
        // scan callback and menu code reach them through these fields.
        songsFragment = new MusicFragment2();
        foldersFragment = new MusicFolderFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((FileExplorerActivity) getActivity()).backPressHandler = this;
        ActionBar toolbar = ((FileExplorerActivity) getActivity()).getSupportActionBar();
        toolbar.setTitle(((FileExplorerActivity) getActivity())
                .billingManager.state.adsRemoved ?
                hdvideoplayer.videoplayer.xdplayer.R.string.premium : hdvideoplayer.videoplayer.xdplayer.R.string.music);
        viewPager = (ViewPager) view.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.pager);
        // getItem returns the fragments held in fields rather than new ones; positions other than
        // 0 and 1 give null, which a count of 2 keeps from being requested.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return MusicFragment.this.getString(position == 1 ? hdvideoplayer.videoplayer.xdplayer.R.string.folders
                        : hdvideoplayer.videoplayer.xdplayer.R.string.songs);
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return songsFragment;
                    case 1:
                        return foldersFragment;
                    default:
                        return null;
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // The folders tab is rebuilt from the songs tab's list the first time page 1 is
                // selected after needsTabRefresh is set, and the flag is then cleared.
                if (position == 1 && isActive() &&
                        needsTabRefresh) {
                    needsTabRefresh = false;
                    if (songsFragment != null && foldersFragment != null) {
                        foldersFragment.updateFolders(songsFragment.mediaFiles);
                    }
                }
            }
        });
        TabLayout tabLayout = (TabLayout) view.findViewById(hdvideoplayer.videoplayer.xdplayer.R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        // A scan runs when the library has no songs or the "need_rescan" preference is set. For a
        // rescan, the library's list and path set are emptied first so the scan starts from
        // nothing, and the preference is reset as soon as the scan starts. Otherwise both tabs get
        // the cached list directly.
        ArrayList<MediaFileInfo> songList = MediaLibrary.instance.getMediaList();
        boolean rescan = AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("need_rescan", false);
        if (songList == null || songList.size() == 0 || rescan) {
            if (rescan) {
                MediaLibrary library = MediaLibrary.instance;
                library.mediaList.clear();
                library.pathSet.clear();
            }
            MediaLibrary.instance.startScan(new MusicScanCallback(this));
            AppPreferences.getPreferences(AppContextWrapper.application).edit().putBoolean("need_rescan", false).apply();
        } else {
            if (isActive()) {
                if (songsFragment != null) {
                    songsFragment.setSongs(songList);
                }
                if (foldersFragment != null) {
                    foldersFragment.updateFolders(songList);
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before scanning, so a single delete event causes one scan on the
        // next resume.
        if (needsRescan) {
            needsRescan = false;
            scanMedia();
        }
        Activity activity = getActivity();
        if (activity instanceof FileExplorerActivity) {
            ((FileExplorerActivity) activity).setBottomTabsHidden(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogFormatter.logScreen("MusicFragment");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(DensityUtil.dpToPx(getActivity(), 4.0f));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicDel(MusicDeleteEvent event) {
        if (event.files != null) {
            needsRescan = true;
        }

    }
}
