package clientapi;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

// Stand-in for gms' zaab: once the tracked task completes, the tracker stops holding its source.
public final class TrackedTaskListener implements OnCompleteListener {
    public final PendingResultTracker tracker;
    public final TaskCompletionSource<?> source;

    public TrackedTaskListener(PendingResultTracker tracker, TaskCompletionSource<?> source) {
        this.tracker = tracker;
        this.source = source;
    }

    @Override
    public void onComplete(Task task) {
        tracker.pendingTasks.remove(source);
    }
}
