/*
 * Runs on its own thread to move playlists from an old SQLite playlist.db and a legacy favorites
 * list into PlayListManager. If only the app-directory copy of the database exists, it is first
 * copied to the database location. Each music_playlist row becomes a PlaylistEntry, and a
 * favorites entry is added from the favorite_key preference or, failing that, the favorite file.
 * Paths are resolved to media info on this thread, then the merge is posted to the main thread.
 * The sources are deleted afterwards.
 */
package app.playlist;

import android.database.Cursor;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.bridania.inplayer.bean.VideoPlayListBean;
import com.bridania.xdplayer.content.MediaFileInfo;
import com.bridania.xdplayer.content.PlayListManager;

import app.core.AppContextWrapper;
import app.util.FileNameUtils;
import app.util.MediaFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PlaylistImporter extends Thread {
    @Override
    public void run() {
        // Cache from path string to resolved MediaFileInfo, shared across all entries, so a path
        // listed in several playlists is looked up once.
        HashMap map = new HashMap();
        ArrayList<PlaylistEntry> entries = new ArrayList();

        File dbFile = AppContextWrapper.application.getDatabasePath("playlist.db");
        if (!dbFile.exists()) {
            File localDbFile = new File(FileNameUtils.getAppDir(), "playlist.db");
            if (localDbFile.exists()) {
                // mkdir creates only the last directory level; the result of copyFile is not
                // checked.
                if(!dbFile.getParentFile().exists()) {
                    dbFile.getParentFile().mkdir();
                }
                MediaFileUtils.copyFile(localDbFile, dbFile);
            }
        }

        // Opening through the helper creates music_playlist when the file is new, so the query
        // below finds an empty table instead of failing.
        PlaylistDbHelper helper = new PlaylistDbHelper(AppContextWrapper.application, "playlist.db", null, 1, new DefaultDatabaseErrorHandler());
        SQLiteDatabase db = helper.getReadableDatabase();

        if (db.isOpen()) {
            Cursor cursor = db.query("music_playlist", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("file_path"));
                // Rows with a null file_path are skipped, so they add no entry, not even an empty
                // one.
                if (path != null) {
                    String name = cursor.getString(cursor.getColumnIndex("list_name"));
                    PlaylistEntry entry = new PlaylistEntry();
                    entry.name = name;
                    // Paths are colon-separated: "a.mp3:b.mp3" gives two paths, while an empty
                    // string gives one empty path.
                    entry.paths = path.split(":");
                    entries.add(entry);
                }
            }
            cursor.close();
        }

        // The database is closed here even when it was not open for the query; the helper is
        // closed again later.
        if (db.isOpen()) {
            db.close();
        }

        String localFavoritePath = Paths.favoritePath;
        // The file is read only when the preference is absent; a stored empty string counts as
        // present, and it yields no favorites further on.
        String oldPaths = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).getString("favorite_key", null);
        if (oldPaths == null) {
            try {
                File localFavoriteFile = new File(Paths.favoritePath);
                if (localFavoriteFile.exists()) {
                    FileInputStream fis = new FileInputStream(localFavoriteFile);
                    byte[] bin = new byte[1024];
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    // Reads the whole file in 1024-byte pieces until read returns -1.
                    for (int len = 0; (len = fis.read(bin)) != -1; ) {
                        bytes.write(bin, 0, len);
                    }
                    fis.close();
                    // Decoded with the platform default charset.
                    oldPaths = bytes.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String[] favoritePaths;
        // A null or empty string gives no favorites entry.
        if (oldPaths != null && !oldPaths.isEmpty()) {
            favoritePaths = oldPaths.split(":");
        } else {
            favoritePaths = null;
        }

        // The length check matters: "::" splits to a zero-length array, because split drops
        // trailing empty strings, so no entry is added.
        if (favoritePaths != null && favoritePaths.length > 0) {
            PlaylistEntry favoritePlaylist = new PlaylistEntry();
            favoritePlaylist.fromFavorites = true;
            favoritePlaylist.paths = favoritePaths;
            entries.add(favoritePlaylist);
        }

        // Each path is resolved first from the cache, then from MediaFileUtils.queryMediaFileInfo,
        // then from the file itself. Paths that still fail are dropped, and are not cached, so
        // they are tried again if they appear in another entry.
        for (PlaylistEntry entry : entries) {
            String[] paths = entry.paths;
            ArrayList<MediaFileInfo> infos = new ArrayList<>(paths.length);
            for (String path : paths) {
                // reuse infos already resolved for other playlists
                MediaFileInfo info = (MediaFileInfo) map.get(path);
                if (info == null) {
                    info = MediaFileUtils.queryMediaFileInfo(path);
                    if (info == null) {
                        info = MediaFileUtils.createMediaFileInfoFromFile(path);
                    }
                    if (info != null) {
                        map.put(path, info);
                    }
                }
                if (info != null) {
                    infos.add(info);
                }
            }
            entry.songs = MediaFileUtils.toPlayListBeans(infos);
            // Paths are released once songs are built, since the merge below reads only songs.
            entry.paths = null;
        }

        // The merge runs on the main thread and reads only the in-memory entries, so deleting the
        // source files right after posting does not affect it.
        AppContextWrapper.instance.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                String dbPath = PlaylistPaths.dbPath;
                PlayListManager.PlayListBean favorite;
                PlayListManager target = PlayListManager.getInstance();
                // Must run before playLists is read, so the existing playlists are present.
                target.ensureLoaded();
                ArrayList<PlayListManager.PlayListBean> playLists = target.playLists;
                // A separate map from the outer cache, so clearing that cache below cannot empty
                // this one.
                HashMap map = new HashMap();
                PlayListManager.PlayListBean found = null;
                Iterator playListIterator = playLists.iterator();
                // Maps each non-favorite playlist by name, where a later duplicate name overwrites
                // an earlier one. favorite ends as the last favorite playlist seen, or null if
                // there is none.
                while (true) {
                    boolean hasNext = playListIterator.hasNext();
                    favorite = found;
                    if (!hasNext) {
                        break;
                    }
                    PlayListManager.PlayListBean candidate = (PlayListManager.PlayListBean) playListIterator.next();
                    if (!candidate.isFavorite()) {
                        map.put(candidate.name, candidate);
                    } else {
                        found = candidate;
                    }
                }
                Iterator entryIterator = entries.iterator();
                while (entryIterator.hasNext()) {
                    PlaylistEntry entry = (PlaylistEntry) entryIterator.next();
                    ArrayList<VideoPlayListBean> songs = entry.songs;
                    // An entry is skipped only if toPlayListBeans returned null for it.
                    if (songs != null) {
                        if (!entry.fromFavorites) {
                            PlayListManager.PlayListBean playList = (PlayListManager.PlayListBean) map.get(entry.name);
                            // With no existing playlist of that name, a new one is created and
                            // registered before its items are added.
                            if (playList == null) {
                                playList = new PlayListManager.PlayListBean();
                                playList.name = entry.name;
                                target.createPlayList(playList);
                            }
                            target.showAddResult(target.addItems(playList, entry.songs, false), null);
                        } else {
                            // Legacy favorites get the favorite playlist (the one without a name)
                            // if there is none yet, since their sources are deleted below.
                            if (favorite == null) {
                                favorite = new PlayListManager.PlayListBean();
                                target.createPlayList(favorite);
                                // A newly created favorite also becomes the current playlist; an
                                // existing favorite leaves currentPlaylistId unchanged.
                                target.currentPlaylistId = favorite.id;
                            }
                            target.showAddResult(target.addItems(favorite, songs, false), null);
                            Iterator songIterator = entry.songs.iterator();
                            while (songIterator.hasNext()) {
                                // Each imported favorite's title is also appended to
                                // playlistPaths.
                                target.playlistPaths.add(((VideoPlayListBean) songIterator.next()).title);
                            }
                        }
                    }
                }

            }
        });

        // Empties only this thread's cache; the posted runnable uses its own map.
        map.clear();

        // Failures while closing are ignored; the database itself was closed above.
        try {
            helper.close();
        } catch (Exception e) {}

        // remove migrated legacy db
        File applicationDb = AppContextWrapper.application.getDatabasePath("playlist.db");
        File fileDb = new File(FileNameUtils.getAppDir(), "playlist.db");
        // With both copies, the preference and the file removed, a later run finds no sources and
        // imports nothing.
        if (applicationDb.exists()) {
            applicationDb.delete();
        }
        if (fileDb.exists()) {
            fileDb.delete();
        }
        // remove stored favorites
        PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application).edit().remove("favorite_key").apply();
        // The result of delete is not checked.
        new File(Paths.favoritePath).delete();
    }
}
