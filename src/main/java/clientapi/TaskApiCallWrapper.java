package clientapi;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

/**
 * Runs a registered remote method and reports to a completion source,
 * which is tracked by a {@link PendingResultTracker}.
 *
 * @param <ResultT> The result type of the wrapped API operation.
 */
public final class TaskApiCallWrapper<ResultT> extends FeatureApiCall {

    public final ApiMethod<Object, ResultT> registration;
    public final TaskCompletionSource<ResultT> completionSource;
    public final StatusExceptionMapper exceptionConverter;
    /**
     * Constructs a new wrapper around an api method.
     *
     * @param taskType               Call type; type 2 rejects methods with the fallback flag.
     * @param registration           The method call and metadata.
     * @param completionSource       Receives the result or failure.
     * @param exceptionConverter     Must be non-null when a status failure is reported.
     */
    public TaskApiCallWrapper(
            final int taskType,
            final ApiMethod<Object, ResultT> registration,
            final TaskCompletionSource<ResultT> completionSource,
            final StatusExceptionMapper exceptionConverter
    ) {
        super(taskType);
        this.completionSource = completionSource;
        this.registration = registration;
        this.exceptionConverter = exceptionConverter;
        // Type 2 calls reject a method whose fallback flag is set; ApiMethod clears that flag when
        // features is null, so only methods with features can fail here.
        if (taskType == 2 && registration.allowUnsupported) {
            throw new IllegalArgumentException(
                    "Best-effort write calls cannot pass methods that should auto-resolve missing features."
            );
        }
    }

    /**
     * Fails with an exception made from the status.
     *
     * @param status A status representing the failure.
     */
    @Override
    public final void a(Status status) {
        // Throws NullPointerException when no converter was given, though the converter itself is
        // not used here.
        Objects.requireNonNull(this.exceptionConverter);
        this.completionSource.trySetException(ApiExceptionUtil.fromStatus(status));
    }

    /**
     * Fails with the given exception.
     *
     * @param exception The exception to report.
     */
    @Override
    public final void b(Exception exception) {
        this.completionSource.trySetException(exception);
    }

    /**
     * Executes the wrapped api call.
     *
     * @param client The connected client.
     */
    @Override
    public final void c(final com.google.android.gms.common.api.internal.zabq<?> client) throws DeadObjectException {
        // The cast needs a method built by ApiMethod.Builder; any other subclass raises
        // ClassCastException, which the RuntimeException branch turns into a failed task.
        try {
            if (false) {
                throw (DeadObjectException) null;
            }
            ((RegisteredApiCall) this.registration).registration.remoteCall.invoke(
                    client.zaf(), this.completionSource
            );
        } catch (DeadObjectException deadObjectException) {
            // Unlike TaskApiCall, a dead binder is rethrown without failing the completion source.
            throw deadObjectException;
        } catch (RemoteException remoteException) {
            // Other remote errors become status code 19 and fail the task; nothing is rethrown.
            Status removedStatus = ApiExceptionHandler.toStatus(remoteException);
            Objects.requireNonNull(this.exceptionConverter);
            this.completionSource.trySetException(ApiExceptionUtil.fromStatus(removedStatus));
        } catch (RuntimeException runtimeException) {
            this.completionSource.trySetException(runtimeException);
        }
    }

    /**
     * Registers the completion source with the tracker.
     *
     * @param tracker Tracks the completion source.
     * @param keepPrevious Flag stored for the completion source.
     */
    @Override
    public final void d(final PendingResultTracker tracker, final boolean keepPrevious) {
        // keepPrevious decides whether cancelAll fails this task when it is not failing every
        // entry; the map holds the source weakly.
        tracker.pendingTasks.put(this.completionSource, keepPrevious);
        completionSource.getTask().addOnCompleteListener(
                new TrackedTaskListener(tracker, this.completionSource)
        );
    }

    /**
     * Returns the method's fallback flag.
     *
     * @param client The connected client.
     */
    @Override
    public final boolean f(com.google.android.gms.common.api.internal.zabq<?> client) {
        // The client is ignored; the answer depends only on the method.
        return this.registration.allowUnsupported;
    }

    /**
     * Returns the method's required features.
     *
     * @param client The connected client.
     */
    @Override
    public final Feature[] g(com.google.android.gms.common.api.internal.zabq<?> client) {
        // Returns the method's own array, not a copy, and null when the method was built without
        // features.
        return this.registration.features;
    }
}
