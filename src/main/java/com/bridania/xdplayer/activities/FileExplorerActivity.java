/*
 * Hosts the main browsing screen. onCreate registers a media-store observer, a purchase manager
 * and an EventBus subscriber, then either shows a storage-permission fragment or calls setupTabs.
 * setupTabs shows the video folder list, the bottom tabs and an update prompt, and onCreate may
 * then show a consent dialog. Bottom tab clicks swap the body fragment among video folders, music
 * and playlists, and setBottomTabsHidden collapses the tab bar by setting its height. The static
 * playMedia and launchMedia build a player intent from a folder's files and either hand the list
 * to PlaybackManager for background play or start the player screen. onResume and onPause attach
 * playerListener so the mini player follows playback, and onDestroy undoes the registrations made
 * in onCreate.
 */
package com.bridania.xdplayer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import billing.BillingConnector;
import app.billing.PurchaseManager;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.MediaFolder;
import com.bridania.xdplayer.content.PlayListDatabase;
import com.bridania.xdplayer.content.ScanState;
import com.bridania.xdplayer.service.PlaybackManager;
import com.mopub.common.privacy.ConsentStatus;

import app.core.AppContextWrapper;
import app.core.SingleFragmentActivity;

import events.PlaybackErrorEvent;

import app.music.BaseFragment;
import app.music.MediaListFragment;
import app.music.MusicFragment;
import app.music.PermissionFragment;
import app.music.PermissionFragment2;
import app.music.PlaylistFragment;
import app.music.SettingFragment;
import app.music.VideoFolderFragment;

import hdvideoplayer.videoplayer.xdplayer.R;

import app.playlist.Paths;
import app.playlist.PlaylistImporter;
import app.playlist.PlaylistMigrator;
import app.playlist.PlaylistPaths;

import app.util.AdConfigStore;
import app.util.AnalyticsLogger;
import app.util.AppInfo;
import app.util.AppPreferences;
import app.util.CancelListener;
import app.util.ConsentHolder;
import app.util.DismissClickListener;
import app.util.FileNameUtils;
import app.util.GdprConsentTask;
import app.util.ImageCache;
import app.util.MediaFileUtils;
import app.util.MessageUtils;
import app.util.PausePlaybackEvent;
import app.util.PermissionUtils;
import app.util.PrefsHelper;
import app.util.RateDialogTask;
import util.UpdatePrompt;
import app.util.VideoLibraryObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the three bottom tabs and ChangeListener so mediaObserver can
 * report media store changes to onMediaChanged.
 */
