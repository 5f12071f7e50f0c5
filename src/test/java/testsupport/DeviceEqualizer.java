/*
 * Robolectric shadow standing in for a device equalizer: native_setParameter writes band levels
 * and the current preset into the instance fields, and getDefaultParameter answers reads from
 * those same fields plus the fixed tables. Both receive a native-order key buffer whose first int
 * is the parameter id and, for per-band or per-preset parameters, whose second int is the index.
 * Setting one band drops the preset to -1, while choosing a preset copies its five levels over the
 * bands.
 */
package testsupport;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * The device's equalizer effect as a phone has it (Robolectric's own has no level range, no band
 * frequencies and no presets): five bands from -15 to +15 dB and two presets that set the bands.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    static final int PARAM_PROPERTIES = 9;
    static final int[] FREQUENCIES_MHZ = {60_000, 230_000, 910_000, 3_600_000, 14_000_000};
    static final String[] PRESETS = {"Normal", "Rock"};
    /**
     * Row i holds the five band levels for PRESETS[i], in the same units as the ±1500 level range.
     */
    static final short[][] PRESET_LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -100, 300, 500}};

    /**
     * -1 means no preset applies; any single band write sets it back to -1.
     */
    public short preset = -1;
    public final short[] levels = new short[5];

    @Implementation
    @Override
    protected int native_setParameter(int paramSize, byte[] param, int valueSize, byte[] value) {
        ByteBuffer key = ByteBuffer.wrap(param, 0, paramSize).order(ByteOrder.nativeOrder());
        ByteBuffer in = ByteBuffer.wrap(value, 0, valueSize).order(ByteOrder.nativeOrder());
        switch (key.getInt()) {
            case Equalizer.PARAM_BAND_LEVEL:
                // The key's second int is the band index, so only 0 to 4 are accepted and anything
                // else throws.
                levels[key.getInt()] = in.getShort();
                preset = -1;
                return 0;
            case Equalizer.PARAM_CURRENT_PRESET:
                preset = in.getShort();
                // The row is copied, so later band edits leave the preset table unchanged; a
                // preset of -1 or 2 would throw here.
                System.arraycopy(PRESET_LEVELS[preset], 0, levels, 0, levels.length);
                return 0;
            case PARAM_PROPERTIES:
                // Value layout read here: the preset short, one short passed over, then five level
                // shorts, which are taken from the value instead of the preset table.
                preset = in.getShort();
                in.getShort();
                for (int i = 0; i < levels.length; i++) {
                    levels[i] = in.getShort();
                }
                return 0;
            default:
                // Other parameter ids fall back to Robolectric's own handling.
                return super.native_setParameter(paramSize, param, valueSize, value);
        }
    }

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        // 32 bytes hold the longest answer, which is a preset name plus its zero terminator.
        ByteBuffer out = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder());
        switch (key.getInt()) {
            case Equalizer.PARAM_LEVEL_RANGE:
                out.putShort((short) -1500).putShort((short) 1500);
                break;
            case Equalizer.PARAM_BAND_LEVEL:
                out.putShort(levels[key.getInt()]);
                break;
            case Equalizer.PARAM_CENTER_FREQ:
                out.putInt(FREQUENCIES_MHZ[key.getInt()]);
                break;
            case Equalizer.PARAM_CURRENT_PRESET:
                out.putShort(preset);
                break;
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                out.putShort((short) PRESETS.length);
                break;
            case Equalizer.PARAM_GET_PRESET_NAME:
                // Name bytes followed by a zero terminator, so "Rock" takes 5 bytes.
                out.put(PRESETS[key.getInt()].getBytes(StandardCharsets.ISO_8859_1)).put((byte) 0);
                break;
            default:
                return super.getDefaultParameter(parameter);
        }
        // Flipping sets the limit to the bytes written and rewinds to 0, so the level range reads
        // as exactly 4 bytes.
        out.flip();
        return Optional.of(out);
    }
}
