package video;

import android.view.Surface;

import androidx.media2.exoplayer.external.decoder.DecoderCounters;

// Stand-in for ExoPlayer's VideoRendererEventListener pieces the shrunk player posts through (the served
// media2 EventDispatcher keeps its listener private).
public final class VideoRenderer {
    public interface Listener {
        void onEnabled(DecoderCounters counters);

        void onSurface(Surface surface);
    }

    // Posts renderer events to the listener.
    public static final class EventDispatcher {
        public final Listener listener;

        public EventDispatcher(Listener listener) {
            this.listener = listener;
        }
    }
}
