package com.bridania.xdplayer.activities;

import static org.junit.Assert.*;

import android.app.Activity;

import com.bridania.xdplayer.service.PlaybackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;
import testsupport.Songs;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayActivityTest {
    @Test
    public void explore() {
        AppDriver driver = new AppDriver().grantStorage();
        Songs.put(driver, "Music/Alpha.mp3", 180_000);
        Songs.put(driver, "Music/Beta.mp3", 200_000);
        driver.start();
        driver.tap("Music");
        Activity a = driver.tap("Alpha.mp3");
        System.out.println("A " + a + " " + driver.texts());
        PlaybackManager pm = PlaybackManager.getInstance();
        System.out.println("playing " + pm.isPlaying() + " " + pm.currentPath + " " + pm.currentTitle);
        a = driver.tap("Now playing");
        System.out.println("B " + a + " " + driver.texts());
    }
}
