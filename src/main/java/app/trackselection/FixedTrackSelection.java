package app.trackselection;

import androidx.media2.exoplayer.external.source.chunk.MediaChunkIterator;

import androidx.media2.exoplayer.external.source.TrackGroup;

import java.util.List;

/**
 * Selects exactly one track; reason and data are only stored and handed back by getSelectionReason() and getSelectionData().
 */
public final class FixedTrackSelection extends BaseTrackSelection {
    public final int reason;
    public final Object data;

    public FixedTrackSelection(TrackGroup trackGroup, int track, int reason, Object data) {
        super(trackGroup, new int[]{track});
        this.reason = reason;
        this.data = data;
    }

    // The single track is always the selected one.
    @Override
    public int getSelectedIndex() {
        return 0;
    }

    @Override
    public int getSelectionReason() {
        return this.reason;
    }

    @Override
    public Object getSelectionData() {
        return this.data;
    }

    /**
     * A no-op in place of the base version that throws, since one track leaves nothing to choose.
     */
    @Override
    public void updateSelectedTrack(long
 playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunkIterator[] mediaChunkIterators) {
    }
}
