/*
 * Plays a video, opens the subtitle file browser, moves up from the video's folder into a sibling
 * folder, and picks an .srt file. Asserts that the browser hides other files, closes after the
 * pick, and that the player shows the cue while still playing.
 */
package subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridania.inplayer.widget.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import testsupport.AppDriver;
import testsupport.SubtitleSteps;

/**
 * Opening a subtitle file from another folder through the player's file browser.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleOpenDialogTest {

    @Test
    public void opensASubtitleFileFromAnotherFolder() {
        AppDriver driver = new AppDriver().grantStorage();
        SubtitleSteps.putVideo(driver, "Movies/Trip/beach.mp4");
        File picked = driver.putFile("Movies/Subs/beach.es.srt", SubtitleSteps.srt(0, 3000, "Hola mar"));
        // A file that is not a subtitle, placed beside the .srt so the listing can be checked to
        // leave it out.
        driver.putFile("Movies/Subs/notes.pdf", new byte[10]);
        VideoPlayerFragment player = SubtitleSteps.play(driver, "Trip", "beach.mp4");
        assertNull(player.subtitleDelay);

        SubtitleSteps.openSubtitleMenu(driver, player);
        driver.tap("Open subtitle file");
        // The browser opens on the video's folder, Movies/Trip, shown by its full path.
        assertNotNull(driver.find(picked.getParentFile().getParent() + "/Trip"));
        driver.tap("..");
        driver.tap("Subs/");
        assertNull(driver.find("notes.pdf"));
        driver.tap("beach.es.srt");
        assertNull(driver.find("beach.es.srt"));
        assertEquals(picked.getPath(), player.subtitleDelay.getPath());
        assertEquals("Hola mar", player.subtitleLabel.getText().toString());
        // Picking the file leaves playback running.
        assertTrue(player.isPlaying());
    }
}
