/*
 * Opens a playlist database with a name and version chosen by the caller, and creates the
 * music_playlist table, whose rows hold a list id, a list name and file_path text.
 */
package app.playlist;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlaylistDbHelper extends SQLiteOpenHelper {
    /**
     * The factory argument is never used: null is passed, so the default cursor factory applies.
     */
    public PlaylistDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler h) {
        super(context, name, null, version, h);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists music_playlist(_ID integer primary key autoincrement, list_id integer, list_name varchar(255), file_path text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int version, int newVersion) {
    }
}
