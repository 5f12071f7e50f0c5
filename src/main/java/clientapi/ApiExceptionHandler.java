package clientapi;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Base of API calls that report failures by status or exception.
 */
public abstract class ApiExceptionHandler {
    public ApiExceptionHandler(int apiMethod) {
        // The constructor's int is kept as errorCode.
        this.errorCode = apiMethod;
    }

    /**
     * Converts a {@link RemoteException} instance to a {@link Status} object.
     *
     * @param exception The remote exception to convert.
     * @return A corresponding {@link Status}.
     */
    public static Status toStatus(final RemoteException exception) {
        // The message is the simple class name, ": " and the localized message; a RemoteException
        // with message "boom" gives "RemoteException: boom", and a missing message prints as
        // "null".
        String action = exception.getClass().getSimpleName();
        String localizedMessage = exception.getLocalizedMessage();
        // The 2 makes room for ": "; the capacity is only a size hint, e.g. 15 + 2 + 4 = 21 for
        // the example above.
        int length = action.length() + 2;
        StringBuilder builder = new StringBuilder(length + String.valueOf(localizedMessage).length());
        builder.append(action);
        builder.append(": ");
        builder.append(localizedMessage);
        return new Status(19, builder.toString());
    }

    /**
     * Fails the operation with a status.
     *
     * @param status The status to deliver.
     */
    public abstract void a(Status status);

    /**
     * Fails the operation with an exception.
     *
     * @param exception The exception that occurred.
     */
    public abstract void b(Exception exception);

    /**
     * Executes the API operation.
     *
     * @param client The remote API client.
     */
    public abstract void c(com.google.android.gms.common.api.internal.zabq<?> client) throws DeadObjectException;

    /**
     * Registers the operation with a tracker.
     *
     * @param tracker Tracker instance.
     */
    public abstract void d (PendingResultTracker tracker, boolean keepPrevious);
    public final int errorCode;
}
