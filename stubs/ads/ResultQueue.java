package ads;

import java.util.ArrayDeque;
import java.util.Deque;

import app.ads.AsyncResult;

// Stand-in for the Mobile Ads SDK's queue of pending ad results (guarded by the queue object).
public final class ResultQueue {
    public final Deque<AsyncResult> queue = new ArrayDeque<>();
}
