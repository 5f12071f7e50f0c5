/*
 * Robolectric test that starts the app from its launcher with storage granted and walks the main
 * screen's Video, Music and Playlist tabs, checking each tab's empty-state or default texts.
 * AppDriver starts the app, collects the texts now shown, and settles pending work after each
 * click. At the end the test checks that the driver's started list holds exactly one entry, so
 * switching tabs starts no further screen.
 */
package com.bridania.xdplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bridania.xdplayer.content.PlayListManager;
import com.bridania.xdplayer.content.ScanState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerActivityTest {

    @Before
    public void freshProcess() {
        // Static fields outlive a single test in the same JVM. Nulling the scan result and the
        // playlist singleton makes the app behave as on a fresh start, so no folders or playlists
        // from another test show up.
        ScanState.folders = null;
        PlayListManager.instance = null;
    }

    @Test
    public void launcherOpensMainScreenWhoseTabsShowTheirScreens() {
        AppDriver driver = new AppDriver().grantStorage();
        Activity main = driver.start();
        assertEquals(FileExplorerActivity.class, main.getClass());
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Video", "Music", "Playlist", main.getString(R.string.no_video))));

        main.findViewById(R.id.music_tab).performClick();
        driver.settle();
        assertTrue(driver.texts().toString(), driver.texts().contains(main.getString(R.string.no_music)));

        main.findViewById(R.id.playlist_tab).performClick();
        driver.settle();
        assertTrue(driver.texts().toString(), driver.texts().containsAll(
                List.of(main.getString(R.string.create_playlist), main.getString(R.string.my_favorite))));

        main.findViewById(R.id.video_tab).performClick();
        driver.settle();
        assertTrue(driver.texts().toString(), driver.texts().contains(main.getString(R.string.no_video)));
        assertTrue(main.findViewById(R.id.video_tab).isSelected());
        // The Video tab is selected again and the start count is still 1, so no tab click launched
        // an activity.
        assertEquals(1, driver.started.size());
    }
}
