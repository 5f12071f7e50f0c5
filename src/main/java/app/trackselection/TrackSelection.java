package app.trackselection;

import androidx.media2.exoplayer.external.source.TrackGroupArray;

import app.events.ExoPlaybackException;
import app.events.Renderer;
import app.events.TrackSelectorParams;
import app.media.MediaSourceFactory;

import upstream.InvalidationListener;

/**
 * Subclasses pick tracks per renderer in selectTracks; the two listener fields are assigned from
 * outside.
 */
public abstract class TrackSelection {
  public Listener selection;
  public InvalidationListener controller;

  public abstract ErrorInfo selectTracks(Renderer[] rendererConfiguration, TrackGroupArray trackGroup, MediaSourceFactory.Info info, TrackSelectorParams params) throws ExoPlaybackException;

  public abstract void onPlaybackInfo(Object playbackInfo);

  public interface Listener {
  }
}
