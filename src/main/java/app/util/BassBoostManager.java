/*
 * Keeps one bass boost effect for an audio session in static state that all callers share, and
 * drives it from a stored strength on the 0 to 1000 scale. load reads the saved strength from
 * ConnectionOptions.prefs. init attaches a new effect after releasing any earlier one. setEnabled
 * and applyStrength then push the state into the effect; until init succeeds, they only change the
 * fields.
 */
package app.util;

import android.content.Context;
import android.media.audiofx.BassBoost;

import java.util.Objects;

import audio.AudioEffectHolder;
import settings.ConnectionOptions;

public final class BassBoostManager {

    public static AudioEffectHolder bassBoostEffect;
    public static int strength;

    public static boolean enabled;
    public static boolean strengthSupported;
    public static boolean available;

    private BassBoostManager() {
    }

    public static void release() {
        if (bassBoostEffect != null) {
            try {
                ((BassBoost) bassBoostEffect.effect).release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            bassBoostEffect = null;
        }
    }

    public static void load(Context context) {
        // requireNonNull throws if ConnectionOptions.init returns null. The stored strength
        // defaults to 0.
        Objects.requireNonNull(ConnectionOptions.init(context));
        strength = ConnectionOptions.prefs.getInt("aux_bass_strength", 0);
    }

    public static void setEnabled(boolean b) {
        enabled = b;
        if (bassBoostEffect != null) {
            if (!enabled) {
                try {
                    ((BassBoost) bassBoostEffect.effect).setEnabled(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                // Without strength control, an enabled effect is always driven at full strength,
                // 1000.
                if (!strengthSupported) strength = (short) 1000;

                applyStrength();

                ((BassBoost) bassBoostEffect.effect).setEnabled(true);
            }
            // The flag is read back from the effect, so it can stay false after a request to
            // enable.
            enabled = ((BassBoost) bassBoostEffect.effect).getEnabled();
        }
    }


    public static void init(int sessionId) {
        if (bassBoostEffect != null) {
            release();
        }
        try {
            // 5 selects the bass boost effect
            bassBoostEffect = new AudioEffectHolder(sessionId, 5);
            strengthSupported = ((BassBoost) bassBoostEffect.effect).getStrengthSupported();
            available = true;
        } catch (Throwable t) {
            release();
            available = false;
        }
    }

    public static void applyStrength() {
        if (bassBoostEffect == null) return;

        // Without strength support, any nonzero strength is sent as 1000 and 0 stays 0, so 350
        // becomes 1000. The field then takes the effect's rounded strength, which can differ from
        // the value sent.
        try {
            ((BassBoost) bassBoostEffect.effect).setStrength((short) (strengthSupported ?
                    strength :
                    (strength == 0 ? 0 : 1000)));
            strength = ((BassBoost) bassBoostEffect.effect).getRoundedStrength();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
