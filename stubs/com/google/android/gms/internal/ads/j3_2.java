package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.ads.AsyncResult;
import app.ads.SettableResult;

// Stand-in for the Mobile Ads SDK's futures helper (shrunk name; Guava's Futures): immediate futures
// and reading a completed one.
public final class j3_2 {
    public static <V> AsyncResult<V> p(V value) {
        SettableResult<V> result = new SettableResult<>();
        result.set(value);
        return result;
    }

    public static <V> AsyncResult<V> k(Throwable failure) {
        SettableResult<V> result = new SettableResult<>();
        result.setException(failure);
        return result;
    }

    // The future must be done; an interrupt while reading is kept for later.
    public static <V> V l(Future<V> future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
