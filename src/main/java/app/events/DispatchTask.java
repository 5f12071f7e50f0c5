/*
 * Packages one deferred callback as a Runnable. Each constructor records a subject, an argument
 * and an integer kind, and run switches on the kind to cast both back and perform that one action.
 * The actions cover playback listener dispatch, video and media-period callbacks, billing purchase
 * and timeout handling, Cast status merging, ad lifecycle and web-view messaging, length-prefixed
 * stream writing, handing a Future's outcome to a callback, and releasing a player with its
 * sources. The pairing of kind and objects is fixed at construction, and toString gives a custom
 * description only for the Future-and-callback kind.
 */
package app.events;

import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Surface;
import android.view.ViewGroup;

import store.PurchasesUpdatedListener;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.internal.CastUtils;
import com.google.android.gms.cast.internal.Logger;
import com.google.android.gms.cast.internal.zzab;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.j3_2;
import com.google.android.gms.internal.ads.l1_2;
import com.google.android.gms.internal.ads.m1_2;
import com.google.android.gms.internal.ads.r1_2;
import com.google.android.gms.internal.ads.u1_2;
import com.google.android.gms.internal.ads.v1_2;
import com.google.android.gms.internal.ads.zzvh;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONObject;

import ads.ActiveViewUpdater;
import ads.AdEvent;
import ads.AdEventSource;
import ads.AdExecutors;
import ads.AdManager;
import ads.AdPresenter;
import ads.AdResult;
import ads.AdSession;
import ads.AdVideoController;
import ads.AdWebViewClient;
import ads.AdWebViewClientImpl;
import ads.AdWebViewWrapper;
import ads.AdapterListener;
import ads.AdsEnvironment;
import ads.BackgroundExecutor;
import ads.DescriptionBuilder;
import ads.DescriptionEntry;
import ads.DestroyableAd;
import ads.EventEmitter;
import ads.FailureAwareFuture;
import ads.GmsgRelay;
import ads.ListeningExecutor;
import ads.Marker;
import ads.MediaPlayerHolder;
import ads.PlayerAdapter;
import ads.PlayerListener;
import ads.ReleasablePlayer;
import ads.RemoteAdHolder;
import ads.RemoteCallback;
import ads.RemoteSignalCallback;
import ads.ResultCallback;
import ads.ResultQueue;
import ads.SignalProvider;
import ads.SourceRegistry;
import ads.TaskOwner;
import ads.ViewTracker;

import app.ads.AdListenerAdapter;
import app.ads.AsyncResult;
import app.ads.CrashReporter;
import app.ads.LoadedAd;
import app.ads.SettableResult;

import billing.BillingListener;
import billing.BillingManager;
import billing.BillingResponses;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import billing.ProductQueryListener;
import billing.SecondaryListener;

import broadcast.BroadcastManager;

import castclient.CastClient;

import content.AdPayload;

import androidx.media2.exoplayer.external.decoder.DecoderCounters;

import diagnostics.BillingLog;

import markers.FirstVariant;
import markers.SecondVariant;
import markers.ThirdVariant;

import media.MediaPeriod;

import metrics.BillingEventFactory;

import prefs.AdSettings;


import runtime.AdsRuntime;

import video.VideoRenderer;

/**
 * run trusts that the kind matches the types stored by the constructor, so a kind must only ever
 * be set together with the subject and argument types that its branch casts to.
 */
public final class DispatchTask implements Runnable {
    /**
     * The second object a branch needs, such as a payload, result, callback or listener set. For
     * kinds 11 and 29 this field holds the first constructor parameter instead.
     */
    public final Object argument;
    /**
     * Chosen only by which constructor was called. Any value without its own case, including 29,
     * falls through to the default branch that releases a player.
     */
    public final int kind;
    /**
     * The object the action is performed on or through.
     */
    public final Object subject;

    public DispatchTask(VideoRenderer.EventDispatcher dispatcher, Surface surface) {
        this.kind = 3;
        this.subject = dispatcher;
        this.argument = surface;
    }

    public DispatchTask(VideoRenderer.EventDispatcher dispatcher, DecoderCounters stats) {
        this.kind = 2;
        this.subject = dispatcher;
        this.argument = stats;
    }

    public DispatchTask(MediaPeriod.Callback callback, MediaPeriod period) {
        this.kind = 1;
        this.subject = callback;
        this.argument = period;
    }

