package app.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bumptech.glide.Glide;
import com.bridania.xdplayer.content.ExMusicInfo;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.PlayListManager;

import app.core.AppContextWrapper;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Helpers for audio entries: building MediaFileInfo, filtering by extension, size and duration,
 * and building count texts.
 */
public class MediaFileUtils3{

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
