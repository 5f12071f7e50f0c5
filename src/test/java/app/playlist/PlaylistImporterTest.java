/*
 * Seeds the old playlist formats, a music_playlist SQLite table under the app directory and
 * favourites held as colon-joined paths in a preference or a file, starts the app and reads
 * playlist row subtitles such as "2 songs" to see what was imported. The first test also checks
 * that stopping the app copies the playlists database to the shared path and that a later start
 * brings it back after the app's own database is deleted. The other tests cover a shared copy with
 * no favourite playlist and a favourites file whose accented character spans a 1024-byte boundary.
 */
package app.playlist;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.bridania.xdplayer.content.PlayListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.FileNameUtils;
import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;
import testsupport.Songs;

/**
 * The qualifiers give every test a screen of 411 by 891 dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PlaylistImporterTest {
    /**
     * A new instance per test means a new device from Songs.freshDevice each time.
     */
    AppDriver driver = Songs.freshDevice();

    @After
    public void tearDown() {
        Songs.close(driver);
    }

    @Test
    public void legacyPlaylistsAndFavouritesAreImportedAtStartAndTheDatabaseCopied() {
        File a = Songs.put(driver, "Music/a.mp3", 180_000);
        File b = Songs.put(driver, "Music/b.mp3", 180_000);
        File c = Songs.put(driver, "Music/c.mp3", 180_000);
        File legacy = new File(FileNameUtils.getAppDir(), "playlist.db");
        // One row whose file_path joins two paths with ':', which the import splits into two
        // songs.
        writeLegacyPlaylist(legacy, "Old road", a.getPath() + ":" + b.getPath());
        // A single path under the favourites key becomes a one-song favourite playlist.
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit().putString("favorite_key", c.getPath()).commit();

        driver.start();
        driver.tap("Playlist");
        assertEquals("2 songs", subtitle("Old road"));
        assertEquals("1 song", subtitle("My favorite"));
        assertTrue(PlayListManager.getInstance().playlistPaths.contains(c.getPath()));
        // The import consumes both old sources: the file is deleted and the preference key
        // removed.
        assertFalse(legacy.exists());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(driver.app).contains("favorite_key"));

        // Leaving the app copies the playlists to the shared storage...
        driver.stop();
        // settle lets the work started by stop finish before the shared file is checked.
        driver.settle();
        assertTrue(new File(PlaylistPaths.dbPath).exists());
        // ...from where a reinstalled app gets them back.
        driver.app.getDatabasePath("plist.db").delete();
        // Clearing the static manager and the migrating flag makes the next start act like a new
        // process that must restore from the shared copy.
        PlayListManager.instance = null;
        PlaylistPaths.migrating = false;
        driver.start();
        driver.tap("Playlist");
        assertEquals("2 songs", subtitle("Old road"));
    }

    @Test
    public void legacyFavouritesAreKeptWhenNoFavouritePlaylistExistsYet() throws IOException {
        File a = Songs.put(driver, "Music/a.mp3", 180_000);
        File b = Songs.put(driver, "Music/b.mp3", 180_000);
        writeLegacyPlaylist(new File(FileNameUtils.getAppDir(), "playlist.db"), "Old road", a.getPath());
        // The favourites come from the old file, and the shared copy to restore holds no
        // favourite playlist.
        File favourites = new File(Paths.favoritePath);
        // Two colon-joined paths, expected as "2 songs" in the favourites.
        favourites.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(favourites)) {
            out.write((a.getPath() + ":" + b.getPath()).getBytes());
        }
        File shared = new File(PlaylistPaths.dbPath);
        shared.getParentFile().mkdirs();
        // The shared copy is built by hand with both tables and version 1 but no rows, so
        // restoring it yields no favourite playlist.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(shared, null);
        db.execSQL("CREATE TABLE plist (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, cover VARCHAR, acount INTEGER, vcount INTEGER, mtime INTEGER, json VARCHAR)");
        db.execSQL("CREATE TABLE pdata (id INTEGER PRIMARY KEY AUTOINCREMENT, path VARCHAR, pid INTEGER, mtype INTEGER, duration INTEGER, json VARCHAR)");
        db.setVersion(1);
        db.close();

        driver.start();
        driver.tap("Playlist");
        assertEquals("2 songs", subtitle("My favorite"));
        assertEquals("1 song", subtitle("Old road"));
        // The favourites file is consumed by the import.
        assertFalse(favourites.exists());
    }

    @Test
    public void legacyFavouritesWithAccentedNamesPastTheFirstKilobyteAreAllImported() throws IOException {
        File a = Songs.put(driver, "Music/a.mp3", 180_000);
        writeLegacyPlaylist(new File(FileNameUtils.getAppDir(), "playlist.db"), "Old road", a.getPath());
        // The prefix of every path Songs.put makes under Music, used to measure the length of the
        // next path before it is made.
        String music = new File(Environment.getExternalStorageDirectory(), "Music").getPath() + "/";
        String text = "";
        int count = 0;
        // Each name holds two accented letters of two UTF-8 bytes each; paths are added until the
        // text plus one more prefix reaches 800 bytes.
        while ((text + music).getBytes(UTF_8).length < 800) {
            text += Songs.put(driver, "Music/Été " + count++ + ".mp3", 180_000).getPath() + ":";
        }
        // Pads so that the text, the prefix and the padding total 1023 bytes: if text plus prefix
        // came to 900 bytes, the pad is 123 letters.
        String pad = "a".repeat(1023 - (text + music).getBytes(UTF_8).length);
        text += Songs.put(driver, "Music/" + pad + "éte.mp3", 180_000).getPath();
        byte[] bytes = text.getBytes(UTF_8);
        // The two-byte é therefore takes bytes 1023 and 1024, across the first kilobyte.
        assertEquals("é", new String(bytes, 1023, 2, UTF_8));
        File favourites = new File(Paths.favoritePath);
        favourites.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(favourites)) {
            out.write(bytes);
        }

        driver.start();
        driver.tap("Playlist");
        // count equals the number of looped files, since it is incremented after use; the padded
        // file adds one more.
        assertEquals((count + 1) + " songs", subtitle("My favorite"));
    }

    /**
     * Builds the old one-table database with a single row under list_id 1; the paths string is
     * stored as given, so callers join several paths with ':'.
     */
    static void writeLegacyPlaylist(File file, String name, String paths) {
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table music_playlist(_ID integer primary key autoincrement, list_id integer, list_name varchar(255), file_path text)");
        db.setVersion(1);
        ContentValues row = new ContentValues();
        row.put("list_id", 1);
        row.put("list_name", name);
        row.put("file_path", paths);
        db.insert("music_playlist", null, row);
        db.close();
    }

    /**
     * Reads the subtitle text, such as "1 song", from the row that Songs.row finds by playlist
     * name.
     */
    String subtitle(String playlist) {
        return ((TextView) Songs.row(driver, playlist).findViewById(R.id.subtitle)).getText().toString();
    }
}
