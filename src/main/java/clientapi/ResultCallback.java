package clientapi;

/**
 * Receives a result.
 *
 * @param <R> The type of the result.
 */
public interface ResultCallback<R> {
    /**
     * @param result The delivered result.
     */
    void onResult(R result);
}
