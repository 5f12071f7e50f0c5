/*
 * Builds a fixed set of tracks from one track group, reorders them by descending bitrate, and
 * keeps parallel arrays so that one selection index maps both to its Format and to its index in
 * the group. Subclasses supply getSelectedIndex, and the getSelected accessors use it to index
 * those arrays. Exclusion is time-based: blacklist stores an elapsed-realtime deadline for each
 * selection index, and isBlacklisted compares that deadline with a clock value the caller passes
 * in. Equality and the cached hash both depend on the group's identity and on the sorted track
 * order.
 */
package app.trackselection;

import androidx.media2.exoplayer.external.source.chunk.MediaChunk;
import androidx.media2.exoplayer.external.source.chunk.MediaChunkIterator;

import android.os.SystemClock;

import androidx.media2.exoplayer.external.Format;
import androidx.media2.exoplayer.external.source.TrackGroup;

import androidx.media2.exoplayer.external.util.Assertions;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Holds one group's tracks sorted by descending bitrate, with a per-track exclusion deadline in

 * elapsed-realtime milliseconds.
 */
public abstract class BaseTrackSelection implements androidx.media2.exoplayer.external.trackselection.TrackSelection {
  public final TrackGroup trackGroup;
  public final int trackCount;
  /**
   * Indexed by selection position, not by group index; a value of zero never exceeds a
   * non-negative clock, so it means the track is not excluded.
   */
  public final long[] blacklistUntil;

  public final Format[] formats;
  /**
   * Zero means the hash has not been computed yet, so a hash that really is zero is recomputed on
   * every call.
   */
  public int hashCodeCache;
  public final int[] tracks;

  public BaseTrackSelection(TrackGroup trackGroup, int... tracks) {
    // An empty track list is rejected before any array is sized.
    Assertions.checkArgument(tracks.length > 0);
    this.trackGroup = Objects.requireNonNull(trackGroup);
    trackCount = tracks.length;
    formats = new Format[trackCount];

    for (int i = 0; i < tracks.length; ++i) {
      formats[i] = trackGroup.getFormat(tracks[i]);
    }

    // After sorting, formats[0] holds the highest bitrate; the tracks array below is rebuilt from
    // this order.
    Arrays.sort(formats, new BitrateComparator());

    this.tracks = new int[trackCount];

    for (int i = 0; i < trackCount; ++i) {
      // Group indices are recovered from the sorted formats, so tracks[i] and formats[i] describe
      // the same track. Example: group bitrates [500, 2000, 1000] with tracks {0,1,2} give formats
      // [2000, 1000, 500] and tracks {1, 2, 0}.
      this.tracks[i] = trackGroup.indexOf(formats[i]);
    }

    blacklistUntil = new long[trackCount];
  }

  // Not supported unless a subclass overrides it.
  @Override
  public void updateSelectedTrack(
      long playbackPositionUs,
      long bufferedDurationUs,
      long availableDurationUs,
      List queue,
      MediaChunkIterator[] mediaChunkIterators) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int evaluateQueueSize(long playbackPositionUs, List<? extends MediaChunk> queue) {
    return queue.size();
  }

  @Override
  public void enable() {
  }

  // Returns the track group.
  @Override
  public final TrackGroup getTrackGroup() {
    return trackGroup;
  }

  // Excludes the track at index for the given duration; refused when that track is still usable
  // and every other track is already excluded.
  @Override
  public final boolean blacklist(int index, long blacklistDurationMs) {
    long nowMs = SystemClock.elapsedRealtime();
    // A track that is already excluded may always be excluded again. Otherwise the loop looks for
    // some other track that is still usable, so at least one track stays available.
    boolean canBlacklist = isBlacklisted(index, nowMs);

    for (int i = 0; i < trackCount && !canBlacklist; ++i) {
      canBlacklist = i != index && !isBlacklisted(i, nowMs);
    }

    if (!canBlacklist) {
      return false;
    } else {
      long untilMs = nowMs + blacklistDurationMs;
      // Saturates at Long.MAX_VALUE when the sum overflows.
      long safeUntilMs = ((blacklistDurationMs ^ untilMs) & (nowMs ^ untilMs)) >= 0L ? untilMs : Long.MAX_VALUE;
      // Taking the maximum keeps an existing longer exclusion from being shortened.
      blacklistUntil[index] = Math.max(blacklistUntil[index], safeUntilMs);
      return true;
    }
  }

  @Override
  public final Format getFormat(int index) {
    return formats[index];
  }

  @Override
  public final int getIndexInTrackGroup(int index) {
    return tracks[index];
  }

  @Override
  public final int getSelectedIndexInTrackGroup() {
    return tracks[getSelectedIndex()];
  }

  @Override
  public final Format getSelectedFormat() {
    return formats[getSelectedIndex()];
  }

  @Override
  public void onPlaybackSpeed(float playbackSpeed) {
  }

  @Override
  public final int length() {
    return tracks.length;
  }

  // Position of the given track group index in this selection, or -1.
  @Override
  public final int indexOf(int indexInTrackGroup) {

    for (int i = 0; i < trackCount; ++i) {
      if (tracks[i] == indexInTrackGroup) {
        return i;
      }
    }

    return -1;
  }

  @Override
  public final int indexOf(Format format) {
    for (int i = 0; i < trackCount; ++i) {
      if (formats[i] == format) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public void disable() {
  }

  @Override
  public void onDiscontinuity() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      // The track group is compared by reference, and the tracks are compared in sorted order.
      return o != null && getClass() == o.getClass() ? trackGroup == ((BaseTrackSelection)o).trackGroup && Arrays.equals(tracks, ((BaseTrackSelection)o).tracks) : false;
    }
  }

  @Override
  public int hashCode() {
    if (hashCodeCache == 0) {
      // The identity hash matches the reference comparison of the group in equals.
      int result = 31 * System.identityHashCode(trackGroup);
      hashCodeCache = result + Arrays.hashCode(tracks);
    }

    return hashCodeCache;
  }

  public final boolean isBlacklisted(int index, long nowMs) {
    return blacklistUntil[index] > nowMs;
  }

  // Orders formats by descending bitrate.
  public static final class BitrateComparator implements Comparator<Format> {

    public BitrateComparator() {
    }

    @Override
    public int compare(Format a, Format b) {
      // Higher bitrate sorts first.
      return b.bitrate - a.bitrate;
    }
  }
}
