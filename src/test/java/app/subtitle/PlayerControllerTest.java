/*
 * Drives the player's subtitle download flow from start to finish under Robolectric. Each test
 * starts a subtitle server on a free port, points the "subtitle_server" preference at it, places a
 * video, opens it and searches through the subtitle menu. Files the server offers are first
 * written into the app cache by held, then registered with a language and, optionally, the video
 * whose hash should match them. The tests check the result list, the toast, the .srt saved beside
 * the video and the line shown on screen; the server is stopped after every test.
 */
package app.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import hdvideoplayer.videoplayer.xdplayer.R;
import subtitleserver.SubtitleServer;
import testsupport.AppDriver;
import testsupport.SubtitleSteps;

/**
 * Downloading subtitles from the player, against the local stand-in of the subtitle service that
 * the "subtitle_server" setting points the client at.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {
    /**
     * These fields are rebuilt for each test, since JUnit makes a new instance per test method.
     */
    public AppDriver driver;
    public SubtitleServer server;
    public File video;

    @Before
    public void setUp() throws IOException {
        driver = new AppDriver().grantStorage();
        video = SubtitleSteps.putVideo(driver, "Movies/Trip/beach.mp4");
        // Port 0 lets the server take any free port, and url() reports the one it got, so the
        // preference can only be written after construction.
        server = new SubtitleServer(0);
        // commit() writes synchronously, so the client already sees the new address at the first
        // search.
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit().putString("subtitle_server", server.url()).commit();
    }

    @After
    public void tearDown() {
        // This runs even when a test fails; searchThatFindsNothingOrFailsSaysSo also stops the
        // server itself partway through, so stop is reached twice there.
        server.stop();
    }

    /**
     * Writes content to service/<language>/<name> under the cache dir, creating the folders first,
     * and returns the file for server.add; a test can delete it later to make that download fail.
     */
    public File held(String language, String name, byte[] content) throws IOException {
        File file = new File(driver.app.getCacheDir(), "service/" + language + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * Opens the download dialog from an already open subtitle menu, types the query and confirms,
     * then waits until "Searching…" is gone so that results or errors are on screen before any
     * assertion. The search field is reached through the root view of the "beach.mp4" text, so
     * that name must be visible.
     */
    public void search(String query) {
        driver.tap("Download subtitles");
        EditText field = driver.find("beach.mp4").getRootView().findViewById(R.id.search_text);
        field.setText(query);
        driver.tap("OK");
        SubtitleSteps.settleUntil(driver, () -> driver.find("Searching…") == null);
    }

    @Test
    public void downloadsAFileFoundByHashOrNameAndShowsIt() throws IOException {
        // The null in the second add gives that file no video, so only a name search can find it.
        server.add("eng", held("eng", "Sunny Day.srt", SubtitleSteps.srt(0, 3000, "Waves ahead")), video);
        server.add("eng", held("eng", "Beach Party.srt", SubtitleSteps.srt(0, 3000, "Party on")), null);
        VideoPlayerFragment player = SubtitleSteps.play(driver, "Trip", "beach.mp4");
        SubtitleSteps.openSubtitleMenu(driver, player);
        search("party");
        // The video's hash finds the first file, the name the second.
        assertNotNull(driver.find("Sunny Day.srt (English)"));
        assertNotNull(driver.find("Beach Party.srt (English)"));

        driver.tap("Sunny Day.srt (English)");
        // The toast comes after the download finishes in the background, so the test settles until
        // one exists.
        SubtitleSteps.settleUntil(driver, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Subtitle downloaded", ShadowToast.getTextOfLatestToast());
        // The file is saved beside the video under the video's base name, e.g. beach.mp4 gives
        // beach.srt.
        assertTrue(new File(video.getParentFile(), "beach.srt").isFile());
        assertEquals("Waves ahead", player.subtitleLabel.getText().toString());
        assertTrue(player.isPlaying());
        // Ends only once the server holds no sessions, so each session the client opened must have
        // been closed.
        SubtitleSteps.settleUntil(driver, () -> server.sessions.isEmpty());
    }

    @Test
    public void searchThatFindsNothingOrFailsSaysSo() throws IOException {
        File gone = held("eng", "Other Film.srt", SubtitleSteps.srt(0, 10, "No"));
        server.add("eng", gone, null);
        VideoPlayerFragment player = SubtitleSteps.play(driver, "Trip", "beach.mp4");
        SubtitleSteps.openSubtitleMenu(driver, player);
        search("mountain");
        assertNotNull(driver.find("No subtitles found"));
        // The "No subtitles found" dialog pauses playback, and tapping OK resumes it.
        assertFalse(player.isPlaying());
        driver.tap("OK");
        assertTrue(player.isPlaying());
        // A search without results leaves no subtitle file loaded.
        assertNull(player.subtitleDelay);

        SubtitleSteps.openSubtitleMenu(driver, player);
        search("other film");
        // Deleting the file after it is listed but before it is tapped makes the download fail
        // while the search itself succeeded.
        gone.delete();
        driver.tap("Other Film.srt (English)");
        SubtitleSteps.settleUntil(driver, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Subtitle download failed", ShadowToast.getTextOfLatestToast());
        assertNull(player.subtitleDelay);

        // With the server stopped, the search itself fails instead of returning an empty list.
        server.stop();
        SubtitleSteps.openSubtitleMenu(driver, player);
        search("beach");
        assertNotNull(driver.find("Subtitle search failed"));
    }

    @Test
    public void searchesTheLanguagesChosenAndKeepsThem() throws IOException {
        server.add("spa", held("spa", "Playa.srt", SubtitleSteps.srt(0, 3000, "Hola")), video);
        VideoPlayerFragment player = SubtitleSteps.play(driver, "Trip", "beach.mp4");
        SubtitleSteps.openSubtitleMenu(driver, player);
        // Only English is searched by default, so the Spanish file is missed even though it
        // matches the video's hash.
        search("playa");
        assertNotNull(driver.find("No subtitles found"));
        driver.tap("OK");

        SubtitleSteps.openSubtitleMenu(driver, player);
        driver.tap("Download subtitles");
        driver.tap("Languages: English");
        driver.tap("Spanish");
        driver.tap("OK");
        assertNotNull(driver.find("Languages: English, Spanish"));
        // The chosen languages are kept as a string set under "subSearchLan"; they are sorted
        // because a set has no fixed order.
        assertEquals(Arrays.asList("eng", "spa"), Arrays.asList(PreferenceManager.getDefaultSharedPreferences(driver.app)
                .getStringSet("subSearchLan", null).stream().sorted().toArray()));
        driver.tap("OK");
        // After the languages change, confirming searches again without retyping the query.
        SubtitleSteps.settleUntil(driver, () -> driver.find("Playa.srt (Spanish)") != null);
    }
}
