package clientapi;

/**
 * Remote operation run against a client, reporting to a result holder.
 *
 * @param <T> Client type
 * @param <U> Result holder type
 */
public interface RemoteCall<T, U> {

    /**
     * Invokes the remote operation.
     *
     * @param client The client
     * @param emitter The result holder to complete
     */
    void invoke(T client, U emitter);
}
