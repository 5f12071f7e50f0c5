package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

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
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import androidx.core.util.Pair;
import com.bumptech.glide.Glide;
import com.bridania.xdplayer.content.PlayListManager;
import app.core.AppContextWrapper;
import hdvideoplayer.videoplayer.xdplayer.R;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * File copies and checks, and the names private (locked) files are stored under.
 */
public class MediaFileUtils {

    /**
     * Copies source over target, creating target's folder. A failed copy removes the partial
     * target.
     */
    public static boolean copyFile(File source, File target) {
        if (source == null || target == null || !source.isFile()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            DurationFormatter.closeQuietly(out);
            out = null;
            target.delete();
            return false;
        } finally {
            DurationFormatter.closeQuietly(in);
            DurationFormatter.closeQuietly(out);
        }
    }

    /**
     * True when path names an existing file, or an existing folder when allowDirectory is set.
     */
    public static boolean isAvailable(String path, boolean allowDirectory) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() || (allowDirectory && file.isDirectory());
    }

    public static boolean writeStringToFile(String text, File file, String charset) {
        Writer writer = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file), charset);
            writer.write(text);
            writer.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            DurationFormatter.closeQuietly(writer);
        }
    }

    /**
     * The container format shown for a file: its extension in capitals, or null when it has none.
     */
    public static String getFormatName(String name) {
        String extension = MediaFileUtils.getFileExtension(name);
        return TextUtils.isEmpty(extension) ? null : extension.toUpperCase(Locale.ENGLISH);
    }

    /**
     * MD5 of the file's name, as hex; null for null.
     */
    public static String getNameHash(String path) {
        if (path == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(new File(path).getName().getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A 64-bit FNV-1a hash of the whole path, started from seed, as hex; it tells apart files of
     * the same name in different folders.
     */
    public static String getHashSuffix(String path, int seed) {
        long hash = 0xcbf29ce484222325L ^ seed;
        for (int i = 0; i < path.length(); i++) {
            hash ^= path.charAt(i);
            hash *= 0x100000001b3L;
        }
        return Long.toHexString(hash);
    }

    // Media helpers shared by the lists and the players: telling the media store about changed files,
    // building play list entries and picking shuffle positions.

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
     * A play list entry for a scanned file, filled the way MediaFileUtils.toPlayListBeans fills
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
                    android.util.Log.w("MediaFileUtils", "release " + title, e);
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

    // Helpers for audio entries: building MediaFileInfo, filtering by extension, size and duration,
    // and building count texts.

    // ── Audio extensions set ──
    public static final HashSet<String> AUDIO_EXTENSIONS = new HashSet<>();
    /**
     * 60 seconds. isAcceptableAudio requires a position strictly greater than this.
     */
    private static final int MIN_SONG_DURATION_MS = 60000;

    static {
        // All entries are lowercase, and isAudioFile lowercases the extension before looking it up.
        AUDIO_EXTENSIONS.add("mp3");
        AUDIO_EXTENSIONS.add("ogg");
        AUDIO_EXTENSIONS.add("wav");
        AUDIO_EXTENSIONS.add("flac");
        AUDIO_EXTENSIONS.add("mid");
        AUDIO_EXTENSIONS.add("aac");
        AUDIO_EXTENSIONS.add("ape");
        AUDIO_EXTENSIONS.add("m4a");
        AUDIO_EXTENSIONS.add("ac3");
        AUDIO_EXTENSIONS.add("mp2");
        AUDIO_EXTENSIONS.add("3gpp");
        AUDIO_EXTENSIONS.add("wma");
        AUDIO_EXTENSIONS.add("m4r");
        AUDIO_EXTENSIONS.add("mmf");
        AUDIO_EXTENSIONS.add("midi");
        AUDIO_EXTENSIONS.add("ota");
        AUDIO_EXTENSIONS.add("rtx");
    }

    /**
     * Convert to VideoPlayListBean.
     */
    public static ArrayList<VideoPlayListBean> toPlayListBeans(ArrayList<MediaFileInfo> list){
        // A null list yields an empty list. A null musicInfo in any entry is not guarded.
        if(list == null) return new ArrayList<>();
        ArrayList<VideoPlayListBean> result = new ArrayList<>(list.size());
        String unknownArtist = AppContextWrapper.application.getString(R.string.unknown);
        for(int i = 0; i < list.size(); i++){
            MediaFileInfo mfi = list.get(i);
            VideoPlayListBean bean = new VideoPlayListBean();
            bean.lastModified = mfi.position;
            bean.path = mfi.displayName;
            bean.title = mfi.path;

            ExMusicInfo mi = mfi.musicInfo;
            // A missing artist falls back to the localized "unknown" string.
            bean.subtitlePath = (mi.artist != null) ? mi.artist : unknownArtist;
            bean.audioOnly = true;
            bean.startTime = mfi.size;
            bean.duration = mfi.lastModified;
            bean.mimeType = mi.album;
            bean.width = mi.bitrate;
            bean.height = mi.trackId;
            result.add(bean);
        }
        return result;
    }

    /**
     * Load thumbnail into a playlist ImageView.
     */
    public static void loadPlaylistCover(
                    Context ctx,PlayListManager.PlayListBean listBean, ImageView imageView){
        String path = listBean.thumbnailPath;

        // Only absolute paths are decoded as a video frame. A null or relative path takes the placeholder
        // branch with default_music_bg.
        if(path != null && path.startsWith("/")){
            // Custom thumbnail path: a frame of the video file at 0 ms
            Glide.with(ctx).asBitmap().load(path).frame(0L).into(imageView);
        }else {
            // Default music placeholder
            Glide.with(ctx).load(path).placeholder(R.mipmap.default_music_bg).into(imageView);
        }
    }

    /**
     * Query music file info from MediaStore by path.
     */
    public static MediaFileInfo queryMediaFileInfo(String path){
        if(TextUtils.isEmpty(path)) return null;
        File f = new File(path);
        // A MediaStore row counts only if the file still exists on disk.
        if(!f.exists()) return null;

        Cursor cursor = null;
        try{
            cursor = AppContextWrapper.application.getContentResolver().query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data=?",
                            new String[]{ path }, "title_key");
            if(cursor == null) return null;
            // The first row with is_music non-zero is returned. Rows with is_music 0 are skipped.
            while(cursor.moveToNext()){
                try{
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist"));
                    long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                    long size = cursor.getLong(cursor.getColumnIndex("_size"));
                    String album = cursor.getString(cursor.getColumnIndex("album"));
                    int albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
                    int isMusic = cursor.getInt(cursor.getColumnIndex("is_music"));
                    int artistId = cursor.getInt(cursor.getColumnIndex("artist_id"));
                    long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));

                    if(isMusic == 0) continue;

                    MediaFileInfo mfi = new MediaFileInfo();
                    // A stored duration of 0 falls back to reading the duration from the file itself.
                    if(duration == 0) duration = MediaPathUtils.getDurationFromPath(path);
                    mfi.setPosition(duration);
                    mfi.setPath(path);
                    mfi.displayName = title;
                    mfi.size = size;
                    // date_added is in seconds. For example, 1700000000 becomes 1700000000000 ms.
                    mfi.lastModified = dateAdded * 1000L;

                    ExMusicInfo mi = new ExMusicInfo();
                    mi.artist = artist;
                    mi.artistId = artistId;
                    mi.albumId = albumId;
                    mi.album = album;
                    mi.bitrate = calculateBitrate(mfi);
                    mi.trackId = id;
                    mfi.musicInfo = mi;
                    return mfi;
                }catch(Exception e){
                    e.printStackTrace();
                    // A failure while reading a row returns null instead of trying later rows. The finally
                    // block still closes the cursor.
                    return null;
                }
            }
        }catch(Exception ignored){
            // Query failures yield null
        }finally{
            try{
                if(cursor != null) cursor.close();
            }catch(Exception ignored){}
        }
        return null;
    }

    /**
     * Create music info from the file system.
     */
    public static MediaFileInfo createMediaFileInfoFromFile(String path){
        if(TextUtils.isEmpty(path)) return null;
        File f = new File(path);
        if(!f.exists()) return null;

        MediaFileInfo mfi = new MediaFileInfo();
        // Artist and album are set to "unknown" because nothing is read from MediaStore here.
        mfi.size = f.length();
        mfi.setPosition(MediaPathUtils.getDurationFromPath(path));
        mfi.setPath(path);
        mfi.displayName = f.getName();
        mfi.lastModified = f.lastModified();

        ExMusicInfo mi = new ExMusicInfo();
        mi.bitrate = calculateBitrate(mfi);
        mi.artist = AppContextWrapper.application.getString(R.string.unknown);
        mi.album = AppContextWrapper.application.getString(R.string.unknown);
        mfi.musicInfo = mi;
        return mfi;
    }

    /**
     * Check if a music file is acceptable (>60s unless ape, and >50KB unless mid).
     */
    public static boolean isAcceptableAudio(MediaFileInfo mi){
        // A null entry is never acceptable. The ape exception waives the duration limit and the mid
        // exception waives the size limit; each still needs the other check.
        boolean durationOk = mi != null && (mi.position > MIN_SONG_DURATION_MS
                        || getFileExtension(mi.path).toLowerCase().equals("ape"));
        // 51200 bytes is 50 KiB, and the comparison is strict.
        boolean sizeOk = mi != null && (mi.size > 51200L
                        || getFileExtension(mi.path).toLowerCase().equals("mid"));
        return durationOk && sizeOk;
    }

    /**
     * Calculate audio bitrate (kbps) from file size and duration.
     */
    public static int calculateBitrate(MediaFileInfo mfi){
        // This yields kilobits. For example, 960000 bytes gives 7500, and a position of 240000 gives
        // 240 s, so the result is 31 kbps.
        float fileSizeMb = mfi.size * 8.0f / 1024.0f;
        // A position of 0 makes the divisor 0. The cast then yields Integer.MAX_VALUE for a non-empty
        // file, or 0 for an empty one.
        float durationSec = mfi.position / 1000;
        return (int)(fileSizeMb / durationSec);
    }

    /**
     * Build "X songs, Y videos" count text.
     */
    public static CharSequence buildSongCountText(Context context,int numberOfSong,int numberOfVideo){
        // Both counts 0 or negative produce the singular song string with 0.
        if(numberOfSong <= 0 && numberOfVideo <= 0){
            return context.getString(R.string.count_song, 0);
        }
        StringBuilder sb = new StringBuilder();
        if(numberOfSong > 0){
            String songPart = context.getString(
                            numberOfSong > 1 ? R.string.count_songs : R.string.count_song, numberOfSong);
            sb.append(songPart);
        }
        if(numberOfVideo > 0){
            // The separator is added only when a song part precedes it, for example "3 songs, 1 video".
            if(sb.length() > 0){
                sb.append(", ");
            }
            String videoPart = context.getString(
                            numberOfVideo > 1 ? R.string.n_videos : R.string.n_video, numberOfVideo);
            sb.append(videoPart);
        }
        return sb;
    }

    /**
     * Show a hint after songs/videos have been added to the queue.
     */
    public static void showQueueAddedToast(View headerView, Pair<Integer, Integer> counts){
        String toastText = null;
        // When both counts are positive, only their sum is shown. If neither is positive, no popup
        // appears.
        if(counts.first > 0 && counts.second > 0){
            toastText = headerView.getResources().getString(
                            R.string.number_files_add_queue, counts.first + counts.second);
        } else if(counts.first > 0){
            int msgId = counts.first > 1
                            ? R.string.number_songs_add_queue
                            : R.string.number_song_add_queue;
            toastText = headerView.getResources().getString(msgId, counts.first);
        } else if(counts.second > 0){
            int msgId = counts.second > 1
                            ? R.string.number_videos_add_queue
                            : R.string.number_video_add_queue;
            toastText = headerView.getResources().getString(msgId, counts.second);
        }

        if(toastText != null){
            DialogHelper.showHintPopup(headerView, 0, 0, toastText);
        }
    }

    /**
     * Check if a file path is a lossless audio format.
     */
    public static boolean isLosslessAudio(String path){
        if(TextUtils.isEmpty(path)) return false;
        int dotIndex = path.lastIndexOf(".");
        // No dot, or a dot only at index 0, means no extension. The comparison is case-sensitive, so
        // "FLAC" does not match.
        if(dotIndex <= 0) return false;
        String ext = path.substring(dotIndex + 1);
        return ext.equals("flac")
                        || ext.equals("wav")
                        || ext.equals("ape");
    }

    public static boolean isAudioFile(String path){
        if(TextUtils.isEmpty(path)) return false;
        // Without a dot, lastIndexOf returns -1 and the whole path is tested as the extension.
        String ext = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
        return AUDIO_EXTENSIONS.contains(ext);
    }

    public static String getFileExtension(String path){
        // The text after the last dot anywhere in the path is used, so "dir.v2/file" yields "v2/file".
        // No dot yields "".
        return !TextUtils.isEmpty(path) && path.contains(".")
                        ? path.substring(path.lastIndexOf(".") + 1) : "";
    }
}
