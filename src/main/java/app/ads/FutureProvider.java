/*
 * Single-method source of an AsyncResult, produced on each provide call.
 */
package app.ads;

public interface FutureProvider<V> {
    AsyncResult<V> provide();
}
