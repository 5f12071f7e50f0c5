/*
 * Keeps one preset reverb effect for an audio session in static state and applies a stored preset
 * number to it. load reads the preset from ConnectionOptions.prefs. init attaches a new effect
 * after releasing any earlier one. setEnabled applies the preset before turning the effect on.
 * Without a live effect, setEnabled and applyPreset only change the fields.
 */
package app.util;

import android.content.Context;
import android.media.audiofx.PresetReverb;

import java.util.Objects;

import audio.AudioEffectHolder;
import settings.ConnectionOptions;

public final class ReverbManager {

    public static AudioEffectHolder reverbEffect;

    public static boolean enabled;

    public static boolean available;
    public static int reverbPreset;

    private ReverbManager() {
    }

    public static void release() {
        if (reverbEffect != null) {

            try {
                ((PresetReverb) reverbEffect.effect).release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            reverbEffect = null;
        }
    }

    public static void load(Context context) {
        Objects.requireNonNull(ConnectionOptions.init(context));
        // Defaults to PresetReverb.PRESET_NONE when no preset has been saved.
        reverbPreset = ConnectionOptions.prefs.getInt("aux_reverb_preset", PresetReverb.PRESET_NONE);
    }

    public static void setEnabled(boolean b) {
        enabled = b;
        if (reverbEffect != null) {
            if (!enabled) {
                try {
                    ((PresetReverb) reverbEffect.effect).setEnabled(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {

                applyPreset();

                ((PresetReverb) reverbEffect.effect).setEnabled(true);
            }
            // The flag is read back from the effect, so it may stay false after a request to
            // enable.
            enabled = ((PresetReverb) reverbEffect.effect).getEnabled();
        }
    }

    public static void applyPreset() {
        if (reverbEffect == null) return;

        // The int is narrowed to short. Errors from the effect are printed and swallowed.
        try {
            ((PresetReverb) reverbEffect.effect).setPreset((short) reverbPreset);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void init(int audioSessionId) {
        if (reverbEffect != null) {
            release();
        }
        try {
            // 6 selects the preset reverb effect
            reverbEffect = new AudioEffectHolder(audioSessionId, 6);

            // Only a successful constructor marks the effect available. Any failure releases it
            // and clears the flag.
            available = true;
        } catch (Throwable t) {
            release();
            available = false;
        }
    }
}
