package app.ads;

import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

// Stand-in for a stream source that first gives a prefix (prefixLength bytes) and then another source.
public final class PrefixedStreamSource implements StreamSource {
    public final ByteStreamSource prefix;
    public final int prefixLength;
    public final StreamSource rest;

    public PrefixedStreamSource(ByteStreamSource prefix, int prefixLength, StreamSource rest) {
        this.prefix = prefix;
        this.prefixLength = prefixLength;
        this.rest = rest;
    }

    @Override
    public InputStream open() throws IOException {
        return new SequenceInputStream(prefix.open(), rest.open());
    }
}
