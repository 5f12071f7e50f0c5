package app.ads;

// Stand-in for the marker type that picks app.ads.DispatchTask's idle (kind 19) constructor.
public final class IdleMarker {
}
