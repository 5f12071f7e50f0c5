package ads;

import android.view.View;

// Stand-in for the Mobile Ads SDK's impression view tracker: the ad, its config and the recorder.
public final class ViewTracker {
    public Ad ad;
    public Config config;
    public Recorder recorder;

    public interface Ad {
        View getView();

        int getFormat();
    }

    public static final class Config {
        public String id;
    }

    public interface Recorder {
        void record(String id, String format, boolean hasContainer);
    }
}
