/*
 * Keeps an SQLite table of videos moved into the private directory and turns its rows into list
 * entries for the player. Every method opens its own VideoDbHelper on the stored context and
 * closes it before returning. save writes a VideoRecord through toValues, removeRecords deletes
 * rows by current path, and getRecords reads all rows; getPrivateFiles builds on getRecords and
 * keeps only files still on disk. Failures are printed and become false, no change, or a shorter
 * list rather than an exception.
 */
package app.playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridania.xdplayer.content.MediaFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The PrivateVideos table: one row per video moved into the private directory, with the path it
 * came from (oldURL) and the path it has now (url).
 */
public class PrivateVideoStore {
    /**
     * Used only to open a new helper in each call; no database stays open between calls.
     */
    public final Context context;

    public PrivateVideoStore(Context context) {
        this.context = context;
    }

    /**
     * An inner (non-static) class, so it is created through a PrivateVideoStore instance, as
     * getRecords does; id -1 means not yet stored.
     */
    public class VideoRecord {
        public int id = -1;
        public String url;
        public String oldUrl;
        public String name;
        // 1 when the file was copied into the private directory rather than renamed there
        public int type;
        public long addTime;
        public long duration;
        public long modifyTime;
    }

    public static class VideoDbHelper extends SQLiteOpenHelper {
        public VideoDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
            super(context, "private_videos.db", factory, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS keeps this harmless when the table is already there, and AUTOINCREMENT
            // stops SQLite from handing out a deleted row's id again.
            db.execSQL("CREATE TABLE IF NOT EXISTS PrivateVideos (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT,"
                    + " oldURL TEXT, name TEXT, type INTEGER, add_time INTEGER, duration INTEGER, modify_time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public ContentValues toValues(VideoRecord record) {
        ContentValues values = new ContentValues();
        // Leaving id out for an unsaved record (-1) lets SQLite assign the next id; with an id
        // present, replace overwrites that row instead of adding one.
        if (record.id != -1) {
            values.put("id", record.id);
        }
        values.put("url", record.url);
        values.put("oldURL", record.oldUrl);
        values.put("name", record.name);
        values.put("type", record.type);
        values.put("add_time", record.addTime);
        values.put("duration", record.duration);
        values.put("modify_time", record.modifyTime);
        return values;
    }

    /**
     * Writes the record, replacing the row with its id; a new row's id is copied back.
     */
    public boolean save(VideoRecord record) {
        VideoDbHelper helper = new VideoDbHelper(context, null);
        try {
            // replace returns the new row id, or -1 when the write failed.
            long rowId = helper.getWritableDatabase().replace("PrivateVideos", null, toValues(record));
            if (rowId == -1) {
                return false;
            }
            if (record.id == -1) {
                // Narrowed to int to fit VideoRecord.id; a record saved twice keeps its first id,
                // so the second save replaces the same row.
                record.id = (int) rowId;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            helper.close();
        }
    }

    /**
     * Drops the rows of the given current (private) paths.
     */
    public void removeRecords(List<String> urls) {
        VideoDbHelper helper = new VideoDbHelper(context, null);
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            // One transaction for all paths: if any delete throws, endTransaction runs without
            // setTransactionSuccessful and rolls back every delete; an empty list commits nothing.
            database.beginTransaction();
            try {
                for (String url : urls) {
                    database.delete("PrivateVideos", "url=?", new String[]{url});
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    public List<VideoRecord> getRecords() {
        List<VideoRecord> records = new ArrayList<>();
        VideoDbHelper helper = new VideoDbHelper(context, null);
        // Newest additions come first. The cursor closes before the helper in finally; if reading
        // throws, the rows read so far are still returned.
        try (Cursor cursor = helper.getReadableDatabase().query("PrivateVideos", null, null, null, null, null, "add_time DESC")) {
            while (cursor.moveToNext()) {
                VideoRecord record = new VideoRecord();
                record.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                record.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                record.oldUrl = cursor.getString(cursor.getColumnIndexOrThrow("oldURL"));
                record.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                record.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                record.addTime = cursor.getLong(cursor.getColumnIndexOrThrow("add_time"));
                record.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                record.modifyTime = cursor.getLong(cursor.getColumnIndexOrThrow("modify_time"));
                records.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return records;
    }

    /**
     * The private videos as list entries: path is where the file is now, mimeType where it came
     * from (the restore target), and isChecked marks it private for the player.
     */
    public List<MediaFileInfo> getPrivateFiles() {
        List<MediaFileInfo> files = new ArrayList<>();
        for (VideoRecord record : getRecords()) {
            // A private video deleted from the private list leaves its row behind.
            if (record.url == null || !new File(record.url).exists()) {
                continue;
            }
            MediaFileInfo info = new MediaFileInfo();
            info.displayName = record.name;
            info.setPath(record.url);
            info.mimeType = record.oldUrl;
            info.isChecked = true;
            // The stored duration goes into the entry's position; size is read from disk at call
            // time, so it reflects the file as it is now.
            info.setPosition(record.duration);
            info.lastModified = record.modifyTime;
            info.size = new File(record.url).length();
            files.add(info);
        }
        return files;
    }
}
