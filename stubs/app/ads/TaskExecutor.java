package app.ads;

import java.util.concurrent.Executor;

// Stand-in for Guava's direct executor as the Mobile Ads SDK names it: runs each task on the calling thread.
public final class TaskExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
