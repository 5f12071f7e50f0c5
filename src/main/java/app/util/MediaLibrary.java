/*
 * Builds one shared in-memory list of audio files by merging three sources: a MediaStore query, a
 * cached or stored list, and a walk of the file system. Each source runs as a runnable on the
 * AsyncTask thread pool and posts its list to a main-thread handler with what 1, 2 or 3. The
 * handler prunes entries whose files are gone, appends new entries deduplicated by path, and
 * reports to the listener. After the file walk's message, a snapshot of the merged list replaces
 * the music_list table on a single-thread executor, and after three messages the listener also
 * gets code 5.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import app.core.AppContextWrapper;
import app.music.ScanListFragment;
import app.playlist.MediaDatabase;

import com.bridania.xdplayer.content.AppExecutors;
import com.bridania.xdplayer.content.ExMusicInfo;
import com.bridania.xdplayer.content.MediaFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MediaLibrary {
    /**
     * Created when the class initializes; its constructor assigns the static handler that all
     * three scanners post to, so a later construction redirects every message to the newer object.
     */
    public static MediaLibrary instance = new MediaLibrary();
    public static Handler handler;
    /**
     * Counts handler messages since the last completion; it returns to 0 once it reaches 3.
     */
    public int messageCount;
    /**
     * Receives onReset when a scan starts and onItemsChanged with the source code of each message,
     * or 5 when all three have arrived.
     */
    public ItemsCallback<MediaFileInfo> listener;
    public Executor asyncExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
    public Executor singleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds exactly the paths present in mediaList so append can reject duplicates without
     * scanning the list; removeMissingFiles removes from both to keep them in step.
     */
    public Set<String> pathSet = new HashSet();
    public ArrayList<MediaFileInfo> mediaList = new ArrayList<>();


    /**
     * Collects the entries whose file no longer exists first and removes them afterwards, so the
     * indexed loop never walks a list that is shrinking under it.
     */
    public void removeMissingFiles() {
        if (mediaList.size() > 0) {
            List<String> path = new ArrayList<>();
            List<MediaFileInfo> itemToRemove = new ArrayList<>();
            for (int i = 0; i < mediaList.size(); i++) {
                MediaFileInfo item = mediaList.get(i);
                if (!(new File(item.path).exists())) {
                    path.add(item.path);
                    itemToRemove.add(item);
                }
            }
            if (path.size() > 0) {
                pathSet.removeAll(path);
            }
            if (itemToRemove.size() > 0) {
                mediaList.removeAll(itemToRemove);
            }
        }
    }

    /**
     * The three runnables run concurrently and post in whatever order they finish, so the listener
     * can see codes 1, 2 and 3 in any order.
     */
    public void startScan(ItemsCallback<MediaFileInfo> itemCallback2) {
        this.listener = itemCallback2;
        this.listener.onReset();
        this.asyncExecutor.execute(new MediaStoreScanner());
        this.asyncExecutor.execute(new CachedListLoader());
        ArrayList<String> paths = ScanPaths.getPaths();
        // If a configured path lies under the storage root, its files are walked twice; append
        // drops the second copy because its path is already in pathSet.
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        this.asyncExecutor.execute(new FileScanner(paths));
    }

    public MediaLibrary() {
        // Bound to the main looper, so every merge into mediaList and pathSet runs on one thread,
        // one message at a time.
        handler = new Handler(Looper.getMainLooper()) {
            // what: 1 = media store results, 2 = cached list, 3 = file system scan
            @Override
            public void handleMessage(Message message) {
                // Pruning before appending drops entries from earlier messages whose files were
                // deleted in the meantime.
                removeMissingFiles();
                MediaLibrary.this.append((List) message.obj);
                MediaLibrary mediaLibrary = MediaLibrary.this;
                mediaLibrary.messageCount = mediaLibrary.messageCount + 1;
                if (message.what == 1) {
                    if (MediaLibrary.this.listener != null) {
                        ItemsCallback<MediaFileInfo> itemCallback = MediaLibrary.this.listener;
                        itemCallback.onItemsChanged(mediaList, 1);
                    }
                } else if (message.what == 2) {
                    if (MediaLibrary.this.listener != null) {
                        ItemsCallback<MediaFileInfo> itemCallback2 = MediaLibrary.this.listener;
                        itemCallback2.onItemsChanged(mediaList, 2);
                    }
                } else if (message.what == 3) {
                    if (MediaLibrary.this.listener != null) {
                        MediaLibrary.this.listener.onItemsChanged(mediaList, 3);
                    }
                    // The background write works on this copy so the main thread can keep changing
                    // mediaList while rows are inserted.
                    final ArrayList arrayList = new ArrayList(mediaList);
                    MediaLibrary.this.singleExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // An empty snapshot returns early, so the stored table keeps its
                            // previous rows instead of being cleared.
                            if (arrayList == null || arrayList.size() == 0) {
                                return;
                            }
                            SQLiteOpenHelper helper = null;
                            SQLiteDatabase database = null;
                            try {
                                helper = new MediaDatabase.MediaDbHelper(AppContextWrapper.application);
                                database = helper.getWritableDatabase();
                                // Delete and inserts share one transaction; if any insert throws,
                                // setTransactionSuccessful is skipped and endTransaction rolls
                                // back, leaving the old rows intact.
                                database.beginTransaction();
                                database.delete("music_list", null, null);
                                for (int i = 0; i < arrayList.size(); i++) {
                                    MediaFileInfo info = (MediaFileInfo) arrayList.get(i);
                                    ContentValues values = new ContentValues();
                                    values.put("path", info.path);
                                    values.put("name", info.displayName);
                                    // The duration column takes the position field, which both
                                    // scanners fill through setPosition; CachedListLoader reads it
                                    // back the same way.
                                    values.put("duration", Long.valueOf(info.position));
                                    values.put("size", Long.valueOf(info.size));
                                    // A null musicInfo throws here, which lands in the catch below
                                    // and rolls back the whole write.
                                    values.put("artist", info.musicInfo.artist);
                                    values.put("artist_id", Integer.valueOf(info.musicInfo.artistId));
                                    values.put("album", info.musicInfo.album);
                                    values.put("album_id", Integer.valueOf(info.musicInfo.albumId));
                                    values.put("modified", Long.valueOf(info.lastModified));
                                    values.put("rate", Integer.valueOf(info.musicInfo.bitrate));
                                    // thumb_id stores trackId, which MediaStoreScanner fills from
                                    // the MediaStore _id column.
                                    values.put("thumb_id", Integer.valueOf(info.musicInfo.trackId));
                                    database.insert("music_list", null, values);
                                }
                                database.setTransactionSuccessful();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (database != null) {
                                    try {
                                        // Ending only while a transaction is open avoids calling
                                        // endTransaction when beginTransaction was never reached.
                                        if (database.inTransaction()) {
                                            database.endTransaction();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (helper != null) {
                                    try {
                                        helper.close();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    });
                }
                // Example: messages arriving as 2, 1, 3 raise the count to 1, 2, 3; on the third
                // the listener gets code 5 and the count returns to 0.
                if (MediaLibrary.this.messageCount >= 3) {
                    MediaLibrary.this.messageCount = 0;
                    if (MediaLibrary.this.listener != null) {
                        MediaLibrary.this.listener.onItemsChanged(mediaList, 5);
                    }
                }
            }
        };
    }

    /**
     * Returns null rather than an empty list when nothing is loaded; otherwise it prunes missing
     * files and returns a copy, so callers cannot change the internal list.
     */
    public ArrayList<MediaFileInfo> getMediaList() {
        if (mediaList.size() <= 0) {
            return null;
        }
        removeMissingFiles();
        ArrayList<MediaFileInfo> arrayList = new ArrayList<>();
        arrayList.addAll(mediaList);
        return arrayList;
    }

     void append(List<MediaFileInfo> list) {
        if (list != null) {
            // The hidden set is compared against folder paths lowercased with the English locale,
            // so the match ignores case.
            Set<String> hiddenSet = ScanListFragment.loadHiddenSet(true);
            boolean added = false;
            for (MediaFileInfo mediaFileInfo : list) {
                // An entry is skipped only when the hidden set and its folderPath are both
                // non-null and the set holds that folder; otherwise it is added if its path is new
                // and the file exists. For example, an entry whose folder is in the hidden set
                // never reaches mediaList, even if pathSet lacks it.
                if (!(hiddenSet == null || mediaFileInfo.folderPath == null || !hiddenSet.contains(mediaFileInfo.folderPath.toLowerCase(Locale.ENGLISH)))) {
                } else if (!pathSet.contains(mediaFileInfo.path) && new File(mediaFileInfo.path).exists()) {
                    mediaList.add(mediaFileInfo);
                    // Adding the path inside the loop also rejects a duplicate that appears later
                    // in the same incoming list.
                    pathSet.add(mediaFileInfo.path);
                    added = true;
                }
            }
            if (added) {
                // The list is saved only when this call added at least one entry.
                AppExecutors.saveMediaList(mediaList,false );
            }
        }
    }

    /**
     * Walks the given roots breadth-first and collects accepted audio files, then posts them as
     * message 3.
     */
    public static class FileScanner implements Runnable {
        public ArrayList<String> rootPaths;

        public FileScanner(ArrayList<String> paths) {
            this.rootPaths = paths;
        }

        @Override
        public void run() {
            // These two preference flags decide whether hidden and excluded paths pass the filter;
            // they default to off and on.
            boolean hiddenAreVisible = AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("lH9wboin", false);
            boolean showsExcludedFolders = AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("ml5vN2yI", true);
            // This is the mark left by the previous walk, and 0 on the first run. Files modified
            // before it are skipped. Directories are always descended into, because a new file
            // only updates the time of its own folder.
            long timeScanned = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getLong("time_scanned", 0);
            // A FIFO queue makes the walk breadth-first; children are added as each directory is
            // reached.
            LinkedList<File> fileQueue = new LinkedList<>();
            Iterator it = this.rootPaths.iterator();
            while (it.hasNext()) {
                fileQueue.offer(new File((String) it.next()));
            }
            // The initial capacity is only the number of roots and grows as files are added.
            ArrayList<MediaFileInfo> result = new ArrayList<>(fileQueue.size());
            while (true) {
                File f = fileQueue.poll();
                if (f == null) {
                    break;
                } else if ((f.isDirectory() || f.lastModified() >= timeScanned) && ((hiddenAreVisible || !MediaPathUtils.isHidden(f.getAbsolutePath())) && (showsExcludedFolders || !MediaPathUtils.isExcludedPath(f.getAbsolutePath())))) {
                    if (f.isFile()) {
                        if (MediaFileUtils.isAudioFile(f.getAbsolutePath())) {
                            MediaFileInfo info = MediaFileUtils.createMediaFileInfoFromFile(f.getAbsolutePath());
                            if (MediaFileUtils.isAcceptableAudio(info)) {
                                result.add(info);
                            }
                        }
                    } else {
                        // listFiles returns null when the directory cannot be read; such folders
                        // are skipped.
                        File[] children = f.listFiles();
                        if (!(children == null || children.length == 0)) {
                            for (File child : children) {
                                fileQueue.offer(child);
                            }
                        }
                    }
                }
            }
            // The mark is taken when the walk ends and is stored before the result is posted, so
            // the next walk starts from this time.
            PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().putLong("time_scanned", System.currentTimeMillis()).apply();
            Iterator it2 = result.iterator();
            while (it2.hasNext()) {
                MediaFileInfo mediaFileInfo = (MediaFileInfo) it2.next();
                MediaPathUtils.isHidden(mediaFileInfo.path);
            }
            // Message 3 is the one that triggers the rewrite of the stored music_list table.
            MediaLibrary.handler.obtainMessage(3, result).sendToTarget();
        }
    }

    /**
     * Reads the system audio index and turns each acceptable row into an entry, posted as message
     * 1.
     */
    public static class MediaStoreScanner implements Runnable {
        public MediaStoreScanner() {
        }

        @Override
        public void run() {
            Cursor cursor;
            Context applicationContext = AppContextWrapper.application;
            HashSet<String> extensions = MediaFileUtils.AUDIO_EXTENSIONS;
            boolean hiddenAreVisible = AppPreferences.getPreferences(applicationContext).getBoolean("lH9wboin", false);
            boolean showsExcludedFolders = AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("ml5vN2yI", true);
            ArrayList<MediaFileInfo> arrayList = new ArrayList<>();
            try {
                // All columns are requested, sorted by title_key; the query may return null, which
                // leaves the list empty.
                cursor = applicationContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title_key");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Each row is read inside its own catch of Throwable, so a row that fails
                        // while being read is dropped and the loop goes on to the next.
                        try {
                            String artist=   cursor.getString(cursor.getColumnIndex("artist"));
                            long duration= cursor.getLong(cursor.getColumnIndex("duration"));
                            long size= cursor.getLong(cursor.getColumnIndex("_size"));
                            String filePath= cursor.getString(cursor.getColumnIndex("_data"));
                            String albumName= cursor.getString(cursor.getColumnIndex("album"));
                            int albumId= cursor.getInt(cursor.getColumnIndex("album_id"));
                            try {
                                int isMusic= cursor.getInt(cursor.getColumnIndex("is_music"));
                                int artistId= cursor.getInt(cursor.getColumnIndex("artist_id"));
                                long addedTime= cursor.getLong(cursor.getColumnIndex("date_added"));
                                int rowId= cursor.getInt(cursor.getColumnIndex("_id"));
                                // Rows flagged as not music, or whose path is not an audio file,
                                // are skipped.
                                if (isMusic == 0 || !MediaFileUtils.isAudioFile(filePath)) {
                                    continue;
                                } else {
                                    File file = new File(filePath);
                                    if (!file.exists()) {
                                        continue;
                                    } else {
                                        if (!hiddenAreVisible && MediaPathUtils.isHidden(filePath)) {
                                            continue;
                                        }
                                        // Same rule as the file walk: an excluded path is kept
                                        // only when the excluded-folders flag is on.
                                        if (!(showsExcludedFolders || !MediaPathUtils.isExcludedPath(filePath))) {
                                            continue;
                                        }
                                        MediaFileInfo info = new MediaFileInfo();
                                        info.size = size;
                                        info.setPosition(duration);
                                        info.setPath(filePath);
                                        // Size and position are set before this check and before
                                        // the bitrate, because both read them from the entry.
                                        if (MediaFileUtils.isAcceptableAudio(info)) {
                                            info.displayName = file.getName();
                                            // date_added is in seconds while lastModified holds
                                            // milliseconds; a value of 5 becomes 5000.
                                            info.lastModified = addedTime * 1000;
                                            ExMusicInfo musicInfo = new ExMusicInfo();
                                            musicInfo.artist = artist;
                                            musicInfo.artistId = artistId;
                                            musicInfo.albumId = albumId;
                                            musicInfo.album = albumName;
                                            musicInfo.bitrate = MediaFileUtils.calculateBitrate(info);
                                            musicInfo.trackId = rowId;
                                            info.musicInfo = musicInfo;
                                            arrayList.add(info);
                                        }
                                    }
                                }
                            } catch (Throwable th) {
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Iterator<MediaFileInfo> it = arrayList.iterator();
            while (it.hasNext()) {
                MediaPathUtils.isHidden(it.next().path);
            }
            // The message is posted even when the query failed, with an empty list, so the message
            // count still reaches three.
            MediaLibrary.handler.obtainMessage(1, arrayList).sendToTarget();
        }
    }

    /**
     * Prefers the in-memory list held by MediaDatabase and otherwise rebuilds entries from the
     * stored music_list table, posting the result as message 2.
     */
    public static class CachedListLoader implements Runnable {
        @Override
        public void run() {
            ArrayList<MediaFileInfo> cached = MediaDatabase.mediaFiles;
            ArrayList<MediaFileInfo> loaded = null;
            ArrayList<MediaFileInfo> result;
            if (cached == null) {
                result = null;
            } else {
                // Only entries whose file still exists are kept; the hidden and excluded flags are
                // not applied to this in-memory list.
                result = new ArrayList<>(MediaDatabase.mediaFiles.size());
                for (int i = 0; i < MediaDatabase.mediaFiles.size(); i++) {
                    MediaFileInfo info = MediaDatabase.mediaFiles.get(i);
                    if (info != null && new File(info.path).exists()) {
                        result.add(info);
                    }
                }
            }
            // Fall back to the stored music list when nothing usable is cached in memory
            if (result == null || result.size() <= 0) {
                // Unlike the in-memory path, stored rows are filtered by the same hidden and
                // excluded rules as the scanners.
                boolean hiddenAreVisible = AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("lH9wboin", false);
                boolean showsExcludedFolders = AppPreferences.getPreferences(AppContextWrapper.application).getBoolean("ml5vN2yI", true);
                SQLiteOpenHelper helper = null;
                Cursor cursor = null;
                try {
                    helper = new MediaDatabase.MediaDbHelper(AppContextWrapper.application);
                    // The columns read here are the ones the handler writes after each file walk.
                    cursor = helper.getReadableDatabase().query("music_list",
                            new String[]{"path", "name", "rate", "modified", "album", "album_id", "artist",
                                    "artist_id", "duration", "size", "thumb_id"}, null, null, null, null, null);
                    ArrayList<MediaFileInfo> rows = new ArrayList<>();
                    while (cursor != null && cursor.moveToNext()) {
                        MediaFileInfo info = new MediaFileInfo();
                        String path = cursor.getString(cursor.getColumnIndex("path"));
                        // A null path would make new File throw; the catch below then discards
                        // every row read so far and the result falls back to an empty list.
                        if (new File(path).exists() && (hiddenAreVisible || !MediaPathUtils.isHidden(path))
                                && (showsExcludedFolders || !MediaPathUtils.isExcludedPath(path))) {
                            info.setPath(path);
                            info.displayName = cursor.getString(cursor.getColumnIndex("name"));
                            info.setPosition(cursor.getLong(cursor.getColumnIndex("duration")));
                            info.lastModified = cursor.getLong(cursor.getColumnIndex("modified"));
                            info.size = cursor.getLong(cursor.getColumnIndex("size"));
                            if (MediaFileUtils.isAcceptableAudio(info)) {
                                ExMusicInfo musicInfo = new ExMusicInfo();
                                musicInfo.bitrate = cursor.getInt(cursor.getColumnIndex("rate"));
                                musicInfo.album = cursor.getString(cursor.getColumnIndex("album"));
                                musicInfo.albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
                                musicInfo.artist = cursor.getString(cursor.getColumnIndex("artist"));
                                musicInfo.artistId = cursor.getInt(cursor.getColumnIndex("artist_id"));
                                musicInfo.trackId = cursor.getInt(cursor.getColumnIndex("thumb_id"));
                                info.musicInfo = musicInfo;
                                rows.add(info);
                            }
                        }
                    }
                    // rows is kept only after the cursor is fully read, so a failure partway
                    // leaves loaded null.
                    loaded = rows;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }
                    if (helper != null) {
                        try {
                            helper.close();
                        } catch (Exception e) {
                        }
                    }
                }
                // A failed or empty read still yields a non-null list, so message 2 is always
                // posted and counted.
                result = loaded != null ? loaded : new ArrayList<MediaFileInfo>();
            }
            for (MediaFileInfo info : result) {
                MediaPathUtils.isHidden(info.path);
            }
            MediaLibrary.handler.obtainMessage(2, result).sendToTarget();
        }
    }


}
