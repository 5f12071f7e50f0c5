/*
 * Iterates the ints from first to last by step, marking the end with a hasNext flag instead of a
 * bound check after each step.
 */
package app.range;

import app.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    public final int finalElement;
    public boolean hasNext;
    public final int step;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean z = true;
        // Empty when step points away from last; for example, first 5, last 1, step 1.
        if (step > 0 ? first > last : first < last) {
            z = false;
        }
        this.hasNext = z;
        // An empty iterator parks next on finalElement so that nextInt reaches the throwing
        // branch.
        this.next = !z ? this.finalElement : first;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Stops only when next lands exactly on finalElement, so last must be first plus a whole
        // number of steps. For example, 1, 7, 3 yields 1, 4, 7, and then hasNext is false.
        if (value != this.finalElement) {
            this.next = this.step + value;
        } else if (this.hasNext) {
            this.hasNext = false;
        } else {
            throw new NoSuchElementException();
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
