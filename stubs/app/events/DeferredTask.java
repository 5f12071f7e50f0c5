package app.events;

import ads.TaskOwner;

// Stand-in for the Mobile Ads SDK's task that runs for its owner on the background executor.
public final class DeferredTask implements Runnable {
    public final TaskOwner owner;
    public final Runnable task;

    public DeferredTask(TaskOwner owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
