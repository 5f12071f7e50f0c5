/*
 * Closed int range with step 1, where first above last means empty.
 */
package app.range;

public final class IntRange extends IntProgression {
    /**
     * Canonical empty range, 1..0.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);
    public static final IntRange NONE = null;

    public IntRange(int first, int last) {
        super(first, last, 1);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IntRange) {
            // Any two empty ranges are equal regardless of their bounds, so 5..2 equals 1..0.
            return isEmpty() && ((IntRange) o).isEmpty() || (this.first == ((IntRange) o).first && this.last == ((IntRange) o).last);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // All empty ranges share hash -1, which keeps hashCode consistent with equals.
        if (isEmpty()) {
            return -1;
        }
        return (this.first * 31) + this.last;
    }

    /**
     * Both ends are inclusive: 3..5 contains 3 and 5.
     */
    public boolean contains(int value) {
        return this.first <= value && value <= this.last;
    }

    @Override
    public boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public String toString() {
        return this.first + ".." + this.last;
    }
}
