package app.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.ExMusicInfo;
import com.bridania.xdplayer.content.MediaFileInfo;

import java.util.List;
import java.util.Random;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Media helpers shared by the lists and the players: telling the media store about changed files,
 * building play list entries and picking shuffle positions.
 */
public class MediaFileUtils2 {
    /**
     * The shared storage root, under which restored files are placed.
     */
    public static String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final Random random = new Random();

    /**
     * Has the media scanner look at path again, so an added, renamed or deleted file shows (or
     * goes) in the media store.
     */
    public static void scanFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * A play list entry for a scanned file, filled the way MediaFileUtils3.toPlayListBeans fills
     * one (title is the path, path the shown name, lastModified the length, duration the file
     * date), plus the stored recent-play record (its id, how far it was seen, its settings).
     */
    public static VideoPlayListBean toPlayListBean(MediaFileInfo info) {
        VideoPlayListBean bean = new VideoPlayListBean();
        bean.title = info.path;
        bean.path = info.displayName;
        bean.lastModified = info.position;
        bean.startTime = info.size;
        bean.duration = info.lastModified;
        bean.audioOnly = info.isAudio;
        ExMusicInfo musicInfo = info.musicInfo;
        if (musicInfo != null) {
            bean.subtitlePath = musicInfo.artist;
            bean.mimeType = musicInfo.album;
            bean.width = musicInfo.bitrate;
            bean.height = musicInfo.trackId;
        }
        if (info.recentInfo != null) {
            bean.lastPosition = info.recentInfo.lastPosition;
            bean.size = info.recentInfo.recentPosition;
            bean.extraInfo = info.recentInfo.extraInfo;
        }
        return bean;
    }

    /**
     * A random index of the list other than current (current itself for a list of one), for
     * shuffle play in either direction.
     */
    public static int shuffleIndex(List<?> list, int current, int direction) {
        int size = list.size();
        if (size <= 1) {
            return size == 1 ? 0 : -1;
        }
        int next = random.nextInt(size - 1);
        return next >= current ? next + 1 : next;
    }

    public static int randomIndex(List<?> list) {
        return list.isEmpty() ? -1 : random.nextInt(list.size());
    }

    /**
     * Releases a player, on a worker thread when async is set; title names it in the log.
     */
    public static void release(final IMediaPlayer player, final String title, boolean async) {
        if (player == null) {
            return;
        }
        Runnable release = new Runnable() {
            @Override
            public void run() {
                try {
                    player.release();
                } catch (Exception e) {
                    android.util.Log.w("MediaFileUtils2", "release " + title, e);
                }
            }
        };
        if (async) {
            new Thread(release, "release-player").start();
        } else {
            release.run();
        }
    }

    /**
     * True when path lies outside the primary shared storage (for example on an SD card).
     */
    public static boolean isExternal(String path) {
        return path != null && !path.startsWith(basePath);
    }

    /**
     * Where a played URI comes from, for the logs: its scheme and host ("http://example.org"), or
     * "file" for a plain path.
     */
    public static String describeUri(String uri) {
        if (uri == null) {
            return "null";
        }
        Uri parsed = Uri.parse(uri);
        if (parsed.getScheme() == null) {
            return "file";
        }
        return parsed.getHost() == null ? parsed.getScheme() : parsed.getScheme() + "://" + parsed.getHost();
    }
}
