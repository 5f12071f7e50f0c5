package ads;

// Stand-in for one value of Guava's MoreObjects.ToStringHelper.
public final class DescriptionEntry<T> {
    public DescriptionEntry<?> next;
    public Object value;

    public DescriptionEntry(Marker marker) {
    }
}
