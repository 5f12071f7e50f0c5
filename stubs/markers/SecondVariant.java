package markers;

// Stand-in for the marker type that picks DispatchTask's second adapter-error constructor.
public final class SecondVariant {
}
