package app.collections;

import java.util.Iterator;

// Stand-in for Kotlin's kotlin.collections.IntIterator (the copy the app bundled): an Iterator over ints.
public abstract class IntIterator implements Iterator<Integer> {
    public abstract int nextInt();

    @Override
    public final Integer next() {
        return nextInt();
    }
}
