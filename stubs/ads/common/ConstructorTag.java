package ads.common;

// Stand-in for the marker type that picks app.ads.DispatchTask's tagged constructor.
public final class ConstructorTag {
}
