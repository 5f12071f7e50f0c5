/*
 * Stores playlists in SQLite: plist holds one row per playlist with its name, cover and
 * audio/video counts, and pdata holds playlist entries linked to a playlist by pid. Each writer
 * opens the database through the helper and wraps its work in one transaction. On failure it
 * prints the stack trace and returns a fallback value instead of throwing. The column arrays fix
 * the order that the two cursor converters read by index, so queries must project those columns in
 * that order.
 */
package com.bridania.xdplayer.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridania.inplayer.bean.VideoPlayListBean;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayListDatabase {

    // Set whenever one of the playlist tables is written to.
    public static final AtomicBoolean writing = new AtomicBoolean();

    /**
     * Creates both tables the first time plist.db is opened at schema version 1.
     */
    public static class PlayListDbHelper extends SQLiteOpenHelper {

        public PlayListDbHelper(Context context) {
            super(context, "plist.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            String pList = " CREATE TABLE IF NOT EXISTS plist" +
                    " (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, cover VARCHAR, acount INTEGER, vcount INTEGER, mtime INTEGER, json VARCHAR)";
            String pData = " CREATE TABLE IF NOT EXISTS pdata" +
                    " (id INTEGER PRIMARY KEY AUTOINCREMENT, path VARCHAR, pid INTEGER, mtype INTEGER, duration INTEGER, json VARCHAR)";
            database.execSQL(pList);
            database.execSQL(pData);
            // Default playlist row without a name.
            ContentValues contentValues = new ContentValues();
            // A null id lets AUTOINCREMENT pick the key, so a fresh database starts with one
            // playlist that has zero counts.
            contentValues.putNull("id");
            contentValues.putNull("name");
            contentValues.put("acount", (Integer) 0);
            contentValues.put("vcount", (Integer) 0);
            contentValues.put("mtime", System.currentTimeMillis());
            database.insert("plist", null, contentValues);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        }
    }

    public PlayListDbHelper dbHelper;
    /**
     * Order matches the indexes cursorToPlayList reads: 0 id, 1 name, 2 cover, 3 acount, 4 vcount.
     */
    public static final String[] plistColumns = new String[]{
            "id", "name", "cover", "acount", "vcount"
    };

    /**
     * Order matches the indexes cursorToVideoBean reads; pid is not part of this projection.
     */
    public static final String[] pdataColumns = new String[]{
            "id", "path", "mtype", "duration", "json"
    };

    /**
     * Builds a pdata row for playlist id. The bean's title goes into path and lastModified into
     * duration. mtype is 1 for video and 0 for audio-only.
     */
    public final ContentValues toContentValues(VideoPlayListBean video, int id) {
        ContentValues contentValues = new ContentValues();
        contentValues.putNull("id");
        contentValues.put("path", video.title);
        contentValues.put("mtype", !video.audioOnly ? 1 : 0);
        contentValues.put("pid", id);
        contentValues.put("duration", video.lastModified);
        // Only audio-only entries carry the extra JSON fields; for video the json column is stored
        // as NULL.
        String json = null;
        if (video.audioOnly) {
            JSONObject jSONObject = new JSONObject();
            // A JSONException is only logged, and whatever keys were already put are still
            // serialized.
            try {
                jSONObject.put("a", video.height);
                jSONObject.put("d", video.width);
                jSONObject.put("b", video.subtitlePath);
                jSONObject.put("c", video.mimeType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            json = jSONObject.toString();
        }
        contentValues.put("json", json);
        return contentValues;
    }

    /**
     * Reads by position, so the cursor must follow plistColumns order.
     */
    public final PlayListManager.PlayListBean cursorToPlayList(Cursor cursor) {
        PlayListManager.PlayListBean playListBean = new PlayListManager.PlayListBean();
        playListBean.id = cursor.getInt(0);
        playListBean.name = cursor.getString(1);
        playListBean.thumbnailPath = cursor.getString(2);
        playListBean.audioCount = cursor.getInt(3);
        playListBean.videoCount = cursor.getInt(4);
        return playListBean;
    }

    /**
     * Reads by position in pdataColumns order. mtype 0 maps back to audioOnly, the inverse of
     * toContentValues.
     */
    public final VideoPlayListBean cursorToVideoBean(Cursor cursor) {
        VideoPlayListBean videoPlayListBean = new VideoPlayListBean();
        videoPlayListBean.height = cursor.getInt(0);
        videoPlayListBean.title = cursor.getString(1);
        videoPlayListBean.audioOnly = cursor.getInt(2) == 0;
        videoPlayListBean.lastModified = cursor.getLong(3);
        String str = cursor.getString(4);
        // Null or empty json leaves width, subtitle path and mime type at their defaults. Missing
        // keys give 0 from optInt and an empty string from optString.
        if (!(str == null || str.length() == 0)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                videoPlayListBean.height = jSONObject.optInt("a");
                videoPlayListBean.width = jSONObject.optInt("d");
                videoPlayListBean.subtitlePath = jSONObject.optString("b");
                videoPlayListBean.mimeType = jSONObject.optString("c");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return videoPlayListBean;
    }

    /**
     * Inserts or overwrites a plist row and returns its row id. It returns -1 if the database
     * cannot be opened or the replace fails.
     */
    public int replacePlayList(PlayListManager.PlayListBean bean) {
        // The flag is raised before the database is opened, so it is set even when opening fails.
        writing.set(true);
        int i = -1;
        ContentValues contentValues = new ContentValues();
        // An id of -1 means a new playlist, and a null id lets SQLite assign the next key. Any
        // other id replaces the row with that key: id 3 rewrites playlist 3 with a fresh mtime.
        if (bean.id == -1) {
            contentValues.putNull("id");
        } else {
            contentValues.put("id", bean.id);
        }
        contentValues.put("name", bean.name);
        contentValues.put("cover", bean.thumbnailPath);
        contentValues.put("acount", bean.audioCount);
        contentValues.put("vcount", bean.videoCount);
        contentValues.put("mtime", System.currentTimeMillis());
        SQLiteDatabase writableDatabase;
        try {
            writableDatabase = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return i;
        }
        try {
            writableDatabase.beginTransaction();
            i = (int) writableDatabase.replace("plist", null, contentValues);
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e2) {
            e2.printStackTrace();
        } catch (Throwable th) {
            // errors are swallowed as well; the transaction is closed below
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, so an exception before
            // it rolls the work back. The inTransaction check skips ending when beginTransaction
            // itself failed.
            try {
                if (writableDatabase.inTransaction()) {
                    writableDatabase.endTransaction();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        return i;
    }

    public PlayListDatabase(Context context) {
        this.dbHelper = new PlayListDbHelper(context);
    }

    /**
     * Adds each bean as a pdata row under playlist id in one transaction and returns how many
     * inserts gave a row id. It returns 0 if the database cannot be opened or the iterable is
     * empty.
     */
    public int insertVideos(int id, Iterable<VideoPlayListBean> list) {
        writing.set(true);
        int i = 0;
        SQLiteDatabase writableDatabase;
        try {
            writableDatabase = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            return i;
        }
        try {
            writableDatabase.beginTransaction();
            for (VideoPlayListBean video : list) {
                // insert returns -1 for a failed row instead of throwing, so that row is left out
                // of the count while the rest still commit.
                if (writableDatabase.insert("pdata", null, toContentValues(video, id)) >= 0) {
                    i++;
                }
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            // errors are swallowed as well; the transaction is closed below
        } finally {
            try {
                if (writableDatabase.inTransaction()) {
                    writableDatabase.endTransaction();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return i;
    }

    /**
     * Removes entries of playlist plistId whose path equals each bean's title. Every matching row
     * is deleted, so duplicate entries for one path go together.
     */
    public void deleteVideos(int plistId, Iterable<VideoPlayListBean> videoList) {
        writing.set(true);
        SQLiteDatabase writableDatabase;
        try {
            writableDatabase = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            writableDatabase.beginTransaction();
            for (VideoPlayListBean video : videoList) {
                writableDatabase.delete("pdata", "pid=? AND path=?", new String[]{String.valueOf(plistId), video.title});
            }
            // Because all deletions share one transaction, an exception before this point rolls
            // back the whole batch.
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            // errors are swallowed as well; the transaction is closed below
        } finally {
            try {
                if (writableDatabase.inTransaction()) {
                    writableDatabase.endTransaction();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
