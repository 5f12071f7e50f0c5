/*
 * Value object for a named range with a minimum, a maximum, a percent and a count. It is compared
 * field by field and printed through a string builder.
 */
package ads.network;

import java.util.Arrays;

import helpers.ObjectHelper;

/**
 * A named metric range with its percent and count.
 */
public final class MetricBounds {

    public final String name;
    public final double minBound;
    public final double maxBound;
    public final double percent;
    public final int count;

    /**
     * Parameters map in order to name, minBound, maxBound, percent and count.
     */
    public MetricBounds(String left, double leftEdge, double rightEdge, double delta, int width) {
        this.name = left;
        this.minBound = leftEdge;
        this.maxBound = rightEdge;
        this.percent = delta;
        this.count = width;
    }


    /**
     * Bounds are compared with ==, so a NaN bound never matches and 0.0 equals -0.0. Percent uses
     * Double.compare, where NaN matches NaN and 0.0 differs from -0.0.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MetricBounds)) {
            return false;
        }
        MetricBounds other = (MetricBounds) obj;
        return ObjectHelper.equal(name, other.name) && maxBound == other.maxBound && minBound == other.minBound && count == other.count && Double.compare(percent, other.percent) == 0;
    }


    @Override
    public final int hashCode() {
        // Hashes the same five fields that equals compares, boxed, in the order name, maxBound,
        // minBound, percent, count.
        return Arrays.hashCode(new Object[]{name, Double.valueOf(maxBound), Double.valueOf(minBound), Double.valueOf(percent), Integer.valueOf(count)});
    }


    @Override
    public final String toString() {
        ObjectHelper.ToStringBuilder builder = new ObjectHelper.ToStringBuilder(this);
        builder.add("name", name);
        builder.add("minBound", minBound);
        builder.add("maxBound", maxBound);
        builder.add("percent", percent);
        builder.add("count", count);
        return builder.toString();
    }
}
