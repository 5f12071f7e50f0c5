/*
 * Base for media-type chunks: it passes start and end times to Chunk, keeps a separate sample
 * time, and requires a non-null format.
 */
package player.chunk;

import androidx.media2.exoplayer.external.C;
import androidx.media2.exoplayer.external.Format;

import androidx.media2.exoplayer.external.source.chunk.Chunk;
import androidx.media2.exoplayer.external.upstream.DataSource;
import androidx.media2.exoplayer.external.upstream.DataSpec;

import java.util.Objects;

public abstract class TimedChunk extends Chunk {
    public final long sampleTime;

    public TimedChunk(DataSource dataSource, DataSpec dataSpec,

            Format format, int selectorReason, Object selectorData,
            long startTimeUs, long endTimeUs,
            long sampleTimeUs) {
        super(dataSource, dataSpec, C.DATA_TYPE_MEDIA, format, selectorReason, selectorData, startTimeUs, endTimeUs);
        // The check runs after the superclass constructor, so a null format reaches Chunk before
        // this throws NullPointerException.
        Objects.requireNonNull(format);
        this.sampleTime = sampleTimeUs;
    }
}
