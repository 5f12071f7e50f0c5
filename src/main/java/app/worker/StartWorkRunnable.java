package app.worker;

import async.ResultFuture;
import futures.BaseFuture;
import logging.Logger;

/**
 * Starts the worker only after workFuture completes; all outcomes go to the wrapper's future.
 */
public class StartWorkRunnable implements Runnable {

	public final WorkerWrapper workerWrapper;
	public final ResultFuture workFuture;

	public StartWorkRunnable(WorkerWrapper workerWrapper, ResultFuture workFuture) {
		this.workerWrapper = workerWrapper;
		this.workFuture = workFuture;
	}

	@Override
	public void run() {
		// skip if the future has already been cancelled
		if (workerWrapper.future.value instanceof BaseFuture.Cancellation) {
			return;
		}
		try {
			// wait for the pending future before starting the work
			workFuture.get();

			Logger.get().log(WorkerWrapper.TAG, "Starting work for " + workerWrapper.workSpec.workerClassName);

			// hand the worker's own future over to the wrapper's future
			workerWrapper.future.set(workerWrapper.worker.startWork());

		} catch (Throwable throwable) {
			// A failed wait or a throwing startWork both complete the wrapper's future with that
			// exception.
			workerWrapper.future.setException(throwable);
		}
	}
}
