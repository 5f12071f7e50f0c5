/*
 * Holds a static media-file list and singleton, builds album-art content URIs from a track id, and
 * defines the helper that creates the music_list table in the music_storage database.
 */
package app.playlist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridania.xdplayer.content.MediaFileInfo;

import java.io.Closeable;
import java.util.ArrayList;

public class MediaDatabase {
    public static ArrayList<MediaFileInfo> mediaFiles = new ArrayList();
    public static MediaDatabase instance = new MediaDatabase();

    public static String getAlbumArtPath(int trackId) {
        return "content://media/external/audio/media/" + trackId + "/albumart";
    }

    public static class MediaDbHelper extends SQLiteOpenHelper implements Closeable {
        public MediaDbHelper(Context paramContext) {
            // Version 1 with the default cursor factory, so onCreate runs only when the file is
            // first created.
            super(paramContext, "music_storage", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists music_list (_id integer primary key autoincrement, path varchar, duration integer, size integer, artist varchar, artist_id integer, album_id integer, album varchar, name varchar, modified integer, rate integer,thumb_id integer)");
        }

        /**
         * Empty, so raising the version number leaves the existing table as it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int version, int newVersion) {
        }
    }
}