    public DispatchTask(AdPresenter presenter, LoadedAd loadedAd) {
        this.kind = 27;
        this.subject = presenter;
        this.argument = loadedAd;
    }

    public DispatchTask(m1_2 loader, AdResult[] results) {
        this.kind = 23;
        this.subject = loader;
        this.argument = results;
    }

    /**
     * The variant argument is not stored; it only picks this overload so that the same listener
     * and error pair maps to kind 24, 25 or 26.
     */
    public DispatchTask(AdapterListener listener, zzvh error, FirstVariant variant) {
        this.kind = 24;
        this.subject = listener;
        this.argument = error;
    }

    public DispatchTask(AdapterListener listener, zzvh error, SecondVariant variant) {
        this.kind = 25;
        this.subject = listener;
        this.argument = error;
    }

    public DispatchTask(AdapterListener listener, zzvh error, ThirdVariant variant) {
        this.kind = 26;
        this.subject = listener;
        this.argument = error;
    }

    public DispatchTask(SignalProvider provider, SettableResult result) {
        this.kind = 21;
        this.subject = provider;
        this.argument = result;
    }

    public DispatchTask(AdapterListener listener, zzvh error) {
        this.kind = 22;
        this.subject = listener;
        this.argument = error;
    }

    public DispatchTask(CastClient client, zza status) {
        this.kind = 7;
        this.subject = client;
        this.argument = status;
    }

    /**
     * Shares the Future subject type with the kind 28 constructor; the second parameter type alone
     * decides between the timeout cancel of kind 5 and the result delivery of kind 28.
     */
    public DispatchTask(Future future, Runnable runnable) {
        this.kind = 5;
        this.subject = future;
        this.argument = runnable;
    }

    public DispatchTask(SignalProvider provider, RemoteSignalCallback callback) {
        this.kind = 20;
        this.subject = provider;
        this.argument = callback;
    }

    public DispatchTask(EventEmitter emitter, Object event) {
        this.kind = 17;
        this.subject = emitter;
        this.argument = event;
    }

    public DispatchTask(BillingManager billingManager, BillingResult billingResult) {
        this.kind = 4;
        this.subject = billingManager;
        this.argument = billingResult;
    }

    public DispatchTask(GmsgRelay relay, String url) {
        this.kind = 14;
        this.subject = relay;
        this.argument = url;
    }

    public DispatchTask(ActiveViewUpdater updater, JSONObject viewState) {
        this.kind = 16;
        this.subject = updater;
        this.argument = viewState;
    }

    public DispatchTask(AdEventSource source, AdEvent event) {
        this.kind = 18;
        this.subject = source;
        this.argument = event;
    }

    public DispatchTask(RemoteAdHolder holder, DestroyableAd ad) {
        this.kind = 10;
        this.subject = holder;
        this.argument = ad;
    }

    public DispatchTask(PlayerAdapter adapter, String message) {
        this.kind = 13;
        this.subject = adapter;
        this.argument = message;
    }

    public DispatchTask(TaskOwner owner, Runnable runnable) {
        this.kind = 15;
        this.subject = owner;
        this.argument = runnable;
    }

    public DispatchTask(Future future, ResultCallback callback) {
        this.kind = 28;
        this.subject = future;
        this.argument = callback;
    }

    public DispatchTask(ViewTracker tracker, ViewGroup viewGroup) {
        this.kind = 19;
        this.subject = tracker;
        this.argument = viewGroup;
    }

    public DispatchTask(OutputStream outputStream, byte[] payload) {
        this.kind = 12;
        this.subject = outputStream;
        this.argument = payload;
    }

    public DispatchTask(com.google.android.gms.cast.c_2 castCallback, zzab deviceStatus) {
        this.kind = 8;
        this.subject = castCallback;
        this.argument = deviceStatus;
    }

    /**
     * Here the registry is stored as argument and the holder as subject, the reverse of the
     * parameter order; the default branch of run relies on this.
     */
    public DispatchTask(SourceRegistry registry, MediaPlayerHolder holder) {
        this.kind = 29;
        this.argument = registry;
        this.subject = holder;
    }

    /**
     * The holder goes into argument and the payload into subject, which is what case 11 expects.
     */
    public DispatchTask(RemoteAdHolder holder, AdPayload payload) {
        this.kind = 11;
        this.argument = holder;
        this.subject = payload;
    }

