package app.worker;

import async.ResultFuture;
import futures.BaseFuture;

// Stand-in for androidx.work's WorkerWrapper: one worker run for its work spec, with the future it completes.
public class WorkerWrapper {
    public static final String TAG = "WorkerWrapper";
    public final BaseFuture<Object> future = new BaseFuture<>();
    public final Spec workSpec;
    public final Worker worker;

    public WorkerWrapper(Spec workSpec, Worker worker) {
        this.workSpec = workSpec;
        this.worker = worker;
    }

    // The part of androidx.work's WorkSpec read here.
    public static final class Spec {
        public final String workerClassName;

        public Spec(String workerClassName) {
            this.workerClassName = workerClassName;
        }
    }

    // androidx.work's ListenableWorker as the wrapper starts it.
    public interface Worker {
        ResultFuture<?> startWork();
    }
}
