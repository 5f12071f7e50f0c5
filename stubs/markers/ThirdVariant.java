package markers;

// Stand-in for the marker type that picks DispatchTask's third adapter-error constructor.
public final class ThirdVariant {
}
