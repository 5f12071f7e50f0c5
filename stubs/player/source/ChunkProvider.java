package player.source;

import androidx.media2.exoplayer.external.Format;
import androidx.media2.exoplayer.external.upstream.DataSource;
import androidx.media2.exoplayer.external.upstream.DataSpec;

import player.chunk.DataChunk;

// Stand-in for the ExoPlayer chunk source whose data chunks DataChunk fills: a chunk keeping the bytes it loaded.
public final class ChunkProvider {
    public static final class BytesChunk extends DataChunk {
        public byte[] result;

        public BytesChunk(DataSource dataSource, DataSpec dataSpec, int type, Format format, int selectorReason, Object selectorData) {
            super(dataSource, dataSpec, type, format, selectorReason, selectorData, null);
        }
    }
}
