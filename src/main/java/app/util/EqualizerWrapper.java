/*
 * Holds an Equalizer at priority 0 on the given audio session and exposes its band count.
 */
package app.util;

import android.media.audiofx.Equalizer;

public final class EqualizerWrapper
{

    public final Equalizer equalizer;

    public EqualizerWrapper(int audioSessionId) {
        equalizer = new Equalizer(0, audioSessionId);
    }

    public short getBandCount() {
        return equalizer.getNumberOfBands();
    }

}
