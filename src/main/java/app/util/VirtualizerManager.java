/*
 * Keeps one virtualizer effect for an audio session in static state and drives it from a stored
 * strength on the 0 to 1000 scale. load reads the strength from ConnectionOptions.prefs. init
 * attaches a new effect after releasing any earlier one and records whether strength can be set.
 * setEnabled and applyStrength push the state into the effect; until init succeeds, they only
 * change the fields.
 */
package app.util;

import android.content.Context;
import android.media.audiofx.Virtualizer;

import java.util.Objects;

import audio.AudioEffectHolder;
import settings.ConnectionOptions;

public final class VirtualizerManager {

    public static AudioEffectHolder virtualizerEffect;

    public static boolean enabled;

    public static boolean available;
    public static boolean strengthSupported;
    public static int strength;


    private VirtualizerManager() {
    }

    public static void release() {
        if (virtualizerEffect != null) {

            try {
                ((Virtualizer) virtualizerEffect.effect).release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            virtualizerEffect = null;
        }
    }

    public static void load(Context context) {
        // requireNonNull throws if ConnectionOptions.init returns null. The stored strength
        // defaults to 0.
        Objects.requireNonNull(ConnectionOptions.init(context));
        strength = ConnectionOptions.prefs.getInt("aux_virtualizer_strength", 0);
    }

    public static void setEnabled(boolean b) {
        enabled = b;
        if (virtualizerEffect != null) {
            if (!enabled) {

                try {
                    ((Virtualizer) virtualizerEffect.effect).setEnabled(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {

                // Without strength support, the stored strength is forced to 1000, so enabling
                // always drives the full effect.
                if (!strengthSupported) strength = (short) 1000;

                applyStrength();

                ((Virtualizer) virtualizerEffect.effect).setEnabled(true);
            }
            // Taken from the effect itself, so it may end up false after a request to enable.
            enabled = ((Virtualizer) virtualizerEffect.effect).getEnabled();
        }
    }



    public static void init(int audioSessionId) {
        if (virtualizerEffect != null) {
            release();
        }
        try {
            // 7 selects the virtualizer effect
            virtualizerEffect = new AudioEffectHolder(audioSessionId, 7);

            strengthSupported = ((Virtualizer) virtualizerEffect.effect).getStrengthSupported();

            // Set only after the effect is built and queried. Any failure releases the effect and
            // clears this flag.
            available = true;
        } catch (Throwable t) {
            release();
            available = false;
        }
    }

    public static void applyStrength() {
        if (virtualizerEffect == null) return;

        // Without strength support the value sent is all or nothing: 250 becomes 1000, and 0 stays
        // 0. The field then takes the effect's rounded strength, which can differ from the
        // request.
        try {
            ((Virtualizer) virtualizerEffect.effect).setStrength((short) (strengthSupported ?
                    strength :
                    (strength == 0 ? 0 : 1000)));
            strength = ((Virtualizer) virtualizerEffect.effect).getRoundedStrength();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
