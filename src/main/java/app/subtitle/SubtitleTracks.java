/*
 * Tracks the embedded subtitle tracks of an XVideoView and whether subtitles are switched on.
 * loadTracks builds, once track info is available, a list of the view's tracks of type 3 with
 * numbered display labels. setEnabled and checkDefault use that list to settle the on/off state
 * and the label shown for the current choice, and isEnabled reads the result.
 */
package app.subtitle;

import app.core.AppContextWrapper;

import com.bridania.inplayer.widget.XVideoView;

import hdvideoplayer.videoplayer.xdplayer.R;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class SubtitleTracks {
    public XVideoView videoView;

    public interface TrackListener {
        void onSubtitleStateChanged(boolean tracksEnabled, int index);
    }

    public class Track {
        /**
         * Position in the view's full track-info array, not in trackList.
         */
        public final int index;
        public final String label;

        public Track(int index, String label) {
            this.index = index;
            this.label = label;
        }
    }

    public boolean tracksLoaded;
    public List<Track> trackList;
    /**
     * Null means no choice has been made yet, which lets checkDefault pick one; isEnabled treats
     * null as off.
     */
    public Boolean defaultSelected = null;
    public String selectedLabel;
    public boolean initialized;
    
    public SubtitleTracks(XVideoView videoView) {
        this.videoView = videoView;
    }

    public void setEnabled(boolean enabled) {
        String label = null;
        if(enabled) {
            defaultSelected = true;
            loadTracks();
            // With exactly one subtitle track the label becomes that track's. Otherwise
            // selectedLabel keeps its old value.
            if(trackList == null || trackList.size() != 1) {
                return;
            }
            label = trackList.get(0).label;
        } else {
            // Turning subtitles off always sets the label to the "none" string, whatever tracks
            // exist.
            label = AppContextWrapper.application.getString(R.string.none);
        }
        selectedLabel = label;
    }

    /**
     * Does its work at most once per instance, and leaves an earlier choice made through
     * setEnabled alone. Otherwise subtitles default to on if the view reports a subtitle track
     * index, or if loading finds at least one track of type 3.
     */
    public void checkDefault() {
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
            hasSubtitle = trackList != null && !trackList.isEmpty();
        }
        defaultSelected = hasSubtitle;
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(defaultSelected);
    }

    public int findSubtitleTrackIndex() {
        // An index at or beyond the real track count becomes -1; with a count of 2, an index of 2
        // yields -1.
        int index = videoView.findTrackIndex(3);
		return index < videoView.getRealTrackCount() ? index : -1;
	}

    public int getSelectedTrack() {
        return findSubtitleTrackIndex();
    }

    public final void loadTracks() {
        // After one successful load, later calls return at once, so tracks added afterwards are
        // not picked up; if getTrackInfo returns null, tracksLoaded stays false and the next call
        // tries again.
        if(tracksLoaded) {
            return;
        }
        ITrackInfo[] trackInfos = videoView.getTrackInfo();
        if(trackInfos != null) {
            findSubtitleTrackIndex();

            trackList = new ArrayList<Track>(2);
            String name = AppContextWrapper.application.getString(R.string.subtitle);
            for(int i = 0; i < trackInfos.length; i++) {
                ITrackInfo trackInfo = trackInfos[i];
                if(trackInfo.getTrackType() != 3) {
                    continue;
                }
                String language = trackInfo.getLanguage();
                // Numbering counts only the tracks of type 3; the second one in language "eng"
                // gets the subtitle string, then " 2 - eng", while a null or "und" language drops
                // the suffix.
                trackList.add(new Track(i, name + " " + (trackList.size() + 1) + (language == null || language.equals("und") ? "" : " - " + language)));
            }
            tracksLoaded = true;
        }
    }

}
