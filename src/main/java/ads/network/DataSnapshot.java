/*
 * Captures data in one of two shapes. From a builder, it takes string keys, double values and
 * weights, and a zeroed int count per entry. Otherwise it holds a byte payload copied on entry,
 * with two opaque objects and a cursor. getValuesCopy fits only the byte shape, since it casts
 * values to byte[].
 */
package ads.network;

import com.google.android.gms.internal.ads.c7_2;
import com.google.android.gms.internal.ads.t7_2;

import java.util.Arrays;
import java.util.List;

/**
 * Holds either key, value and weight arrays taken from a builder, or a copied byte payload
 * together with its metadata.
 */
public final class DataSnapshot {

    public final Object keys;

    public final Object values;

    public final Object weights;

    public final Object counts;

    public int cursor;


    public DataSnapshot(androidx.fragment.app.h0_2 builder) {


        // size comes from the values list and sets the length of counts. Keys and weights keep
        // their own lists' lengths if those differ.
        final int size = ((List) builder.n).size();

        this.keys = (String[]) ((List) builder.m).toArray(new String[size]);

        this.values = toDoubleArray((List) builder.n);

        this.weights = toDoubleArray((List) builder.o);

        this.counts = new int[size];

        this.cursor = 0;

    }

    public static double[] toDoubleArray(List<Double> list) {

        final int size = list.size();

        final double[] outBytes = new double[size];

        for (int i = 0; i < size; i++) {

            // Each Double is unboxed, so a null element throws NullPointerException.
            outBytes[i] = list.get(i);

        }

        return outBytes;

    }


    public DataSnapshot(Object keys, byte[] values, c7_2 weights, t7_2 counts, int cursor) {

        this.keys = keys;

        // Copied so later writes to the caller's array do not change the snapshot; a null array
        // throws here.
        this.values = Arrays.copyOf(values, values.length);

        this.weights = weights;

        this.counts = counts;

        this.cursor = cursor;

    }


    public byte[] getValuesCopy() {
        // On a snapshot built from a builder this cast throws ClassCastException, because values
        // then holds a double[].
        if ((byte[]) values == null) {
            return null;
        }
        return Arrays.copyOf((byte[]) values, ((byte[]) values).length);
    }
}