    /**
     * Kind 0 is the path taken by the action objects of PlaybackManager: ListenerNotifier.dispatch
     * receives the listener list and the action together.
     */
    public DispatchTask(CopyOnWriteArrayList listeners, PlaybackManager.Action action) {
        this.kind = 0;
        this.subject = listeners;
        this.argument = action;
    }

    public DispatchTask(BillingManager billingManager, ProductQueryListener listener) {
        this.kind = 6;
        this.subject = billingManager;
        this.argument = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                ListenerNotifier.dispatch((CopyOnWriteArrayList) subject, (PlaybackManager.Action) argument);
                return;
            case 1:
                ((MediaPeriod.Callback) subject).onChanged((MediaPeriod) argument);
                return;
            case 2:
                VideoRenderer.EventDispatcher statsDispatcher = (VideoRenderer.EventDispatcher) subject;
                statsDispatcher.listener.onEnabled((DecoderCounters) argument);
                return;
            case 3:
                VideoRenderer.EventDispatcher surfaceDispatcher = (VideoRenderer.EventDispatcher) subject;
                Surface surface = (Surface) argument;
                surfaceDispatcher.listener.onSurface(surface);
                return;
            case 4:
                BillingManager billingManager = (BillingManager) subject;
                BillingResult billingResult = (BillingResult) argument;
                // The listener is looked up once for the null check and again for the call. A
                // purchase update is always delivered with a null purchase list, since only a
                // BillingResult is carried.
                BillingListener currentListener = billingManager.broadcastManager.getListener();
                BroadcastManager broadcastManager = billingManager.broadcastManager;
                if (currentListener != null) {
                    ((PurchasesUpdatedListener) broadcastManager.getListener()).onPurchasesUpdated(billingResult, null);
                } else {
                    // Without a primary listener this throws NullPointerException if the secondary
                    // listener is also null. Otherwise the branch only logs and nothing is
                    // notified.
                    Objects.requireNonNull((SecondaryListener) broadcastManager.secondaryListener);
                    BillingLog.e("BillingClient", "No valid listener is set in BroadcastManager");
                }
                return;
            case 5:
                Future future = (Future) subject;
                // A future that has already finished or been cancelled is left alone, and its
                // fallback runnable is not run.
                if (!future.isDone() && !future.isCancelled()) {
                    Runnable runnable = (Runnable) argument;
                    // Cancels with interruption allowed, then logs and runs the optional fallback;
                    // a null fallback just ends the branch.
                    future.cancel(true);
                    BillingLog.e("BillingClient", "Async task is taking too long, cancel it!");
                    if (runnable != null) {
                        runnable.run();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                BillingManager queryManager = (BillingManager) subject;
                ProductQueryListener queryListener = (ProductQueryListener) argument;
                // A timeout event is logged before the listener is answered, so the log entry
                // exists even if the listener throws.
                queryManager.eventLogger.log(BillingEventFactory.create(24, 7, BillingResponses.SERVICE_TIMEOUT));
                // The query listener always gets an empty, mutable product list. The cast to
                // ProductQueryHandler throws ClassCastException for any other listener type.
                ArrayList<ProductDetails> products = new ArrayList<>();
                ((PurchasesUpdatedListener.ProductQueryHandler) queryListener).callback.onResult(products);
                return;
            case 7:
                CastClient castClient = (CastClient) subject;
                zza statusUpdate = (zza) argument;
                Logger clientLogger = CastClient.LOG;
                String applicationStatus = statusUpdate.zza();
                boolean statusChanged = false;
                // The stored application status is replaced, and a change is flagged, only when
                // CastUtils.zzh returns false for the new and stored values.
                if (!CastUtils.zzh(applicationStatus, castClient.applicationStatus)) {
                    castClient.applicationStatus = applicationStatus;
                    statusChanged = true;
                }
                CastClient.LOG.d("hasChanged=%b, mFirstApplicationStatusUpdate=%b", Boolean.valueOf(statusChanged), Boolean.valueOf(castClient.firstApplicationStatusUpdate));
                Cast.Listener statusListener = castClient.listener;
                // The listener fires on a change or on the first update. For example, a first
                // update carrying the same status as stored still notifies once; a later identical
                // update does not.
                if (statusListener != null && (statusChanged || castClient.firstApplicationStatusUpdate)) {
                    statusListener.onApplicationStatusChanged();
                }
                // Cleared after every update, so only the first update can notify without a
                // change.
                castClient.firstApplicationStatusUpdate = false;
                return;
            case 8:
                com.google.android.gms.cast.c_2 castCallback = (com.google.android.gms.cast.c_2) subject;
                zzab deviceStatus = (zzab) argument;
                com.google.android.gms.cast.d_2 device = castCallback.l;
                Logger statusLogger = com.google.android.gms.cast.d_2.F;
                ApplicationMetadata applicationMetadata = deviceStatus.zze();
                // New application metadata is stored and reported through device.C only when
                // CastUtils.zzh returns false, and no first-update override applies here.
                if (!CastUtils.zzh(applicationMetadata, device.s)) {
                    device.s = applicationMetadata;
                    device.C.onApplicationMetadataChanged(applicationMetadata);
                }
                double volume = deviceStatus.zza();
                boolean volumeChanged = true;
                // A NaN volume never counts as a change, and differences of 1e-7 or less are
                // ignored. For example, a stored 0.5 and a new 0.50000005 give no change and
                // device.u stays 0.5.
                if (!Double.isNaN(volume) && Math.abs(volume - device.u) > 1.0E-7d) {
                    device.u = volume;
                    volumeChanged = true;
                } else {
                    volumeChanged = false;
                }
                boolean muted = deviceStatus.zzg();
                // A change in the muted flag also sets volumeChanged, so onVolumeChanged reports
                // both volume and mute changes.
                if (muted != device.v) {
                    device.v = muted;
                    volumeChanged = true;
                }
                Double.isNaN(deviceStatus.zzb());
                Logger deviceLogger = com.google.android.gms.cast.d_2.F;
                deviceLogger.d("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", Boolean.valueOf(volumeChanged), Boolean.valueOf(device.l));
                Cast.Listener volumeListener = device.C;
                // As with the other listener calls below, device.l forces the call while it is
                // true; it is cleared only at the end of this branch.
                if (volumeListener != null && (volumeChanged || device.l)) {
                    volumeListener.onVolumeChanged();
                }
                int activeInput = deviceStatus.zzc();
                boolean inputChanged = true;
                // The active input and standby values are compared as plain ints, stored on
                // change, and passed to the listener as the stored value.
                if (activeInput != device.w) {
                    device.w = activeInput;
                    inputChanged = true;
                } else {
                    inputChanged = false;
                }
                deviceLogger.d("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", Boolean.valueOf(inputChanged), Boolean.valueOf(device.l));
                Cast.Listener inputListener = device.C;
                if (inputListener != null && (inputChanged || device.l)) {
                    inputListener.onActiveInputStateChanged(device.w);
                }
                int standbyState = deviceStatus.zzd();
                boolean standbyChanged = true;
                if (standbyState != device.x) {
                    device.x = standbyState;
                    standbyChanged = true;
                } else {
                    standbyChanged = false;
                }
                deviceLogger.d("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", Boolean.valueOf(standbyChanged), Boolean.valueOf(device.l));
                Cast.Listener standbyListener = device.C;
                if (standbyListener != null && (standbyChanged || device.l)) {
                    standbyListener.onStandbyStateChanged(device.x);
                }
                // The last field is stored only when CastUtils.zzh returns false, and no listener
                // is told about it.
                if (!CastUtils.zzh(device.y, deviceStatus.zzf())) {
                    device.y = deviceStatus.zzf();
                }
                // Clearing this last means every check above still sees the first-update state
                // during the same update.
                device.l = false;
                return;
            case 10:
                RemoteAdHolder adHolder = (RemoteAdHolder) subject;
                DestroyableAd destroyableAd = (DestroyableAd) argument;
                ((AdManager) adHolder.delegate).registry.unregister(destroyableAd);
                destroyableAd.destroy();
                return;
            case 11:
                // Subject and argument are swapped for this kind: the holder is in argument and
                // the payload in subject. A RemoteException from send is caught here and does not
                // escape run.
                try {
                    ((RemoteCallback) ((RemoteAdHolder) argument).delegate).send(ObjectWrapper.wrap((AdPayload) subject));
                    return;
                } catch (RemoteException e) {
                    androidx.activity.p_2.u("#007 Could not call remote method.", e);
                    return;
                }
            case 12:
                OutputStream outputStream = (OutputStream) subject;
                byte[] payload = (byte[]) argument;
                DataOutputStream dataOutputStream = null;
                try {
                    dataOutputStream = new DataOutputStream(outputStream);
                    // The payload is framed with a 4-byte big-endian length before its bytes. For
                    // example, a 300-byte array is written as 0x0000012C followed by the 300
                    // bytes. A null payload throws NullPointerException here, which is not caught,
                    // though the finally block still closes the stream.
                    dataOutputStream.writeInt(payload.length);
                    dataOutputStream.write(payload);
                } catch (IOException e) {
                    androidx.activity.p_2.r("Error transporting the ad response", e);
                    AdsEnvironment environment = AdsRuntime.INSTANCE.environment;
                    CrashReporter.obtain(environment.context, environment.versionInfo).report(e, "LargeParcelTeleporter.pipeData.1");
                } finally {
                    // Failures while closing are ignored.
                    if (dataOutputStream == null) {
                        // If the DataOutputStream was created, closing it also closes the wrapped
                        // stream; otherwise the raw stream is closed directly. Either way the
                        // stream passed in is closed once this branch ends.
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    } else {
                        try {
                            dataOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                return;
            case 13:
                PlayerAdapter playerAdapter = (PlayerAdapter) subject;
                String message = (String) argument;
                PlayerListener playerListener = playerAdapter.listener;
                // With no listener set, the error message is dropped.
                if (playerListener != null) {
                    ((AdVideoController) playerListener).reportError("ExoPlayerAdapter error", message);
                    return;
                }
                return;
            case 14:
                GmsgRelay relay = (GmsgRelay) subject;
                String url = (String) argument;
                AdWebViewWrapper wrapper = relay.owner;
                // The URL is parsed before the client is checked, and only an existing client
                // receives the gmsg Uri.
                Uri uri = Uri.parse(url);
                AdWebViewClient client = wrapper.webView.getClient();
                if (client != null) {
                    ((AdWebViewClientImpl) client).handleGmsg(uri);
                    return;
                } else {
                    androidx.activity.p_2.w("Unable to pass GMSG, no AdWebViewClient for AdWebView!");
                    return;
                }
            case 15:
                TaskOwner taskOwner = (TaskOwner) subject;
                Runnable task = (Runnable) argument;
                ListeningExecutor executor = AdExecutors.background;
                // The task is not run here: it is wrapped with its owner in a DeferredTask and
                // handed to the shared background executor.
                DeferredTask deferredTask = new DeferredTask(taskOwner, task);
                ((BackgroundExecutor) executor).execute(deferredTask);
                return;
            case 16:
                ActiveViewUpdater updater = (ActiveViewUpdater) subject;
                JSONObject viewState = (JSONObject) argument;
                updater.webView.sendMessage("AFMA_updateActiveView", viewState);
                return;
            case 17:
                EventEmitter emitter = (EventEmitter) subject;
                Object event = argument;
                // Any Throwable from the listener, including an Error, is reported to the ads
                // environment and logged rather than rethrown, so run always returns normally on
                // this path.
                try {
                    emitter.notifyListener(event);
                    return;
                } catch (Throwable t) {
                    AdsRuntime.INSTANCE.environment.reportError(t, "EventEmitter.notify");
                    androidx.activity.p_2.h("Event emitter exception.", t);
                    return;
                }
            case 18:
                ((AdEventSource) subject).dispatch((AdEvent) argument);
                return;
            case 19:
                ViewTracker tracker = (ViewTracker) subject;
                ViewGroup viewGroup = (ViewGroup) argument;
                if (tracker.ad.getView() != null) {
                    // Nothing is recorded when the ad has no view. Formats 1 and 2 record their
                    // own number as a string, format 6 records "2" and then "1", and any other
                    // format records nothing. The last argument is true when a view group was
                    // supplied.
                    if (2 == tracker.ad.getFormat() || 1 == tracker.ad.getFormat()) {
                        tracker.recorder.record(tracker.config.id, String.valueOf(tracker.ad.getFormat()), viewGroup != null);
                        return;
                    } else if (6 == tracker.ad.getFormat()) {
                        tracker.recorder.record(tracker.config.id, "2", viewGroup != null);
                        tracker.recorder.record(tracker.config.id, "1", viewGroup != null);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 20:
                SignalProvider signalProvider = (SignalProvider) subject;
                RemoteSignalCallback signalCallback = (RemoteSignalCallback) argument;
                // A null provider fails here with NullPointerException, before the callback is
                // touched.
                Objects.requireNonNull(signalProvider);
                try {
                    signalCallback.onSignals(signalProvider.getSignals());
                } catch (RemoteException e) {
                    androidx.activity.p_2.r("", e);
                }
                return;
            case 21:
                SettableResult result = (SettableResult) argument;
                String identifier = ((AdSettings) AdsRuntime.INSTANCE.environment.getSettings()).getAppSettings().identifier;
                // TextUtils.isEmpty treats null as empty, so a missing or empty identifier
                // completes the result with a plain Exception instead of a value. The subject is
                // not used for this kind.
                if (!TextUtils.isEmpty(identifier)) {
                    result.set(identifier);
                    return;
                } else {
                    result.setException(new Exception());
                    return;
                }
            case 22:
                AdapterListener adapterListener = (AdapterListener) subject;
                zzvh error = (zzvh) argument;
                ((AdListenerAdapter) ((l1_2) adapterListener.adapter).d.o).n0(error);
                return;
            case 23:
                m1_2 loader = (m1_2) subject;
                AdResult[] results = (AdResult[]) argument;
                Objects.requireNonNull(loader);
                // Only the first element of the array is used; a null first element leaves the
                // queue untouched.
                if (results[0] != null) {
                    ResultQueue resultQueue = loader.p;
                    AsyncResult pending = j3_2.p(results[0]);
                    // The wrapped result is pushed to the front of the queue while holding the
                    // queue's own lock, so other code that locks on the queue sees the insert
                    // whole.
                    synchronized (resultQueue) {
                        resultQueue.queue.addFirst(pending);
                    }
                    return;
                }
                return;
            case 24:
                ((r1_2) ((AdapterListener) subject).adapter).d.n0((zzvh) argument);
                return;
            case 25:
                ((u1_2) ((AdapterListener) subject).adapter).e.n0((zzvh) argument);
                return;
            case 26:
                ((v1_2) ((AdapterListener) subject).adapter).d.n0((zzvh) argument);
                return;
            case 27:
                AdPresenter presenter = (AdPresenter) subject;
                LoadedAd loadedAd = (LoadedAd) argument;
                ((AdSession) presenter.session).listener.onAdLoaded(loadedAd);
                return;
            case 28:
                Future resultFuture = (Future) subject;
                Throwable failure;
                // A FailureAwareFuture that reports a failure goes straight to onFailure without
                // reading its value; any other future, or one with no failure, has its value read.
                if (!(resultFuture instanceof FailureAwareFuture) || (failure = ((FailureAwareFuture) resultFuture).getFailure()) == null) {
                    Object value;
                    try {
                        // An ExecutionException is unwrapped so the callback gets its cause, while
                        // a RuntimeException or Error is passed on as thrown. onSuccess sits
                        // outside the try, so an exception thrown by the callback itself is not
                        // turned into onFailure.
                        value = j3_2.l((Future) subject);
                    } catch (ExecutionException ex) {
                        ((ResultCallback) argument).onFailure(ex.getCause());
                        return;
                    } catch (RuntimeException | Error ex) {
                        ((ResultCallback) argument).onFailure(ex);
                        return;
                    }
                    ((ResultCallback) argument).onSuccess(value);
                    return;
                }
                ((ResultCallback) argument).onFailure(failure);
                return;
            default:
                // Reached for kind 29 and any other kind without a case. The player is released
                // and its reference set to null, so a second run does not release it again; the
                // sources are released every time.
                MediaPlayerHolder playerHolder = (MediaPlayerHolder) subject;
                ReleasablePlayer releasable = playerHolder.player;
                if (releasable != null) {
                    releasable.release();
                    playerHolder.player = null;
                }
                // The size is read once before the loop, and each source is released in index
                // order.
                int size = ((SourceRegistry) argument).sources.size();
                for (int index = 0; index < size; index++) {
                    ((SourceRegistry) argument).sources.valueAt(index).release();
                }
                return;
        }
    }

    @Override
    public final String toString() {
        // Only kind 28 gets a custom description; every other kind uses the default
        // Object.toString.
        if (this.kind != 28) {
            return super.toString();
        }
        DescriptionBuilder builder = new DescriptionBuilder<>(getClass().getSimpleName(), (Marker) null);
        ResultCallback callback = (ResultCallback) this.argument;
        DescriptionEntry entry = new DescriptionEntry<>((Marker) null);
        ((DescriptionEntry) builder.tail).next = entry;
        builder.tail = entry;
        entry.value = callback;
        return builder.toString();
    }
}
