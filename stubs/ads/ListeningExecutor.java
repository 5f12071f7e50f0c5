package ads;

import java.util.concurrent.Executor;

// Stand-in for Guava's ListeningExecutorService as the Mobile Ads SDK uses it.
public interface ListeningExecutor extends Executor {
}
