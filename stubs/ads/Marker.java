package ads;

// Stand-in for the marker type Guava's ToStringHelper constructors take.
public final class Marker {
}
