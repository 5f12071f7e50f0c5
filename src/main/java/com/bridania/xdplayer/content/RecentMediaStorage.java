package com.bridania.xdplayer.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record of media played: one row per path in the "recent" table of recent_media.db, with the
 * time it was last played, its length, how far it was seen and its per-file settings (ExInfo, kept
 * as JSON).
 */
public class RecentMediaStorage extends SQLiteOpenHelper {
    public static final String TABLE = "recent";

    public RecentMediaStorage(Context context) {
        super(context, "recent_media.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists recent (_id integer primary key autoincrement, path text unique,"
                + " time integer, duration integer, seen integer, private integer default 0, ex text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The record with this row id, or null.
     */
    public synchronized DBBean getBean(int id) {
        return query("_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * The record of this path, or null.
     */
    public synchronized DBBean find(String path) {
        if (path == null) {
            return null;
        }
        return query("path=?", new String[]{path});
    }

    /**
     * Saves the record: a new one (lastPosition -1) is inserted and gets its row id, a stored one
     * is overwritten. A record for a path that is already stored replaces it.
     */
    public synchronized void update(DBBean bean) {
        if (bean == null || bean.path == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("path", bean.path);
        values.put("time", bean.time);
        values.put("duration", bean.position);
        values.put("seen", bean.recentPosition);
        values.put("ex", bean.extraInfo == null ? null : bean.extraInfo.toJson());
        SQLiteDatabase db = getWritableDatabase();
        if (bean.lastPosition >= 0
                && db.update(TABLE, values, "_id=?", new String[]{String.valueOf(bean.lastPosition)}) > 0) {
            return;
        }
        bean.lastPosition = (int) db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Moves the record of a file that was moved from oldPath to newPath; isPrivate tells whether
     * the file now lies in the private (locked) folder.
     */
    public synchronized void update(String oldPath, String newPath, boolean isPrivate) {
        if (oldPath == null || newPath == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE, "path=?", new String[]{newPath});
        ContentValues values = new ContentValues();
        values.put("path", newPath);
        values.put("private", isPrivate ? 1 : 0);
        db.update(TABLE, values, "path=?", new String[]{oldPath});
    }

    public DBBean query(String selection, String[] args) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, null, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DBBean bean = new DBBean(cursor.getString(cursor.getColumnIndexOrThrow("path")));
            bean.lastPosition = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            bean.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            bean.position = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
            bean.recentPosition = cursor.getLong(cursor.getColumnIndexOrThrow("seen"));
            bean.extraInfo = ExInfo.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("ex")));
            return bean;
        } finally {
            cursor.close();
        }
    }

    /**
     * One played file. lastPosition is the record's row id (-1 until stored; VideoPlayListBean
     * carries it under the same name), position the media's length and recentPosition how far it
     * was seen, both in ms; time is when it was last played.
     */
    public static class DBBean implements Parcelable {
        public int lastPosition = -1;
        public String path;
        public long time;
        public long position;
        public long recentPosition;
        public ExInfo extraInfo;

        public DBBean(String path) {
            this.path = path;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(lastPosition);
            dest.writeString(path);
            dest.writeLong(time);
            dest.writeLong(position);
            dest.writeLong(recentPosition);
            dest.writeParcelable(extraInfo, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DBBean> CREATOR = new Creator<DBBean>() {
            @Override
            public DBBean createFromParcel(Parcel in) {
                int id = in.readInt();
                DBBean bean = new DBBean(in.readString());
                bean.lastPosition = id;
                bean.time = in.readLong();
                bean.position = in.readLong();
                bean.recentPosition = in.readLong();
                bean.extraInfo = in.readParcelable(ExInfo.class.getClassLoader());
                return bean;
            }

            @Override
            public DBBean[] newArray(int size) {
                return new DBBean[size];
            }
        };
    }

    /**
     * Settings kept per file: the user's rating, the chosen audio track (-1: the default), the
     * decoder (-1: the default setting, 0 software, 1 hardware) and the audio delay in seconds;
     * with "remember subtitle" on, the subtitle file shown and its delay in ms.
     */
    public static class ExInfo implements Parcelable {
        public int rating;
        public int audioTrack = -1;
        public int decoder = -1;
        public float audioDelay;
        public String subtitlePath;
        public int subtitleDelay;

        public ExInfo() {
        }

        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("rating", rating);
                json.put("audioTrack", audioTrack);
                json.put("decoder", decoder);
                json.put("audioDelay", (double) audioDelay);
                json.put("subtitlePath", subtitlePath);
                json.put("subtitleDelay", subtitleDelay);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        public static ExInfo fromJson(String text) {
            if (text == null) {
                return null;
            }
            ExInfo info = new ExInfo();
            try {
                JSONObject json = new JSONObject(text);
                info.rating = json.optInt("rating", 0);
                info.audioTrack = json.optInt("audioTrack", -1);
                info.decoder = json.optInt("decoder", -1);
                info.audioDelay = (float) json.optDouble("audioDelay", 0);
                info.subtitlePath = json.optString("subtitlePath", null);
                info.subtitleDelay = json.optInt("subtitleDelay", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return info;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(rating);
            dest.writeInt(audioTrack);
            dest.writeInt(decoder);
            dest.writeFloat(audioDelay);
            dest.writeString(subtitlePath);
            dest.writeInt(subtitleDelay);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ExInfo> CREATOR = new Creator<ExInfo>() {
            @Override
            public ExInfo createFromParcel(Parcel in) {
                ExInfo info = new ExInfo();
                info.rating = in.readInt();
                info.audioTrack = in.readInt();
                info.decoder = in.readInt();
                info.audioDelay = in.readFloat();
                info.subtitlePath = in.readString();
                info.subtitleDelay = in.readInt();
                return info;
            }

            @Override
            public ExInfo[] newArray(int size) {
                return new ExInfo[size];
            }
        };
    }
}
