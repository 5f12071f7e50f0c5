package markers;

// Stand-in for the marker type that picks DispatchTask's first adapter-error constructor.
public final class FirstVariant {
}
