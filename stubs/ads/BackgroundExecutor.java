package ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Stand-in for the Mobile Ads SDK's shared background executor: one daemon worker thread.
public final class BackgroundExecutor implements ListeningExecutor {
    private final ExecutorService service = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AdWorker");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void execute(Runnable command) {
        service.execute(command);
    }
}
