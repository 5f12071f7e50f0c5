/*
 * Routes many unrelated callbacks through one class: each constructor stores two collaborators in
 * first and second and fixes kind, and most methods cast those fields to the types their matching
 * constructor stored, so a method may only be called on an instance built for it. Kind selects the
 * branch taken in handleEvent, handleFailure, onVisibilityChanged and run. Other roles are a
 * parameter map builder, a throwable registry purged through a ReferenceQueue, and CPU
 * architecture detection, where resolveArch tries detectLibraryArch on the app's .so files, falls
 * back to getDeviceArch and reports diagnostics through logArchDebug to an optional b2_2 reporter.
 */
package app.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.activity.p_2;

import callbacks.CompletionListener;

import com.google.android.gms.internal.ads.aa_2;
import com.google.android.gms.internal.ads.b2_2;
import com.google.android.gms.internal.ads.j3_2;
import com.google.android.gms.internal.ads.m1_2;
import com.google.android.gms.internal.ads.zzauj;

import events.EventEnvelope;
import handlers.PairConsumer;
import listeners.ListenerRegistry;
import results.ResultHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

@Deprecated
public final class TaskDispatcher implements Bindable, Disposable, Cancelable, ResultHolder, ListenerRegistry, EngineOwner, ResultCallback, Startable, StateObserver, Releasable, LifecycleHook, CloseHook {
    // Selects which behaviour the shared callback methods perform.
    public int kind;
    /**
     * Per-kind state: a map for the parameter and registry kinds, a lazily filled cache directory
     * for kind 8, otherwise a constructor argument; not final because getVolleyCacheDir assigns it
     * later.
     */
    public Object first;
    /**
     * Per-kind collaborator; it may be null for the b2_2 reporter and the PostTarget, and the
     * methods using those check for null first.
     */
    public final Object second;
    /**
     * Kind 22, the getThrowables registry: the map is built with concurrency level 10, and the
     * ReferenceQueue feeds the purge at the start of getThrowables.
     */
    public TaskDispatcher() {
        this.kind = 22;
        this.first = new ConcurrentHashMap(16, 0.75f, 10);
        this.second = new ReferenceQueue();
    }
    /**
     * Kind 21, architecture detection: first is the Context whose data directory is scanned,
     * second an optional reporter.
     */
    public TaskDispatcher(Context context, b2_2 b2_2Var) {
        this.kind = 21;
        this.first = context;
        this.second = b2_2Var;
    }
    /**
     * Kind 4, used by onDataReceived to forward envelopes to the EngineService.
     */
    public TaskDispatcher(EngineService engineService, EngineOptions engineOptions) {
        this.kind = 4;
        this.first = engineService;
        this.second = engineOptions;
    }
    /**
     * Kind 15, the default branch of onVisibilityChanged, which refreshes the controller and shows
     * its view.
     */
    public TaskDispatcher(ValidatorInfo validatorInfo, ValidatorController validatorController) {
        this.kind = 15;
        this.first = validatorInfo;
        this.second = validatorController;
    }
    /**
     * Kind 8: first stays null until getVolleyCacheDir fills it from this Context.
     */
    public TaskDispatcher(Context context) {
        this.kind = 8;
        this.second = context;
        this.first = null;
    }
    /**
     * Kind 3, the run branch that reports a missing JavascriptEngine and releases the handle.
     */
    public TaskDispatcher(EngineCallback engineCallback, EngineHandle engineHandle) {
        this.kind = 3;
        this.first = engineCallback;
        this.second = engineHandle;
    }
    public TaskDispatcher(TaskSource taskSource) {
        this.kind = 18;
        this.kind = 18;
        this.second = taskSource;
        this.first = null;
    }
    /**
     * Kind 11: the map must supply the "id" echoed in the htmlLoaded message.
     */
    public TaskDispatcher(HtmlMessenger htmlMessenger, Map map) {
        this.kind = 11;
        this.second = htmlMessenger;
        this.first = map;
    }
    /**
     * Kind 17, the error-reporting branches of handleEvent and handleFailure.
     */
    public TaskDispatcher(m1_2 m1_2Var, ErrorListener errorListener) {
        this.kind = 17;
        this.second = m1_2Var;
        this.first = errorListener;
    }
    /**
     * Kind 2, markEngineReady, which installs this JsEngine into the holder.
     */
    public TaskDispatcher(EngineHolder engineHolder, JsEngine jsEngine) {
        this.kind = 2;
        this.second = engineHolder;
        this.first = jsEngine;
    }
    /**
     * Kind 20, the default branches of handleEvent and handleFailure, which dispatch or fail this
     * record on the holder's engine queue.
     */
    public TaskDispatcher(TaskHolder taskHolder, TaskRecord taskRecord) {
        this.kind = 20;
        this.second = taskHolder;
        this.first = taskRecord;
    }
    /**
     * Kind 19, used by submit and fromFuture, which pass obj into each TaskHolder they build.
     */
    public TaskDispatcher(TaskEngine taskEngine, Object obj, TaskOptions taskOptions) {
        this.kind = 19;
        this.kind = 19;
        this.second = taskEngine;
        this.first = obj;
    }
    /**
     * Kind 5, holding the event name and parameters for sendAppEvent.
     */
    public TaskDispatcher(String str, Bundle bundle) {
        this.kind = 5;
        this.first = str;
        this.second = bundle;
    }
    /**
     * Kind 16, the default run branch, which delivers the result to the task's target.
     */
    public TaskDispatcher(PendingTask pendingTask, TaskResult taskResult) {
        this.kind = 16;
        this.first = pendingTask;
        this.second = taskResult;
    }
    /**
     * Kind 13: parameters go into a ConcurrentHashMap, so putParam with a null value throws
     * NullPointerException here; mergeDefaults and executeTask also need this kind.
     */
    public TaskDispatcher(TaskConfig taskConfig) {
        this.kind = 13;
        this.second = taskConfig;
        this.first = new ConcurrentHashMap();
    }
    /**
     * Kind 9, the batch branches of handleEvent and handleFailure.
     */
    public TaskDispatcher(BatchRunner batchRunner, ResultCallback resultCallback) {
        this.kind = 9;
        this.second = batchRunner;
        this.first = resultCallback;
    }
    /**
     * Kind 7: str is passed to every request built by handleEvent or handleFailure.
     */
    public TaskDispatcher(RequestPayload requestPayload, String str) {
        this.kind = 7;
        this.second = requestPayload;
        this.first = str;
    }
    /**
     * Kind 23: the Handler is required only with a non-null PostTarget; otherwise first is null
     * and postResult does nothing, so it is never dereferenced.
     */
    public TaskDispatcher(Handler handler, PostTarget postTarget) {
        this.kind = 23;
        this.first = postTarget != null ? (Handler) Objects.requireNonNull(handler) : null;
        this.second = postTarget;
    }
    /**
     * Kind 10, the two strings notifyCallback passes to a PairConsumer.
     */
    public TaskDispatcher(String str, String str2) {
        this.kind = 10;
        this.first = str;
        this.second = str2;
    }
    /**
     * Kind 14: str is the argument apply passes to DatabaseWriter.applySchema.
     */
    public TaskDispatcher(DatabaseWriter databaseWriter, String str) {
        this.kind = 14;
        this.first = databaseWriter;
        this.second = str;
    }
    public TaskDispatcher(TaskSource taskSource, zzauj zzaujVar) {
        this.kind = 18;
        this.second = taskSource;
        this.first = zzaujVar;
    }
    /**
     * Kind 12, like kind 11 but sending validatorHtmlLoaded.
     */
    public TaskDispatcher(ValidatorMessenger validatorMessenger, Map map) {
        this.kind = 12;
        this.second = validatorMessenger;
        this.first = map;
    }
    /**
     * Kind 0: a plain HashMap, which unlike kind 13 accepts null parameter values.
     */
    public TaskDispatcher(ConfigSource configSource) {
        this.kind = 0;
        this.second = configSource;
        this.first = new HashMap();
    }
    /**
     * Kind 6, used by createSession.
     */
    public TaskDispatcher(SessionInfo sessionInfo, EngineOwner engineOwner) {
        this.kind = 6;
        this.first = sessionInfo;
        this.second = engineOwner;
    }
    /**
     * True only for the four concrete architectures; UNKNOWN, UNSUPPORTED and null give false.
     */
    public static boolean isSupportedArch(aa_2 aa_2Var) {
        return aa_2Var == aa_2.X86 || aa_2Var == aa_2.X86_64 || aa_2Var == aa_2.ARM64 || aa_2Var == aa_2.ARM7;
    }
    /**
     * Stores the query value under "gqi", replacing any earlier one, and returns this for
     * chaining; works for any kind whose first is a Map.
     */
    public TaskDispatcher addGqi(QueryParams queryParams) {
        ((Map) this.first).put("gqi", queryParams.value);
        return this;
    }
    @Override
    public Session createSession() {
        // Wraps a new session from the inner EngineOwner with the id, timeout and flags from the
        // SessionInfo, plus a SessionListener bound to that same info.
        SessionInfo sessionInfo = (SessionInfo) this.first;
        EngineOwner engineOwner = (EngineOwner) this.second;
        return new SessionImpl(sessionInfo.id, engineOwner.createSession(), sessionInfo.timeout, sessionInfo.flags, sessionInfo, new SessionListener(sessionInfo));
    }
    /**
     * Submits the callable at once and wraps the returned future in a TaskHolder with the
     * TaskEngine, obj, the DEFAULT value and an empty list.
     */
    public <O> TaskHolder submit(Callable<O> callable, FutureExecutor futureExecutor) {
        return new TaskHolder((TaskEngine) this.second, this.first, TaskEngine.DEFAULT, Collections.emptyList(), futureExecutor.submit(callable));
    }
    /**
     * Like submit, but wraps a future the caller already has instead of starting one.
     */
    public <O> TaskHolder fromFuture(PendingFuture<O> future) {
        return new TaskHolder((TaskEngine) this.second, this.first, TaskEngine.DEFAULT, Collections.emptyList(), future);
    }
    /**
     * Queues a NotifyTask wrapping this instance on the TaskConfig's executor; kind 13 only.
     */
    public void executeTask() {
        ((TaskConfig) this.second).executor.execute(new NotifyTask(this));
    }
    @Override
    public Object get() {
        // Reads the setting for the request's key through the SettingKey in second.
        EngineRequest engineRequest = (EngineRequest) this.first;
        return ((SettingKey) this.second).read(engineRequest.key);
    }
    /**
     * Sources are tried in order: os.arch only when it is "i686" or "armv71", then the first
     * SUPPORTED_ABIS entry, then CPU_ABI, then CPU_ABI2 if CPU_ABI is null. For example, os.arch
     * "aarch64" is skipped, and SUPPORTED_ABIS {"arm64-v8a", "armeabi-v7a"} yields "arm64-v8a".
     */
    public String getDeviceArch() {
        HashSet hashSet = new HashSet(Arrays.asList("i686", "armv71"));
        String property = System.getProperty("os.arch");
        if (!TextUtils.isEmpty(property) && hashSet.contains(property)) {
            return property;
        }
        try {
            // Read by reflection, so a missing field raises NoSuchFieldException, which is
            // reported below with code 2024 when a reporter exists; a null or empty array falls
            // through.
            String[] strArr = (String[]) Build.class.getField("SUPPORTED_ABIS").get(null);
            if (strArr != null && strArr.length > 0) {
                return strArr[0];
            }
        } catch (IllegalAccessException | NoSuchFieldException e) {
            b2_2 b2_2Var = (b2_2) this.second;
            if (b2_2Var != null) {
                b2_2Var.b(2024, 0L, e);
            }
        }
        // May still return null when both legacy fields are null.
        String str = Build.CPU_ABI;
        return str != null ? str : Build.CPU_ABI2;
    }
    @Override
    public File getVolleyCacheDir() {
        // Created on the first call under the Context's cache directory and kept in first; kind 8
        // only.
        if (((File) this.first) == null) {
            this.first = new File(((Context) this.second).getCacheDir(), "volley");
        }
        return (File) this.first;
    }
    @Override
    public void handleEvent(Object obj) {
        // Called with a future's value. Kinds 7, 9 and 17 have their own branches, and every other
        // kind is treated as kind 20.
        switch (this.kind) {
            case 7:
                String str = (String) obj;
                RequestPayload requestPayload = (RequestPayload) this.second;
                RequestSink requestSink = requestPayload.sink;
                RequestBuilder requestBuilder = requestPayload.builder;
                RequestContext requestContext = requestPayload.context;
                RequestOptions requestOptions = requestPayload.options;
                // The received string becomes the request's value beside the stored string, with
                // the flag false; handleFailure builds the same request with null instead.
                requestSink.submit(requestBuilder.create(requestContext, requestOptions, false, (String) this.first, str, requestOptions.mode));
                return;
            case 9:
                BatchEvent batchEvent = (BatchEvent) obj;
                BatchRunner batchRunner = (BatchRunner) this.second;
                List list = batchEvent.items;
                ResultCallback resultCallback = (ResultCallback) this.first;
                // With no items, the callback is notified straight away through the runner's
                // executor and the chain is skipped.
                if (list == null || list.isEmpty()) {
                    batchRunner.executor.execute(new NotifyTask(resultCallback));
                    return;
                }
                // Folds the items into p in list order; each step is wrapped with an
                // ExceptionWrapper for any Throwable and a ChainedTask for the next item, all on
                // the runner's executor.
                PendingFuture p = j3_2.p(null);
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    p = j3_2.t(j3_2.r(p, Throwable.class, new ExceptionWrapper(resultCallback), batchRunner.executor), new ChainedTask(batchRunner, resultCallback, (PendingFuture) it.next()), batchRunner.executor);
                }
                DispatchTask dispatchTask = new DispatchTask(batchRunner, resultCallback);
                Executor executor = batchRunner.executor;
                // Once the whole chain completes, the CompletionListener runs the DispatchTask on
                // the same executor.
                p.addListener(new CompletionListener(p, dispatchTask), executor);
                return;
            case 17:
                ErrorEvent errorEvent = (ErrorEvent) obj;
                try {
                    // The short report is used when ENABLE_CHECK is off or the m1_2 value is below
                    // MAX_COUNT. For example, with the check on and MAX_COUNT 3, a value of 2
                    // takes reportSimple and a value of 3 takes report with the extra field. A
                    // null event sends nulls.
                    if (!AdsContext.instance.flagValues.read(Flags.ENABLE_CHECK).booleanValue() || ((m1_2) this.second).o.n < AdsContext.instance.flagValues.read(Flags.MAX_COUNT).intValue()) {
                        if (errorEvent == null) {
                            ((ErrorListener) this.first).reportSimple(null, null);
                        } else {
                            ((ErrorListener) this.first).reportSimple(errorEvent.code, errorEvent.message);
                        }
                    } else if (errorEvent == null) {
                        ((ErrorListener) this.first).report(null, null, null);
                    } else {
                        ((ErrorListener) this.first).report(errorEvent.code, errorEvent.message, errorEvent.extra);
                    }
                    return;
                } catch (RemoteException e) {
                    // A RemoteException from the listener goes to p_2.r and is not rethrown.
                    p_2.r("", e);
                    return;
                }
            // Kind 20: queues the record for dispatch on the engine taken from the holder.
            default:
                ((TaskEngine) ((TaskHolder) this.second).executor).queue.dispatch((TaskRecord) this.first);
                return;
        }
    }
    @Override
    public void handleFailure(Throwable th) {
        // Failure counterpart of handleEvent, with the same split by kind.
        switch (this.kind) {
            case 7:
                RequestPayload requestPayload = (RequestPayload) this.second;
                RequestSink requestSink = requestPayload.sink;
                RequestBuilder requestBuilder = requestPayload.builder;
                RequestContext requestContext = requestPayload.context;
                RequestOptions requestOptions = requestPayload.options;
                requestSink.submit(requestBuilder.create(requestContext, requestOptions, false, (String) this.first, null, requestOptions.mode));
                return;
            // The callback hears the failure first, and BatchRunner.cancelAll runs afterwards.
            case 9:
                ((ResultCallback) this.first).handleFailure(th);
                BatchRunner.cancelAll((BatchRunner) this.second);
                return;
            case 17:
                // getMessage may be null, giving the text "Internal error. null".
                try {
                    ((ErrorListener) this.first).reportInternal("Internal error. " + th.getMessage());
                    return;
                } catch (RemoteException e) {
                    p_2.r("", e);
                    return;
                }
            // Kind 20: marks the record failed with th on the holder's engine queue.
            default:
                ((TaskEngine) ((TaskHolder) this.second).executor).queue.fail((TaskRecord) this.first, th);
                return;
        }
    }
    /**
     * Copies the config defaults over the current map, so a default replaces any value set earlier
     * with putParam under the same key; call putParam afterwards to override a default. Kind 13
     * only.
     */
    public TaskDispatcher mergeDefaults() {
        ((Map) this.first).putAll(((TaskConfig) this.second).defaults);
        return this;
    }
    @Override
    public void notifyCallback(Object obj) {
        // Kind 10: obj must be a PairConsumer.
        String str = (String) this.first;
        String str2 = (String) this.second;
        ((PairConsumer) obj).onEvent(str, str2);
    }
    @Override
    public void onDataReceived(EventEnvelope eventEnvelope) {
        // Converts the envelope and sends it to the EngineService; a RemoteException is passed to
        // p_2.r and not rethrown.
        try {
            ((EngineService) this.first).dispatch(eventEnvelope.toEvent());
        } catch (RemoteException e) {
            p_2.r("", e);
        }
    }
    @Override
    public void onVisibilityChanged(boolean visible) {
        // Kinds 11 and 12 tell the JS side that HTML has loaded; every other kind is treated as
        // kind 15.
        switch (this.kind) {
            case 11:
                HtmlMessenger htmlMessenger = (HtmlMessenger) this.second;
                Map map = (Map) this.first;
                HashMap hashMap = new HashMap();
                hashMap.put("messageType", "htmlLoaded");
                // The id comes from the constructor map and is null if the key is absent.
                hashMap.put("id", (String) map.get("id"));
                htmlMessenger.bridge.send("sendMessageToNativeJs", hashMap);
                return;
            case 12:
                ValidatorMessenger validatorMessenger = (ValidatorMessenger) this.second;
                Map map2 = (Map) this.first;
                HashMap hashMap2 = new HashMap();
                hashMap2.put("messageType", "validatorHtmlLoaded");
                hashMap2.put("id", (String) map2.get("id"));
                validatorMessenger.bridge.send("sendMessageToNativeJs", hashMap2);
                return;
            default:
                ValidatorInfo validatorInfo = (ValidatorInfo) this.first;
                ValidatorController validatorController = (ValidatorController) this.second;
                // Refreshes before showing, so the view appears with refreshed state.
                validatorController.refresh();
                ((ValidatorView) validatorController.getView()).show();
                return;
        }
    }
    public void postResult(PostEvent postEvent) {
        // Does nothing without a PostTarget, matching the constructor that then leaves the Handler
        // null.
        if (((PostTarget) this.second) != null) {
            ((Handler) this.first).post(new PostRunnable(this, postEvent, 1));
        }
    }
    /**
     * Adds or replaces one parameter and returns this for chaining.
     */
    public TaskDispatcher putParam(String str, String str2) {
        ((Map) this.first).put(str, str2);
        return this;
    }
    @Override
    public void run() {
        // Kind 3 reports the engine failure; every other kind is treated as kind 16.
        switch (this.kind) {
            // The callback gets the error before the handle is released.
            case 3:
                ((EngineCallback) this.first).onError(new EngineException("Unable to obtain a JavascriptEngine."));
                ((EngineHandle) this.second).release();
                return;
            default:
                PendingTask pendingTask = (PendingTask) this.first;
                TaskResult taskResult = (TaskResult) this.second;
                ((TaskTarget) pendingTask.target).deliver(taskResult);
                return;
        }
    }
    @Override
    public void sendAppEvent(MeasurementBridge measurementBridge) {
        // Kind 5: logs the stored name and Bundle with the fixed first argument "am".
        measurementBridge.logEvent("am", (String) this.first, (Bundle) this.second);
    }
    @Override
    public void markEngineReady(Object obj) {
        // Under the holder's lock, resets attempts to 0, destroys the previously held engine only
        // when it is a different instance, then installs this one, so delivering the same engine
        // again never destroys it.
        EngineEvent engineEvent = (EngineEvent) obj;
        synchronized (((EngineHolder) this.second).lock) {
            ((EngineHolder) this.second).attempts = 0;
            if (((EngineHolder) this.second).engine != null && ((JsEngine) this.first) != ((EngineHolder) this.second).engine) {
                p_2.v("New JS engine is loaded, marking previous one as destroyable.");
                ((EngineHolder) this.second).engine.destroy();
            }
            ((EngineHolder) this.second).engine = (JsEngine) this.first;
        }
    }
    @Override
    public Object apply(Object obj) {
        // Kind 14: applies the stored argument to the database passed in, and always returns null.
        String str = (String) this.second;
        DatabaseWriter.applySchema((SQLiteDatabase) obj, str);
        return null;
    }
    /**
     * Registry lookup for kind 22: with z false it only reads and may return null; with z true it
     * returns the existing list or creates one. When two threads miss at once, both call
     * putIfAbsent and the loser gets the winner's Vector back, so both share one list.
     */
    public List<Throwable> getThrowables(Throwable th, boolean z) {
        // Drop entries whose throwables have been garbage collected.
        while (true) {
            Reference poll = ((ReferenceQueue) this.second).poll();
            if (poll == null) {
                break;
            }
            ((ConcurrentHashMap) this.first).remove(poll);
        }
        // This probe key is built without the queue; only the key stored by putIfAbsent gets it.
        ErrorKey errorKey = new ErrorKey(th, null);
        List<Throwable> list = (List) ((ConcurrentHashMap) this.first).get(errorKey);
        if (!z) {
            return list;
        }
        if (list != null) {
            return list;
        }
        // A Vector keeps the shared list synchronized for concurrent callers.
        Vector vector = new Vector(2);
        List<Throwable> list2 = (List) ((ConcurrentHashMap) this.first).putIfAbsent(new ErrorKey(th, (ReferenceQueue) this.second), vector);
        return list2 == null ? vector : list2;
    }
    /**
     * Does nothing without a reporter; otherwise sends code 4007 with key:value; fields. For
     * example, a call with null bytes and "Empty dev arch" ends with "dbg:Empty dev arch;".
     */
    public void logArchDebug(byte[] bArr, String str) {
        b2_2 b2_2Var = (b2_2) this.second;
        if (b2_2Var == null) {
            return;
        }
        StringBuilder sb = android.support.v4.media.c_2.a("os.arch:");
        sb.append(System.getProperty("os.arch"));
        sb.append(";");
        // If SUPPORTED_ABIS cannot be read, the supported_abis field is left out.
        try {
            String[] strArr = (String[]) Build.class.getField("SUPPORTED_ABIS").get(null);
            if (strArr != null) {
                sb.append("supported_abis:");
                sb.append(Arrays.toString(strArr));
                sb.append(";");
            }
        } catch (IllegalAccessException | NoSuchFieldException unused) {
        }
        sb.append("CPU_ABI:");
        sb.append(Build.CPU_ABI);
        sb.append(";");
        sb.append("CPU_ABI2:");
        sb.append(Build.CPU_ABI2);
        sb.append(";");
        // Header bytes are printed as a signed decimal array by Arrays.toString.
        if (bArr != null) {
            sb.append("ELF:");
            sb.append(Arrays.toString(bArr));
            sb.append(";");
        }
        if (str != null) {
            sb.append("dbg:");
            sb.append(str);
            sb.append(";");
        }
        b2_2Var.e(4007, sb.toString());
    }
    /**
     * Scans the app's lib directory for .so files (pattern flag 2 is CASE_INSENSITIVE) and reads
     * the ELF header of the first one listed. UNKNOWN means there was nothing to inspect, so
     * resolveArch falls back to the device; UNSUPPORTED covers a short read, big-endian data, an
     * unlisted machine type or an I/O error.
     */
    public aa_2 detectLibraryArch() {
        aa_2 aa_2Var = aa_2.UNKNOWN;
        aa_2 aa_2Var2 = aa_2.UNSUPPORTED;
        File file = new File(new File(((Context) this.first).getApplicationInfo().dataDir), "lib");
        if (!file.exists()) {
            b2_2 b2_2Var = (b2_2) this.second;
            if (b2_2Var != null) {
                b2_2Var.e(5017, "No lib/");
            }
            return aa_2Var;
        }
        File[] listFiles = file.listFiles(new LibFileFilter(Pattern.compile(".*\\.so$", 2)));
        if (listFiles == null || listFiles.length == 0) {
            b2_2 b2_2Var2 = (b2_2) this.second;
            if (b2_2Var2 != null) {
                b2_2Var2.e(5017, "No .so");
            }
            return aa_2Var;
        }
        try {
            // listFiles gives no order guarantee, so which .so is read can vary.
            FileInputStream fileInputStream = new FileInputStream(listFiles[0]);
            try {
                byte[] bArr = new byte[20];
                // Bytes 0 through 19 are needed to reach the machine field; a single shorter read
                // gives UNSUPPORTED.
                if (fileInputStream.read(bArr) != 20) {
                    fileInputStream.close();
                    return aa_2Var2;
                }
                byte[] bArr2 = {0, 0};
                // Big-endian ELF data encoding is not supported.
                if (bArr[5] == 2) {
                    logArchDebug(bArr, null);
                    fileInputStream.close();
                    return aa_2Var2;
                }
                // ELF machine type, stored little-endian at offset 18.
                bArr2[0] = bArr[19];
                bArr2[1] = bArr[18];
                // ByteBuffer reads big-endian, so putting byte 19 first decodes the little-endian
                // field: 0xB7 at 18 and 0x00 at 19 give 183, returned as ARM64.
                short s = ByteBuffer.wrap(bArr2).getShort();
                if (s == 3) {
                    fileInputStream.close();
                    return aa_2.X86;
                } else if (s == 40) {
                    fileInputStream.close();
                    return aa_2.ARM7;
                } else if (s == 62) {
                    fileInputStream.close();
                    return aa_2.X86_64;
                } else if (s == 183) {
                    fileInputStream.close();
                    return aa_2.ARM64;
                } else {
                    logArchDebug(bArr, null);
                    fileInputStream.close();
                    return aa_2Var2;
                }
            } catch (Throwable th) {
                // The stream is closed on any failure; a close failure is handed to
                // ErrorLogger.logSuppressed with the first error, which is rethrown and, if it is
                // an IOException, handled below.
                try {
                    fileInputStream.close();
                } catch (Throwable th2) {
                    ErrorLogger.INSTANCE.logSuppressed(th, th2);
                }
                throw th;
            }
        } catch (IOException e) {
            // Covers a missing or unreadable file: the error text is logged and UNSUPPORTED is
            // returned.
            logArchDebug(null, e.toString());
            return aa_2Var2;
        }
    }
    /**
     * A library result other than UNKNOWN wins; otherwise the device string is matched
     * case-insensitively, and an unmatched or empty string is logged and gives UNSUPPORTED. For
     * example, no .so files and "arm64-v8a" from getDeviceArch give ARM64. The final enum name is
     * reported with code 5018.
     */
    public aa_2 resolveArch() {
        aa_2 aa_2Var;
        aa_2 aa_2Var2 = aa_2.UNSUPPORTED;
        aa_2 detectLibraryArch = detectLibraryArch();
        if (detectLibraryArch == aa_2.UNKNOWN) {
            String deviceArch = getDeviceArch();
            if (TextUtils.isEmpty(deviceArch)) {
                logArchDebug(null, "Empty dev arch");
            } else if (deviceArch.equalsIgnoreCase("i686") || deviceArch.equalsIgnoreCase("x86")) {
                aa_2Var2 = aa_2.X86;
            } else if (deviceArch.equalsIgnoreCase("x86_64")) {
                aa_2Var2 = aa_2.X86_64;
            } else if (deviceArch.equalsIgnoreCase("arm64-v8a")) {
                aa_2Var2 = aa_2.ARM64;
            } else if (!deviceArch.equalsIgnoreCase("armeabi-v7a") && !deviceArch.equalsIgnoreCase("armv71")) {
                logArchDebug(null, deviceArch);
            } else {
                aa_2Var2 = aa_2.ARM7;
            }
            aa_2Var = aa_2Var2;
        } else {
            aa_2Var = detectLibraryArch;
        }
        b2_2 b2_2Var = (b2_2) this.second;
        if (b2_2Var != null) {
            b2_2Var.e(5018, aa_2Var.name());
        }
        return aa_2Var;
    }
}
