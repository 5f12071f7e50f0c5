package media;

// Stand-in for ExoPlayer's MediaPeriod as the shrunk player names its callback.
public interface MediaPeriod {
    interface Callback {
        void onChanged(MediaPeriod period);
    }
}
