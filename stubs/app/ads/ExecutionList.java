package app.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

// Stand-in for Guava's ExecutionList: listeners run once, when the future completes (at once if it already has).
public final class ExecutionList {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean executed;

    public void add(Runnable runnable, Executor executor) {
        Runnable task = () -> executor.execute(runnable);
        synchronized (this) {
            if (!executed) {
                pending.add(task);
                return;
            }
        }
        task.run();
    }

    public void execute() {
        List<Runnable> tasks;
        synchronized (this) {
            if (executed) {
                return;
            }
            executed = true;
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            // Unlike Guava, which logs and skips an executor's RuntimeException, here it
            // propagates and later listeners never run.
            task.run();
        }
    }
}
