package com.bridania.xdplayer.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bridania.xdplayer.content.MediaFolder;
import com.bridania.xdplayer.content.ScanState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void freshProcess() {
        ScanState.folders = null;
    }

    /**
     * With folders from an earlier scan the splash screen rescans (message 294) and also waits for
     * its timeout; the video tab's own scan posts 294 to it again: the main screen opens once.
     */
    @Test
    public void scanResultAndTimeoutOpenMainScreenOnce() {
        List<MediaFolder> earlier = new ArrayList<>();
        earlier.add(new MediaFolder("Movies", "/sdcard/Movies", new ArrayList<>()));
        ScanState.folders = earlier;
        AppDriver driver = new AppDriver().grantStorage();
        Activity main = driver.start();
        assertEquals(FileExplorerActivity.class, main.getClass());
        assertEquals(1, driver.started.size());
    }
}
