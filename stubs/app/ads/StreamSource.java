package app.ads;

import java.io.IOException;
import java.io.InputStream;

// Stand-in for the Mobile Ads SDK's stream source: opens the bytes it stands for.
public interface StreamSource {
    InputStream open() throws IOException;
}
