package app.ads;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

// Stand-in for a stream source over bytes held in memory.
public final class ByteStreamSource implements StreamSource {
    public final byte[] bytes;

    public ByteStreamSource(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public InputStream open() {
        return new ByteArrayInputStream(bytes);
    }
}
