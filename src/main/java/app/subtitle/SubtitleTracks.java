package app.subtitle;

import app.core.AppContextWrapper;
import app.media.TrackFormat;

import com.bridania.inplayer.widget.XVideoView;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class SubtitleTracks {
    public XVideoView videoView;

    public interface TrackListener {
    }

    public class SubtitleTrack {
    }

    public boolean tracksLoaded;
    public List<SubtitleTrack> subtitleTracks;
    /**
     * null means undecided. checkDefault decides only while it is still null.
     */
    public Boolean defaultSelected = null;
    public String selectedLabel;
    public boolean initialized;
    
    public SubtitleTracks(XVideoView videoView) {
        this.videoView = videoView;
    }

    public void setSubtitleEnabled(boolean enabled) {
        String label = null;
        if(enabled) {
            defaultSelected = true;
            loadTracks();
            // The label is cleared only when exactly one subtitle track exists. Otherwise
            // selectedLabel keeps its old value.
            if(subtitleTracks == null || subtitleTracks.size() != 1) {
                return;
            }
            Objects.requireNonNull(subtitleTracks.get(0));
            label = null;
        } else {
            // Disabling selects the localized "none" entry.
            label = AppContextWrapper.application.getString(R.string.none);
        }
        selectedLabel = label;
    }

    public void checkDefault() {
        // Runs once per instance, and a value set earlier by setSubtitleEnabled is never
        // overridden.
        if(initialized) {
            return;
        }
        initialized = true;
        if(defaultSelected != null) {
            return;
        }
        int index = findSubtitleTrackIndex();
        boolean hasSubtitle;
        if(index != -1) {
            hasSubtitle = true;
        } else {
            loadTracks();
            hasSubtitle = subtitleTracks != null && !subtitleTracks.isEmpty();
        }
        defaultSelected = hasSubtitle;
    }

    public boolean isDefaultSelected() {
        return Boolean.TRUE.equals(defaultSelected);
    }

    public int findSubtitleTrackIndex() {
        int index = videoView.findTrackIndex(3);
		// An index at or beyond the real track count is reported as -1, meaning not found.
		return index < videoView.getRealTrackCount() ? index : -1;
	}

    public final void loadTracks() {
        // tracksLoaded is set only when track info was available, so a null result is retried on
        // the next call.
        if(tracksLoaded) {
            return;
        }
        ITrackInfo[] trackInfos = videoView.getTrackInfo();
        if(trackInfos != null) {
            findSubtitleTrackIndex();

            subtitleTracks = new ArrayList<SubtitleTrack>(2);
            AppContextWrapper.application.getString(R.string.subtitle);
            for(ITrackInfo trackInfo : trackInfos) {
                if(trackInfo.getTrackType() != 3) {
                    continue;
                }
                // Any embedded subtitle track ends in a NullPointerException here
                TrackFormat format = (TrackFormat)trackInfo.getFormat();
                Objects.requireNonNull(format);
                throw new NullPointerException();
            }
            tracksLoaded = true;
        }
    }

}
