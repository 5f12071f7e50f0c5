package clientapi;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;


/**
 * API call whose outcome is reported to a completion source.
 *
 * @param <T> The expected result type
 */
public abstract class TaskApiCall<T> extends FeatureApiCall {

    public final TaskCompletionSource<T> completionSource;

    public TaskApiCall(int apiMethod, TaskCompletionSource<T> completionSource) {
        super(apiMethod);
        this.completionSource = completionSource;
    }

    /**
     * Fails the completion source with the given status.
     *
     * @param status The {@link Status} representing the failure reason.
     */
    @Override
    public final void a(Status status) {
        // Status failures reach the completion source wrapped in ApiException.
        completionSource.trySetException(new ApiException(status));
    }

    /**
     * Fails the completion source with the given exception.
     *
     * @param exception The exception that caused the failure.
     */
    @Override
    public final void b(Exception exception) {
        completionSource.trySetException(exception);
    }

    /**
     * Executes the API call against the client.
     *
     * <p>Remote and runtime exceptions fail the {@link TaskCompletionSource}; a dead binder is also rethrown.</p>
     *
     * @param client The connected client.
     */
    @Override
    public final void c(com.google.android.gms.common.api.internal.zabq<?> client) throws DeadObjectException {
        try {
            if (false) {
                throw (DeadObjectException) null;
            }
            doExecute(client);
        } catch (DeadObjectException e) {
            // A dead binder fails the task and is still rethrown, so the caller learns of the lost
            // connection after the task has already failed.
            Status status = ApiExceptionHandler.toStatus(e);
            completionSource.trySetException(new ApiException(status));
            throw e;
        } catch (RemoteException e) {
            // Other remote errors become status code 19 and are not rethrown.
            Status status = ApiExceptionHandler.toStatus(e);
            completionSource.trySetException(new ApiException(status));
        } catch (RuntimeException e) {
            // Runtime exceptions go to the completion source as they are, without wrapping.
            completionSource.trySetException(e);
        }
    }

    /**
     * Performs the actual request.
     *
     * @param client The connected client.
     */
    public abstract void doExecute(com.google.android.gms.common.api.internal.zabq<?> client);
}
