/*
 * Each test builds a PlayerDriver, which holds an AppDriver and puts video files of a given length
 * into storage. The tests reach the playing VideoPlayerFragment through fragment() and the player
 * activity through player(), then check playing state, position, source type and what is recorded
 * as recent. Controls are reached through tapVideo and tapControl, and driver.top() shows which
 * screen is in front.
 */
package com.bridania.xdplayer.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.bridania.inplayer.widget.VideoPlayerFragment;
import com.bridania.xdplayer.content.RecentMediaStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.PlayerDriver;

/**
 * Opening the player: a video tapped in a folder, a network stream from the URL dialog, a video
 * another app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Test
    public void playsVideoTappedInFolderAndPausesOnTap() {
        PlayerDriver device = new PlayerDriver();
        device.putVideo("Movies/a.mp4", 600000);
        device.putVideo("Movies/b.mp4", 600000);
        // Opens the Movies folder, then taps a.mp4 in it, as a user would.
        device.open("Movies", "a.mp4");
        VideoPlayerFragment player = device.fragment();
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() > 0);
        // Tapping the video shows the controls, where the file name can then be found.
        device.tapVideo();
        assertNotNull(device.driver.find("a.mp4"));
        device.player().findViewById(R.id.play_pause).performClick();
        // The position is read right after the pause click. After settling it must not have moved,
        // and after resuming it must have grown past it.
        int paused = player.getCurrentPosition();
        device.driver.settle();
        assertFalse(player.isPlaying());
        assertEquals(paused, player.getCurrentPosition());
        device.player().findViewById(R.id.play_pause).performClick();
        device.driver.settle();
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() > paused);
    }

    @Test
    public void networkStreamFromTheUrlDialogRefusesBadUrls() {
        PlayerDriver device = new PlayerDriver();
        // Registers the stream URL as playable with a length of 600,000 ms before the app starts,
        // so opening it succeeds.
        PlayerDriver.playable("http://localhost/live/show.mp4", 600000);
        Activity main = device.driver.start();
        shadowOf(main).clickMenuItem(R.id.network_stream);
        device.driver.settle();
        assertNotNull(device.driver.find("Network stream URL"));
        EditText url = device.driver.roots().get(0).findViewById(R.id.url_text);
        // Each bad input (empty, no scheme, a space in the host) shows the error and keeps the
        // main screen on top.
        for (String bad : new String[]{"", "localhost", "http://local host/a.mp4"}) {
            url.setText(bad);
            device.driver.tap("Play");
            assertNotNull(bad, device.driver.find("Not a valid URL, e.g. https://google.com/example.mkv"));
            assertSame(main, device.driver.top());
        }
        // Request headers may follow the URL after '|': when the whole string fails, it is tried
        // again as the URL with those headers.
        url.setText(" http://localhost/live/show.mp4|User-Agent=XPlayer%2F2 ");
        device.driver.tap("Play");
        VideoPlayerFragment player = device.fragment();
        assertEquals(PlayerActivity.SOURCE_NETWORK, device.player().sourceType);
        assertEquals("http://localhost/live/show.mp4", player.uri);
        assertEquals("XPlayer/2", player.queryParams.get("User-Agent"));
        assertTrue(player.isPlaying());
        assertFalse(device.player().playbackFailed);
        // A stream has no list: next and previous have nothing to go to, and it is not recorded.
        device.tapControl("Next");
        assertEquals(ShadowToast.getTextOfLatestToast(), "No next video");
        device.tapControl("Back");
        // Back leaves the player, after which RecentMediaStorage has no entry for the stream's
        // path.
        assertNull(new RecentMediaStorage(device.driver.app).find(player.currentPath));
    }

    @Test
    public void playsVideoAnotherAppOpens() {
        PlayerDriver device = new PlayerDriver();
        File video = device.putVideo("Download/clip.mp4", 600000);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/mp4");
        // Resolving the VIEW intent inside the app's package finds whichever activity declares a
        // matching filter, so the test follows the manifest and does not name the class.
        view.setPackage(device.driver.app.getPackageName());
        android.content.pm.ActivityInfo target = device.driver.app.getPackageManager().resolveActivity(view, 0).activityInfo;
        view.setClassName(target.packageName, target.name);
        device.driver.launch(view);
        device.driver.settle();
        VideoPlayerFragment player = device.fragment();
        assertEquals(PlayerActivity.SOURCE_EXTERNAL, device.player().sourceType);
        assertEquals(video.getPath(), player.currentPath);
        assertTrue(player.isPlaying());
        device.tapVideo();
        assertNotNull(device.driver.find("clip.mp4"));
    }

    @Test
    public void videoDeletedInThePlayerAnotherAppOpensLeavesTheVideoTab() {
        PlayerDriver device = new PlayerDriver();
        File video = device.putVideo("Movies/a.mp4", 600000);
        device.putVideo("Movies/b.mp4", 600000);
        device.driver.start();
        // The folder list counts 2 videos before the delete and 1 video after it.
        assertNotNull(device.driver.find("2 videos"));
        device.driver.launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/mp4")
                .setClass(device.driver.app, PlayerActivity.class));
        device.driver.settle();
        // Deleting from a player that another app opened returns to the main screen, whose video
        // tab already shows the new count.
        device.tapControl("Menu");
        device.driver.tap("Tools");
        device.driver.tap("Delete");
        device.driver.tap("Delete");
        assertFalse(video.exists());
        assertTrue(device.driver.top() instanceof FileExplorerActivity);
        assertNotNull(device.driver.find("1 video"));
    }
}
