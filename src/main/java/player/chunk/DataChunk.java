/*
 * A chunk that loads its whole DataSpec into a growing byte array. load opens the data source and
 * reads until end of input, or until cancelLoad sets canceled. If not canceled, it stores the
 * bytes read, trimmed to size, as the result of the ChunkProvider.BytesChunk this object must be,
 * or the cast throws. The source is closed on every path, and errors on close are swallowed.
 */
package player.chunk;

import androidx.media2.exoplayer.external.C;
import androidx.media2.exoplayer.external.Format;

import androidx.media2.exoplayer.external.source.chunk.Chunk;
import androidx.media2.exoplayer.external.upstream.DataSource;
import androidx.media2.exoplayer.external.upstream.DataSpec;
import androidx.media2.exoplayer.external.upstream.StatsDataSource;

import player.source.ChunkProvider;

import java.io.IOException;
import java.util.Arrays;

public abstract class DataChunk extends Chunk {
    /**
     * A buffer passed to the constructor is used as the starting buffer; when null, 16384 bytes
     * are allocated on the first pass.
     */
    public byte[] data;
    /**
     * volatile so that a cancel from another thread is seen by the read loop.
     */
    public volatile boolean canceled;

    public DataChunk(DataSource dataSource, DataSpec dataSpec,
            int type, Format format, int selectorReason, Object selectorData,
            byte[] data) {
        super(dataSource, dataSpec, type, format, selectorReason, selectorData, C.TIME_UNSET, C.TIME_UNSET);
        this.data = data;
    }

    @Override
    public final void cancelLoad() {
        canceled = true;
    }

    @Override
    public final void load() throws IOException {
        try {
            dataSource.open(dataSpec);

            int offset = 0;
            int read = 0;
            // A cancel stops reading after the current read returns, so the read in progress still
            // completes.
            while (read != C.RESULT_END_OF_INPUT && !canceled) {
                if (data == null) {
                    data = new byte[16384];
                } else if (data.length < offset + 16384) {
                    data = Arrays.copyOf(data, data.length + 16384);
                }
                // A read may return fewer than 16384 bytes; only RESULT_END_OF_INPUT ends the
                // loop.
                read = dataSource.read(data, offset, 16384);
                if (read != C.RESULT_END_OF_INPUT) {
                    offset += read;
                }
            }
            if (!canceled) {
                ((ChunkProvider.BytesChunk) this).result = Arrays.copyOf(data, offset);
            }
        } finally {
            // Closed even when opening or reading throws, or when the load was canceled.
            StatsDataSource source = dataSource;

            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    // closing failures are ignored
                }
            }
        }
    }
}
