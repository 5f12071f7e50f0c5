/*
 * Builds one process-wide network queue on first construction; any instance can then enqueue
 * string requests on it. A flag picks the setup: either a network stack with a disk cache under
 * the cache directory, or a default stack with a dispatcher-backed cache. The queue is started and
 * then published in a static field under a lock. enqueueRequest wraps each call in a StringRequest
 * and returns its future to the caller. When logging is enabled, it first logs the request headers
 * and body.
 */
package ads.network;

import android.content.Context;

import java.io.File;
import java.util.Map;

import app.ads.AdsServices;
import app.ads.AsyncResult;
import app.ads.BaseRequest;
import app.ads.DefaultNetwork;
import app.ads.DiskCache;
import app.ads.Flags;
import app.ads.HttpConnector;
import app.ads.NetworkLogger;
import app.ads.NetworkQueue;
import app.ads.RequestException;
import app.ads.TaskDispatcher;
import events.RequestEvent;
import requests.RequestErrorListener;

/**
 * Creates the shared network queue once per process and enqueues string requests on it.
 */
public final class RequestQueueManager {
    /**
     * Guards creation of queue so that concurrent constructors build and start it only once.
     */
    public static final Object lock = new Object();
    public static NetworkQueue queue = null;

    public RequestQueueManager(Context context) {
        // The application context is used when present, so the static queue does not hold on to a
        // short-lived context such as an activity.
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        synchronized (lock) {
            if (queue == null) {
                // Flags are set up from the context here, before the flag read just below.
                Flags.initialize(context);
                final NetworkQueue rQueue;
                if (AdsServices.instance.flagReader.get(Flags.cacheDirQueueEnabled).booleanValue()) {
                    AppNetwork stack = new AppNetwork(context, new HttpConnector());
                    DiskCache pQueue = new DiskCache(new File(context.getCacheDir(), "admob_volley"));
                    rQueue = new NetworkQueue(pQueue, stack);
                    rQueue.start();
                } else {
                    DefaultNetwork stack = new DefaultNetwork(new HttpConnector());
                    final DiskCache queue = new DiskCache(new TaskDispatcher(context.getApplicationContext()));
                    rQueue = new NetworkQueue(queue, stack);
                    rQueue.start();
                }
                // Published only after start. enqueueRequest reads this field without the lock, so
                // a manager must be constructed before any request is enqueued, or add throws
                // NullPointerException.
                RequestQueueManager.queue = rQueue;
            }
        }
    }

    public final AsyncResult<String> enqueueRequest(int method, final String url, final Map<String, String> headers, final byte[] body) {
        final FutureResponse<String> listener = new FutureResponse<String>(null);
        // The error handler is given the same future that the request completes on success.
        final RequestErrorListener handler = new RequestErrorListener(url, listener);
        final NetworkLogger logger = new NetworkLogger(null);

        final StringRequest request = new StringRequest(method, url, listener, handler, body, headers, logger);
        if (NetworkLogger.isEnabled()) {
            try {
                // Called through the base type, whose declaration may throw RequestException.
                Map<String, String> headerMap = ((BaseRequest) request).getHeaders();
                byte[] data = null;
                if (body != null) {
                    data = body;
                }
                if (NetworkLogger.isEnabled()) {
                    logger.log("onNetworkRequest",
                            new RequestEvent(url, "GET", headerMap, data));
                }
            } catch (RequestException e) {
                // A failure to read headers only logs the message; the request is still queued
                // below.
                androidx.activity.p_2.y(e.getMessage());
            }
        }

        // The caller gets the future at once; it completes when the request's deliverResponse sets
        // it.
        RequestQueueManager.queue.add(request);
        return listener;
    }
}
