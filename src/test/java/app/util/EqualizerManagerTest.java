/*
 * Walks through the equalizer screen opened from the music player and checks that every control
 * reaches the effects of the track playing. It covers presets, single bands, bass boost, reverb
 * and the master switch, and checks that custom levels carry over to the next track.
 * DeviceEqualizer shadows the platform equalizer and records the preset and band levels set on it.
 * The screen has a fixed size, so the seek bars have a width to touch. The effect managers are
 * static, so the test reads their current effect objects directly.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.audiofx.PresetReverb;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.bridania.xdplayer.activities.EqualizerActivity;
import com.bridania.xdplayer.activities.MusicPlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.Arrays;

import hdvideoplayer.videoplayer.xdplayer.R;
import testsupport.AppDriver;
import testsupport.DeviceEqualizer;
import testsupport.Songs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = DeviceEqualizer.class)
public class EqualizerManagerTest {
    /**
     * Each test instance gets a fresh device, which Songs.close releases in tearDown.
     */
    AppDriver driver = Songs.freshDevice();

    @After
    public void tearDown() {
        Songs.close(driver);
    }

    @Test
    public void equalizerSetsPresetsBandsAndEffectsOnWhatPlays() {
        Songs.put(driver, "Music/Alpha.mp3", 180_000);
        Songs.put(driver, "Music/Beta.mp3", 180_000);
        driver.start();
        driver.tap("Music");
        java.util.List<String> texts = driver.texts();
        // Taps the text that follows "Shuffle 2" in on-screen order to start playing.
        driver.tap(texts.get(texts.indexOf("Shuffle 2") + 1));
        MusicPlayActivity player = (MusicPlayActivity) driver.tap("Now playing");
        shadowOf(player).clickMenuItem(R.id.equalizer);
        EqualizerActivity screen = (EqualizerActivity) driver.settle();
        assertNotNull(driver.find("60 Hz"));
        assertNotNull(driver.find("14000 Hz"));

        // A preset: the playing track's equalizer takes it, and it is kept.
        Spinner presets = screen.findViewById(R.id.preset_spinner);
        // Spinner position 2 is "Rock", stored by the manager as preset 1: positions are shifted
        // by the leading "Custom" entry.
        assertEquals("[Custom, Normal, Rock]", Arrays.toString(items(presets)));
        presets.setSelection(2);
        driver.settle();
        DeviceEqualizer effect = Shadow.extract(EqualizerManager.equalizer.equalizer);
        // One level per band from 60 Hz upward, as set on the shadowed equalizer.
        assertArrayEquals(new short[]{500, 300, -100, 300, 500}, effect.levels);
        assertEquals(1, EqualizerManager.currentPreset);
        assertTrue(EqualizerManager.equalizer.equalizer.getEnabled());
        // The preset is saved under "equalizer_effect_current"; the default of -9 makes a missing
        // key fail the check.
        assertEquals(1, driver.app.getSharedPreferences("instashot", Context.MODE_PRIVATE).getInt("equalizer_effect_current", -9));

        // Moving one band makes the levels custom.
        LinearLayout bands = screen.findViewById(R.id.bands);
        // Child 3 of the bands layout is the bar whose level lands in levels[1].
        SeekBar second = (SeekBar) bands.getChildAt(3);
        // Dropping at 90% of the bar lifts band 1 above 1000, while band 0 keeps the preset's 500.
        drop(second, 0.9f);
        // Any band change returns the spinner to Custom and sets the preset to -1, both in the
        // manager and on the device effect.
        assertEquals(0, presets.getSelectedItemPosition());
        assertEquals(-1, EqualizerManager.currentPreset);
        assertEquals(-1, effect.preset);
        short custom = effect.levels[1];
        assertTrue(custom > 1000);
        assertEquals(500, effect.levels[0]);

        // Bass boost and reverb go to the playing track too.
        drop(screen.findViewById(R.id.bass_seek), 0.5f);
        assertTrue(BassBoostManager.bassBoostEffect.effect.getEnabled());
        Spinner reverb = screen.findViewById(R.id.reverb_spinner);
        reverb.setSelection(5);
        driver.settle();
        // Spinner position 5 becomes reverb preset 5 with no offset.
        assertEquals(5, ((PresetReverb) ReverbManager.reverbEffect.effect).getPreset());

        // The switch turns all effects off, and on again.
        driver.tap(screen.findViewById(R.id.switch_effect));
        assertFalse(EqualizerManager.equalizer.equalizer.getEnabled());
        assertFalse(BassBoostManager.bassBoostEffect.effect.getEnabled());
        // Tapped again so that the next-track check runs with effects on.
        driver.tap(screen.findViewById(R.id.switch_effect));

        // The next track starts with the saved custom levels.
        screen.finish();
        driver.settle();
        driver.tap(player.findViewById(R.id.music_play_next));
        DeviceEqualizer next = Shadow.extract(EqualizerManager.equalizer.equalizer);
        // The next track gets a new equalizer object, which still carries the saved custom level.
        assertNotSame(effect, next);
        assertEquals(custom, next.levels[1]);
        assertTrue(EqualizerManager.equalizer.equalizer.getEnabled());
    }

    /**
     * Reads every adapter item as text, so all of a spinner's choices can be compared as one
     * string.
     */
    static String[] items(Spinner spinner) {
        String[] items = new String[spinner.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(spinner.getAdapter().getItem(i));
        }
        return items;
    }

    /**
     * A finger lifted at this point of the bar.
     */
    void drop(SeekBar bar, float fraction) {
        // x lies at that fraction of the track between the paddings, e.g. 0.5 is its middle.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        // Up comes 50 ms after down at the same point, a press and release rather than a drag;
        // settle then lets the listeners finish.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        driver.settle();
    }
}
