package clientapi;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tracks pending results and tasks so they can be failed together.
 */
public final class PendingResultTracker {

    /**
     * Weak keys drop an entry once its result is collected; the synchronized wrapper does not
     * guard iteration, hence the explicit locks below.
     */
    public final Map<BasePendingResult<?>, Boolean> pendingResults =
            Collections.synchronizedMap(new WeakHashMap<>());

    public final Map<TaskCompletionSource<?>, Boolean> pendingTasks =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Fails the tracked results and tasks with the given status.
     *
     * @param notifyListeners If true, every entry is failed; otherwise only entries flagged true
     * @param status The status to use when failing the tasks or results
     */
    public final void cancelAll(boolean notifyListeners, Status status) {
        // Copy both maps under their locks before iterating
        Map<BasePendingResult<?>, Boolean> resultsSnapshot;
        // Snapshots keep locks released while calling out and let callbacks change the maps;
        // entries added after the copy are not failed.
        synchronized (pendingResults) {
            resultsSnapshot = new HashMap<>(pendingResults);
        }

        Map<TaskCompletionSource<?>, Boolean> tasksSnapshot;
        synchronized (pendingTasks) {
            tasksSnapshot = new HashMap<>(pendingTasks);
        }

        // Fail the pending results
        for (Map.Entry<BasePendingResult<?>, Boolean> entry : resultsSnapshot.entrySet()) {
            // With notifyListeners false, only entries stored with true are failed; no entry is
            // removed here.
            if (notifyListeners || entry.getValue()) {
                entry.getKey().forceFailureUnlessReady(status);
            }
        }

        // Fail the pending tasks
        for (Map.Entry<TaskCompletionSource<?>, Boolean> entry : tasksSnapshot.entrySet()) {
            if (notifyListeners || entry.getValue()) {
                entry.getKey().trySetException(new ApiException(status));

            }
        }
    }

}
