/*
 * Abstract selector contract: a subclass chooses tracks for the given renderers from the track
 * groups, media period id and timeline, returns them as a kind 0 ErrorInfo, and receives opaque
 * playback info. The two public fields hold listener references.
 */
package app.trackselection;

import androidx.media2.exoplayer.external.source.TrackGroupArray;

import androidx.media2.exoplayer.external.ExoPlaybackException;
import androidx.media2.exoplayer.external.Renderer;
import androidx.media2.exoplayer.external.Timeline;
import androidx.media2.exoplayer.external.source.MediaSource;
import androidx.media2.exoplayer.external.trackselection.TrackSelector.InvalidationListener;

public abstract class TrackSelection {
  public Listener selection;
  public InvalidationListener controller;

  public abstract ErrorInfo selectTracks(Renderer[] rendererConfiguration, TrackGroupArray trackGroup, MediaSource.MediaPeriodId info, Timeline params) throws ExoPlaybackException;

  public abstract void onPlaybackInfo(Object playbackInfo);

  public interface Listener {
  }
}
