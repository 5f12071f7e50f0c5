/*
 * Turns the launching intent into a PlaylistItem and passes it to the VideoPlayerFragment,
 * creating the fragment only when the layout holds none yet. readIntent picks the source in a
 * fixed order: a "url" extra, then an ACTION_VIEW uri, then background mode, then a "path" extra.
 * When none applies it returns null, and onCreate shows an error and finishes. A later intent
 * replaces the item in the running fragment instead of restarting the activity. finish saves the
 * fragment's state unless the fragment has been released.
 */
package com.bridania.xdplayer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.inplayer.widget.VideoPlayerFragment;
import com.bridania.xdplayer.content.AppExecutors;
import com.bridania.xdplayer.content.RecentMediaStorage;
import com.bridania.xdplayer.content.ScanState;
import com.bridania.xdplayer.service.PlaybackManager;

import java.util.ArrayList;

import app.player.PlaylistItem;
import app.playlist.ui.MediaInfoLoader;
import app.util.DurationFormatter;
import app.util.MessageUtils;
import app.util.UriPathResolver;
import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * The video player's activity: reads what to play from its intent (a file of the app's lists with
 * the list it belongs to, a network url in "url", a video another app opens with ACTION_VIEW, or
 * the video playing in the background) and hands it to its VideoPlayerFragment.
 */
public class PlayerActivity extends AppCompatActivity {
    /**
     * Source codes stored in sourceType and handed to the PlaylistItem.
     */
    public static final byte SOURCE_LIST = 0;
    public static final byte SOURCE_PLAYLIST = 1;
    public static final byte SOURCE_EXTERNAL = 2;
    public static final byte SOURCE_NETWORK = 3;
    public static final byte SOURCE_BACKGROUND = 4;

    public byte sourceType;
    public boolean playbackFailed;
    /**
     * Set from the "private" extra on every readIntent call, including calls that return null.
     */
    public boolean privateVideo;
    public String listName;
    public VideoPlayerFragment playerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player);
        PlaylistItem item = readIntent(getIntent());
        if (item == null) {
            MessageUtils.showToast(R.string.VideoView_error_text_unknown);
            finish();
            return;
        }
        // The layout may already hold a fragment, such as one restored with the activity; that
        // fragment just receives the new item.
        playerFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.player_fragment);
        if (playerFragment == null) {
            playerFragment = new VideoPlayerFragment();
            playerFragment.item = item;
            // commitNow attaches the fragment before onCreate goes on.
            getSupportFragmentManager().beginTransaction().add(R.id.player_fragment, playerFragment).commitNow();
        } else {
            playerFragment.item = item;
        }
        loadListInfo(item, getIntent().getParcelableExtra("dbBean"));
    }

    /**
     * Refreshes what is recorded for the entries of the list played (seen position, settings) in
     * the background; MediaInfoUpdater copies it onto the list.
     */
    public void loadListInfo(PlaylistItem item, RecentMediaStorage.DBBean dbBean) {
        // Skipped when the item has no playlist or no url.
        if (item.playlist == null || item.url == null) {
            return;
        }
        ArrayList<java.io.File> files = new ArrayList<>();
        for (VideoPlayListBean bean : item.playlist) {
            // Only entries whose title is an absolute path are passed on, as File objects, to the
            // loader on the shared executor.
            if (bean.title != null && bean.title.startsWith("/")) {
                files.add(new java.io.File(bean.title));
            }
        }
        AppExecutors.executor.execute(new MediaInfoLoader(this, files.toArray(new java.io.File[0]), item.url, dbBean));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the new extras.
        setIntent(intent);
        PlaylistItem item = readIntent(intent);
        // An intent that names nothing is ignored, and the current video keeps playing.
        if (item != null && playerFragment != null) {
            playerFragment.playItem(item);
            loadListInfo(item, intent.getParcelableExtra("dbBean"));
        }
    }

    /**
     * What the intent asks to play, or null when it names nothing.
     */
    public PlaylistItem readIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        String url = intent.getStringExtra("url");
        String path = intent.getStringExtra("path");
        String name = intent.getStringExtra("name");
        privateVideo = intent.getBooleanExtra("private", false);
        listName = intent.getStringExtra("listName");
        ArrayList<VideoPlayListBean> playList = intent.getParcelableArrayListExtra("playList");
        RecentMediaStorage.ExInfo info = intent.getParcelableExtra("dbBeanEx");
        RecentMediaStorage.DBBean dbBean = intent.getParcelableExtra("dbBean");
        // The extra info falls back to the one inside dbBean when it is not given separately.
        if (info == null && dbBean != null) {
            info = dbBean.extraInfo;
        }
        // -1 when there is no seenTime extra; the long value is truncated to int.
        int start = -1;
        if (intent.hasExtra("seenTime")) {
            start = (int) intent.getLongExtra("seenTime", 0);
        }
        // A url extra wins over every other source and drops any playlist.
        if (url != null) {
            sourceType = SOURCE_NETWORK;
            path = url;
            name = DurationFormatter.getFileName(url);
            playList = null;
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            Uri data = intent.getData();
            String scheme = data.getScheme();
            // http, https and rtsp are streamed. Other schemes are resolved to a file path when it
            // can be read; otherwise the uri string is kept.
            if ("http".equals(scheme) || "https".equals(scheme) || "rtsp".equals(scheme)) {
                sourceType = SOURCE_NETWORK;
                path = data.toString();
            } else {
                sourceType = SOURCE_EXTERNAL;
                String resolved = UriPathResolver.getPathFromUri(this, data);
                path = resolved != null && new java.io.File(resolved).canRead() ? resolved : data.toString();
            }
            // Files are named from their path, and other uris from their last segment.
            name = DurationFormatter.getFileName(path.startsWith("/") ? path : data.getLastPathSegment());
            playList = null;
        } else if (intent.getBooleanExtra("backgroundMode", false)) {
            // Takes over the background player: its position becomes the start and it is stopped.
            // The path and name stay as the extras gave them.
            sourceType = SOURCE_BACKGROUND;
            PlaybackManager manager = PlaybackManager.getInstance();
            if (manager.player != null) {
                start = (int) manager.player.getCurrentPosition();
                manager.stop(this, true);
            }
        } else if (path == null) {
            return null;
        } else {
            sourceType = ScanState.scanCounter >= 0 ? SOURCE_PLAYLIST : SOURCE_LIST;
        }
        int index = -1;
        // The playlist is kept only if some entry's title equals the path, and index is that
        // entry's position. A title match at entry 2 gives index 2; with no match the list is
        // dropped and index stays -1.
        if (playList != null) {
            for (int i = 0; i < playList.size(); i++) {
                if (path.equals(playList.get(i).title)) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                playList = null;
            }
        }
        // Streams are not recorded among the recent files.
        boolean recorded = sourceType != SOURCE_NETWORK;
        return new PlaylistItem(name, path, start, index, playList, listName, sourceType, recorded, -1, null, info);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the delete request's result to the fragment's pending delete task, when one
        // with a handler exists.
        if (requestCode == VideoPlayerFragment.REQUEST_DELETE && playerFragment != null
                && playerFragment.deleteTask != null && playerFragment.deleteTask.resultHandler != null) {
            playerFragment.deleteTask.resultHandler.handleResult(resultCode, data);
        }
    }

    @Override
    public void finish() {
        // State is saved only while the fragment still holds its player. The result is RESULT_OK
        // in every case.
        if (playerFragment != null && !playerFragment.released) {
            playerFragment.saveState();
        }
        setResult(RESULT_OK);
        super.finish();
    }
}
