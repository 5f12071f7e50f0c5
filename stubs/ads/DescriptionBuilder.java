package ads;

// Stand-in for Guava's MoreObjects.ToStringHelper: "Name{value, value}".
public final class DescriptionBuilder<T> {
    public final String className;
    public final DescriptionEntry<?> head = new DescriptionEntry<>((Marker) null);
    public DescriptionEntry<?> tail = head;

    public DescriptionBuilder(String className, Marker marker) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(className).append('{');
        String separator = "";
        for (DescriptionEntry<?> e = head.next; e != null; e = e.next) {
            // Only values are printed, while Guava writes name=value for named entries.
            sb.append(separator).append(e.value);
            separator = ", ";
        }
        return sb.append('}').toString();
    }
}