public class FileExplorerActivity extends SingleFragmentActivity
        implements View.OnClickListener, VideoLibraryObserver.ChangeListener {

    public LinearLayout bottomTabs;
    /**
     * Tab view currently marked selected; onClick clears its selected state before selecting the
     * new tab, and setBottomTabsHidden compares its id with video_tab.
     */
    public View selectedTab;
    public View tabDivider;
    /**
     * Last applied hidden state; setBottomTabsHidden touches the layout only when the requested
     * state differs from it. It starts false, matching a visible tab bar.
     */
    public boolean bottomTabsHidden;
    /**
     * Non-null while the mini player sits as the second child of layout_bottom; showMiniPlayer and
     * hideMiniPlayer use it as the guard against adding or removing twice.
     */
    public View miniPlayerView;
    public PurchaseManager billingManager;
    public VideoLibraryObserver mediaObserver;
    public static String pendingPath;
    /**
     * Registered with PlaybackManager only between onResume and onPause. The isFinishing checks
     * keep a closing activity from changing its views. wantsUpdates returns false and the state
     * and progress callbacks are empty.
     */
    public PlaybackManager.PlaybackCallback playerListener = new PlaybackManager.PlaybackCallback() {
        @Override
        public void onStateChanged() {

        }

        @Override
        public void onPlaybackStarted() {
            if (!isFinishing()) {
                showMiniPlayer();
            }
        }

        @Override
        public void onPlaybackStopped() {
            if (!isFinishing()) {
                hideMiniPlayer();
            }
        }

        @Override
        public void onProgressChanged(long progress) {

        }

        @Override
        public boolean wantsUpdates() {
            return false;
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_app;
    }

    /**
     * When the "Ha0o3OYi" preference is true and the intent carries a non-empty playList, a
     * listName and a path, the first bean whose title equals path is played in the background from
     * its index, with a toast instead of the player screen. Otherwise, or when no title matches,
     * the intent is started, and a result is requested only when requestCode is positive. Example:
     * a path matching the third bean plays the list from index 2.
     */
    public static void launchMedia(Fragment fragment, Intent data, int requestCode) {
        if (AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("Ha0o3OYi", false)) {
            ArrayList<VideoPlayListBean> playList = data.getParcelableArrayListExtra("playList");
            String listName = data.getStringExtra("listName");
            String path = data.getStringExtra("path");
            if (playList != null && !playList.isEmpty() && listName != null && path != null) {
                for (int i = 0; i < playList.size(); i++) {
                    if (path.equals(playList.get(i).title)) {
                        PlaybackManager.getInstance().play(fragment.getActivity(), playList, listName, i);
                        MessageUtils.showToast(R.string.background_play_on);
                        return;
                    }
                }
            }
        }
        if (requestCode > 0) {
            fragment.startActivityForResult(data, requestCode);
        } else {
            fragment.startActivity(data);
        }
    }

    /**
     * The scan flag travels to MediaListFragment under the "sendPV" key.
     */
    public final void showFolderFragment(String path, boolean scan, boolean addBackStack) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = new MediaListFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putBoolean("sendPV", scan);
        fragment.setArguments(args);
        addFragment(manager, fragment, addBackStack);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The observer, purchase manager and EventBus registration are created before the
        // permission check, so onDestroy, which releases all three unconditionally, works on both
        // paths.
        super.onCreate(savedInstanceState);
        AnalyticsLogger.init();
        mediaObserver = new VideoLibraryObserver(this, this, 500);
        mediaObserver.registerObserver();
        billingManager = new PurchaseManager();
        EventBus.getDefault().register(this);
        // Without storage permission the body shows a permission screen (PermissionFragment on API
        // 30 and above, PermissionFragment2 below) and returns early, so setupTabs and the consent
        // dialog are skipped and bottomTabs and tabDivider stay null.
        if (!PermissionUtils.hasStoragePermission(AppContextWrapper.application)) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            int requestCode = PermissionFragment2.NO_RESULT_CODE;
            transaction.replace(R.id.body,
                    Build.VERSION.SDK_INT >= 30 ? new PermissionFragment() : new PermissionFragment2());
            transaction.commit();
            return;
        }
        setupTabs();
        // The consent dialog is considered only for region type 1 and shown only while the stored
        // consent status is UNKNOWN.
        if (AdConfigStore.getRegionType(this) == 1) {
            ConsentHolder consentHolder = ConsentHolder.InstanceHolder.instance;
            int colorAccent = getResources().getColor(R.color.colorAccent);
            ConsentHolder.Callback callback = new ConsentHolder.Callback() {
            };
            // Any failure while building the dialog is printed and swallowed, so startup continues
            // without it.
            try {
                if (AdConfigStore.getRegionType(this) == 1 &&
                    AdConfigStore.getConsentStatus(this) == ConsentStatus.UNKNOWN) {

                    GdprConsentTask gdprConsentTask = new GdprConsentTask(consentHolder, this, callback);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.gdpr_dialog, null, false);
                    builder.setView(dialogView);
                    // Canceling the dialog and pressing continue both hand consentHolder and
                    // gdprConsentTask to their listeners; the continue listener also receives the
                    // shown dialog.
                    builder.setOnCancelListener(new CancelListener(consentHolder, gdprConsentTask));

                    // show() runs before the views are filled in; dialogView is the view the
                    // dialog displays, so the edits below still appear.
                    AlertDialog dialog = builder.show();

                    // init view
                    ImageView icon = dialogView.findViewById(R.id.main_icon);
                    icon.setImageResource(R.drawable.common_google_signin_btn_icon_light);

                    TextView tvTitle = dialogView.findViewById(R.id.auth_title);
                    tvTitle.setText("Welcome to XD Player");

                    TextView buttonView = dialogView.findViewById(R.id.continue_button);
                    buttonView.setBackgroundColor(colorAccent);
                    buttonView.setOnClickListener(new DismissClickListener(consentHolder, gdprConsentTask, dialog));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setupTabs() {
        // PlaylistPaths.migrating is static, so the import check runs at most once per process
        // even if the activity is recreated.
        if (!PlaylistPaths.migrating) {
            PlaylistPaths.migrating = true;
            // Import old playlists only when there is an old database and old favorites to bring over
            if (!AppContextWrapper.instance.getDatabasePath("plist.db").exists()
                    && (AppContextWrapper.application.getDatabasePath("playlist.db").exists()
                    || new File(FileNameUtils.getAppDir(), "playlist.db").exists())) {
                String favoritePath = Paths.favoritePath;
                if (PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).contains("favorite_key")
                        || new File(Paths.favoritePath).exists()) {
                    new PlaylistImporter().start();
                }
            }
        }
        VideoFolderFragment fragment = new VideoFolderFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace rather than add, so any earlier body fragment, such as a permission screen, is
        // dropped.
        transaction.replace(R.id.body, fragment);
        transaction.commit();

        // The cast mini controller is inflated only when isInstalledFromPlayStore is true; if
        // inflation throws, playStoreInstalledResult is set to false.
        if (AppContextWrapper.instance.isInstalledFromPlayStore()) {
            ViewGroup cast_mini_controller = findViewById(R.id.cast_mini_controller);
            cast_mini_controller.setVisibility(View.VISIBLE);
            try {
                LayoutInflater.from(this).inflate(R.layout.fragment_cast_mini, cast_mini_controller);
            } catch (Exception e) {
                AppContextWrapper.instance.playStoreInstalledResult = false;
            }
        }

        UpdatePrompt rateDialogHelper = new UpdatePrompt();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // ULC values 1 to 5 are bumped by one per call, so the update check runs while the counter
        // is 0 and once it reaches 6, where it then stays. Example: stored 5 becomes 6 and the
        // check runs; stored 3 becomes 4 and it does not.
        int updateLaunchCount = prefs.getInt("ULC", 0);
        if (updateLaunchCount > 0 && updateLaunchCount < 6) {
            prefs.edit().putInt("ULC", updateLaunchCount + 1).apply();
        }
        // Reads the counter again after the write, so the check below sees the incremented value.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        updateLaunchCount = prefs.getInt("ULC", 0);
        if (updateLaunchCount == 0 || updateLaunchCount == 6) {
            // The "update" string is JSON carrying app_ver, package, type, update_ver and
            // url_market.
            String json = PrefsHelper.getString("update", "");
            if (json != null && !json.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int appVer = jsonObject.getInt("app_ver");
                    String packageName = jsonObject.getString("package");
                    // Goes on when the named package is not enabled or this app's version code is
                    // below app_ver.
                    if (!AppInfo.isAppEnabled(this, packageName) || AppInfo.getVersionCode(this) < appVer) {
                        int type = jsonObject.getInt("type");
                        if (type == 1 || type == 3) {
                            int ver = jsonObject.getInt("update_ver");
                            int oldLaunchCount = prefs.getInt("VCOL", 0);
                            // Prompts only for type 1 or 3 when update_ver is greater than the
                            // stored VCOL; for example update_ver 7 with VCOL 5 shows the prompt,
                            // equal values do not.
                            if (oldLaunchCount != ver && ver > oldLaunchCount) {
                                String urlMarket = jsonObject.getString("url_market");
                                rateDialogHelper.show(this, new ImageCache(this, jsonObject), urlMarket, ver);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        bottomTabs = findViewById(R.id.bottom_tab);
        View videoTab = findViewById(R.id.video_tab);
        videoTab.setOnClickListener(this);
        // The video tab starts selected, matching the VideoFolderFragment placed above, so onClick
        // ignores taps on it until another tab is chosen.
        videoTab.setSelected(true);
        selectedTab = videoTab;

        findViewById(R.id.music_tab).setOnClickListener(this);
        findViewById(R.id.playlist_tab).setOnClickListener(this);
        tabDivider = findViewById(R.id.divider);
        // sVisible is a one-shot static flag: it is cleared here and a SettingFragment is added
        // over the video list with addBackStack true.
        if (SettingFragment.sVisible) {
            SettingFragment.sVisible = false;
            FragmentManager manager2 = getSupportFragmentManager();
            addFragment(manager2, new SettingFragment(), true);
        }
    }

    /**
     * Builds the PlayerActivity intent for one file and, when the folder has files, a playlist
     * from the folder's entries. ScanState.scanCounter is reset to -1 first. Private files
     * (isChecked) always go through startActivityForResult with mimeType sent as originalPath.
     * Other files go through launchMedia, and if that throws, the intent is started again without
     * the playlist extras.
     */
    public static void playMedia(MediaFolder folder, MediaFileInfo info, Fragment fragment, int requestCode) {
        int startPos, n;
        ScanState.scanCounter = -1;
        Intent data = new Intent();
        data.setClass(fragment.requireContext(), PlayerActivity.class);
        data.putExtra("path", info.path);
        data.putExtra("name", info.displayName);
        if (info.recentInfo != null) {
            data.putExtra("dbBean", info.recentInfo);
        }
        boolean privateFile = info.isChecked;
        if (privateFile) {
            data.putExtra("private", true);
            data.putExtra("originalPath", info.mimeType);
        }
        if (folder != null && folder.getFileCount() > 0) {
            n = folder.getFileCount();
            startPos = 0;
            int maxLimit = 100;
            // Long lists are cut to a window of items around the chosen file
            if (folder.hidden && n > maxLimit) {
                int index = folder.files.indexOf(info);
                if (index >= 0) {
                    int halfLimit = maxLimit / 2;
                    // Example with 250 files: index 120 gives startPos 70 and n 170; index 230
                    // gives startPos 180, and since 280 is not below 250, startPos becomes 150 and
                    // n stays 250. If the file is not found in files, the whole list is kept.
                    startPos = Math.max(0, index - halfLimit);
                    if (startPos + maxLimit < n) {
                        n = startPos + maxLimit;
                    } else {
                        startPos = n - maxLimit;
                    }
                }
            }
            // Null entries are skipped, so the list can be shorter than n - startPos; launchMedia
            // finds the start by comparing path with each bean's title, not by index.
            ArrayList<VideoPlayListBean> playList = new ArrayList<>(n - startPos);
            for (int i = startPos; i < n; i++) {
                MediaFileInfo mediaFileInfo = folder.files.get(i);
                if (mediaFileInfo != null) {
                    playList.add(MediaFileUtils.toPlayListBean(mediaFileInfo));
                }
            }
            data.putExtra("playList", playList);
            data.putExtra("listName", folder.path);
        }
        if (privateFile) {
            fragment.startActivityForResult(data, requestCode);
        } else {
            try {
                launchMedia(fragment, data, requestCode);
            } catch (Exception e) {
                data.removeExtra("playList");
                data.removeExtra("listName");
                fragment.startActivity(data);
            }
        }
        TreeMap<String, String> extra = new TreeMap<>();
        extra.put("fileExt", MediaFileUtils.getFileExtension(info.displayName));
        extra.put("duration", String.valueOf(info.position));
    }

    public void setBottomTabsHidden(boolean hid) {
        boolean hidden = hid;
        // When "VR1LMrV3" is false, a request to show the tabs becomes a hide, and the video tab
        // is clicked first if another tab is selected.
        if (!hid && !AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("VR1LMrV3", true)) {
            if (selectedTab != null && selectedTab.getId() != R.id.video_tab) {
                findViewById(R.id.video_tab).callOnClick();
            }
            hidden = true;
        }
        if (hidden != bottomTabsHidden) {
            bottomTabsHidden = hidden;
            // These are looked up lazily because setupTabs does not run on the permission path.
            if (bottomTabs == null) {
                bottomTabs = findViewById(R.id.bottom_tab);
            }
            if (tabDivider == null) {
                tabDivider = findViewById(R.id.divider);
            }
            if (bottomTabs != null) {
                int height;
                ViewGroup.LayoutParams params;
                // Hiding sets the bar height to 0 instead of changing its visibility, and the
                // divider goes INVISIBLE; showing restores the bottom_tab_height dimension.
                if (hidden) {
                    tabDivider.setVisibility(View.INVISIBLE);
                    params = bottomTabs.getLayoutParams();
                    height = 0;
                } else {
                    tabDivider.setVisibility(View.VISIBLE);
                    params = bottomTabs.getLayoutParams();
                    height = getResources().getDimensionPixelOffset(R.dimen.bottom_tab_height);
                }
                params.height = height;
                bottomTabs.requestLayout();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoLibraryObserver observer = mediaObserver;
        // Unregisters the content observer and drops any queued message 801 from the observer's
        // handler.
        observer.context.getContentResolver().unregisterContentObserver(observer.observer);
        observer.handler.removeMessages(801);

        // End the billing client connection
        PurchaseManager purchaseManager = billingManager;
        BillingConnector connector = purchaseManager.connector;
        // The client is torn down only when ready. The connector is cleared in any case.
        if (connector != null) {
            if (connector.isReady()) {
                connector.billingClient.endConnection();
            }
            purchaseManager.connector = null;
        }
        // listener and connected are reset even when connector was already null.
        purchaseManager.listener = null;
        purchaseManager.connected = false;
        EventBus.getDefault().unregister(this);

        String dbPath = PlaylistPaths.dbPath;
        // While a playlist database write is in progress, PlaylistMigrator.instance is queued on a
        // lazily created single-thread executor shared through PlaylistPaths, so runs queued by
        // several destroys execute one after another.
        if (PlayListDatabase.writing.get()) {
            if (PlaylistPaths.executor == null)
                PlaylistPaths.executor = Executors.newSingleThreadExecutor();
            PlaylistPaths.executor.execute(PlaylistMigrator.instance);
        }
    }

    /**
     * EventBus delivers this on the main thread, so the toast is shown directly with the failed
     * track name formatted into error_playing_track.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicError(PlaybackErrorEvent event) {
        String err = getString(R.string.error_playing_track, event.trackName);
        MessageUtils.showToast(AppContextWrapper.application, err);
    }

    @Override
    public void onPause() {
        super.onPause();
        PlaybackManager.getInstance().unregisterCallback(playerListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the mini player with the current track before registering the callback, because no
        // callbacks arrived while paused.
        if (PlaybackManager.getInstance().getCurrentTrack() == null) {
            hideMiniPlayer();
        } else {
            showMiniPlayer();
        }
        PlaybackManager.getInstance().registerCallback(playerListener);
        // connect() runs on every resume; onDestroy ends the billing connection.
        billingManager.connect();
        // The rate prompt is skipped once hasRated is true or showRateCount reaches 4. rateType
        // defaults to 2, and only 1 and 2 prompt. The "xkJaZTb9" count must reach 1 for the first
        // prompt, 2 for the second and 3 after that. At least 600000 ms must have passed since the
        // later of the two stored times. The dialog is then posted 500 ms later with rateCount +
        // 1.
        int rateCount = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getInt("showRateCount", 0);
        if (!PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getBoolean("hasRated", false)
                && rateCount < 4) {
            int rateType = PrefsHelper.getInt("rateType", 2);
            if (rateType == 1 || rateType == 2) {
                long showTime = rateCount == 0 ? 1 : (rateCount == 1 ? 2 : 3);
                long lastTime = Math.max(PrefsHelper.getLong("kZYyeQdS", 0L), PrefsHelper.getLong("QUQA7jhq", 0L));
                if (System.currentTimeMillis() >= lastTime + 600000
                        && PrefsHelper.getInt("xkJaZTb9", 0) >= showTime) {
                    AppContextWrapper.instance.mainHandler.postDelayed(
                            new RateDialogTask(this, rateType, rateCount + 1), 500);
                }
            }
        }
    }

    public void showMiniPlayer() {
        if (miniPlayerView == null) {
            // layout_bottom holds a fixed first child; any child at index 1 is removed before the
            // new mini player is added there. Tapping it opens MusicPlayActivity.
            ViewGroup bottom = findViewById(R.id.layout_bottom);
            if (bottom.getChildCount() > 1)
                bottom.removeViewAt(1);
            miniPlayerView = LayoutInflater.from(this)
                    .inflate(R.layout.fragment_audio_player_mini, bottom, false);
            miniPlayerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(FileExplorerActivity.this, MusicPlayActivity.class));
                }
            });
            bottom.addView(miniPlayerView);
        }
    }

    public void hideMiniPlayer() {
        if (miniPlayerView != null) {
            ViewGroup bottom = findViewById(R.id.layout_bottom);
            if (bottom.getChildCount() > 1) {
                bottom.removeViewAt(1);
            }
            miniPlayerView = null;
        }
    }

    @Override
    public void onMediaChanged(Set<Uri> uris) {
        // Every media store change posts PausePlaybackEvent(true), whatever uris changed.
        EventBus.getDefault().post(new PausePlaybackEvent(true));
    }

    @Override
    public void onClick(View v) {
        // Taps on the already selected tab are ignored. Each switch creates a new fragment and
        // adds it without the back stack; the video tab passes fromClick true, unlike the instance
        // created in setupTabs.
        if (!isFinishing() && !v.isSelected()) {
            if (selectedTab != null && selectedTab.isSelected())
                selectedTab.setSelected(false);
            FragmentManager manager;
            BaseFragment fragment;
            if (v.getId() == R.id.music_tab) {
                manager = getSupportFragmentManager();
                fragment = new MusicFragment();
                addFragment(manager, fragment, false);
            } else if (v.getId() == R.id.video_tab) {
                Fragment fragment2 = new VideoFolderFragment();
                Bundle args = new Bundle();
                args.putBoolean("fromClick", true);
                fragment2.setArguments(args);
                FragmentManager manager2 = getSupportFragmentManager();
                addFragment(manager2, fragment2, false);
            } else if (v.getId() == R.id.playlist_tab) {
                manager = getSupportFragmentManager();
                fragment = new PlaylistFragment();
                addFragment(manager, fragment, false);
            }
            v.setSelected(true);
            selectedTab = v;
        }
    }
}
