package app.ads;

// Stand-in for the Mobile Ads SDK's holder of its default executor.
public final class ExecutorHolder {
    public static final TaskExecutor defaultExecutor = new TaskExecutor();
}
