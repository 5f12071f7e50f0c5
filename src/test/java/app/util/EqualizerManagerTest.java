package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;
import testsupport.Songs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class EqualizerManagerTest {
    AppDriver driver = Songs.freshDevice();

    @After
    public void tearDown() {
        Songs.close(driver);
    }

    @Test
    public void explore() {
        Songs.put(driver, "Music/Alpha.mp3", 180_000);
        driver.start();
        Activity main = driver.tap("Music");
        driver.tap("Alpha.mp3");
        shadowOf(main).clickMenuItem(R.id.equalizer);
        Activity eq = driver.settle();
        com.bridania.xdplayer.service.PlaybackManager pm = com.bridania.xdplayer.service.PlaybackManager.getInstance();
        System.out.println("DBG session " + pm.player.getAudioSessionId());
        android.widget.SeekBar bass = eq.findViewById(R.id.bass_seek);
        bass.setProgress(500);
        System.out.println("DBG " + eq + " " + driver.texts() + " eq=" + EqualizerManager.equalizer + " bands=" + java.util.Arrays.toString(EqualizerManager.centerFreqs) + " presets=" + java.util.Arrays.toString(EqualizerManager.presetNames) + " enabled=" + EqualizerManager.enabled + " bass=" + BassBoostManager.bassBoostEffect + " avail=" + BassBoostManager.available + " sup=" + BassBoostManager.strengthSupported);
        android.widget.LinearLayout bands = eq.findViewById(R.id.bands);
        android.widget.SeekBar b1 = (android.widget.SeekBar) bands.getChildAt(1);
        System.out.println("DBG band max " + b1.getMax() + " min " + EqualizerManager.minLevel + " max " + EqualizerManager.maxLevel);
    }
}
