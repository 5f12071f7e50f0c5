/*
 * Interface for objects that supply a string identifier through getId.
 */
package w4;

public interface CacheKey<T> {
    String getId();
}
