package audio;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

/**
 * Creates one audio effect on an audio session: 5 is BassBoost, 6 is PresetReverb, 7 is
 * Virtualizer. The constructor throws when the type is unknown or the effect can't be created.
 */
public final class AudioEffectHolder {
    public final AudioEffect effect;

    public AudioEffectHolder(int audioSessionId, int type) {
        switch (type) {
            case 5:
                effect = new BassBoost(0, audioSessionId);
                break;
            case 6:
                effect = new PresetReverb(0, audioSessionId);
                break;
            case 7:
                effect = new Virtualizer(0, audioSessionId);
                break;
            default:
                throw new IllegalArgumentException("Unknown effect type " + type);
        }
    }
}
