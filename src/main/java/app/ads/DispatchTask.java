/*
 * Packs many small callbacks into one class: kind picks the behaviour, and the untyped slots
 * primary and secondary hold its inputs. Each constructor fixes kind and fills the slots. Each
 * interface method either switches on kind or casts the slots to the types its constructor stored.
 * Methods must therefore be called only on instances built by the matching constructor, or the
 * casts throw ClassCastException. Behaviours include inserting offline pings, firing JSON events
 * into a web view, Base64 encoding and collecting value providers for a set.
 */
package app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Base64OutputStream;

import androidx.activity.p_2;

import ads.callback.ResultListener;
import ads.common.ConstructorTag;
import ads.core.AdServices;
import com.google.android.gms.dynamic.ObjectWrapper;
import ads.function.Transform;
import ads.network.CustomTabsHelper;
import ads.network.IWorkManagerUtil;
import ads.result.ResultHolder;
import ads.tasks.CallbackRunner;
import ads.video.VideoSizeTask;

import com.google.android.gms.internal.ads.a2_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class DispatchTask<T> implements ErrorCallback, ResultListener, Transform, ResultCallback, StreamFactory, EventAction, EventSink, ServiceCall {
   // Selects which of the bundled behaviours this instance performs.
   public int kind;
   /**
    * First payload slot; its type follows kind, for example a SettableResult for the
    * ConstructorTag kinds other than 7, 19 and 24, or a web view for kind 4.
    */
   public Object primary;
   public Object secondary;

   /**
    * Kind 22: a zero count stores Collections.emptyList, which throws
    * UnsupportedOperationException on add, so the matching add method needs a positive count.
    */
   public DispatchTask(int size, int occurrences) {
      this.kind = 22;
      this.primary = size == 0 ? Collections.emptyList() : new ArrayList<>(size);
      this.secondary = occurrences == 0 ? Collections.emptyList() : new ArrayList<>(occurrences);
   }

   /**
    * Kind 18: forwards the failure's source and payload with the stored error in one onFailed
    * call.
    */
   @Override
   public void dispatchTo(Object listener) {
      PendingFailure failure = (PendingFailure) this.primary;
      Throwable error = (Throwable) this.secondary;
      ((FailureListener) listener).onFailed((a2_2) failure.source, failure.payload, error);
   }

   @Override
   public void onResult(ResultHolder result) {
      // Kind 2 uses the receiver proxy; the default branch expects the callback proxy that the
      // kind 3 constructor stores. Both swallow RemoteException.
      switch (kind) {
         case 2:
            try {
               ((ResultReceiverProxy) this.primary).deliver(result.getValue());
            } catch (RemoteException e) {
               p_2.r("", e);
            }
            return;
         default:
            try {
               ((ResultCallbackProxy) this.primary).deliver(result.getValue());
            } catch (RemoteException e) {
               p_2.r("", e);
            }
            return;
      }
   }

   /**
    * Kind 16, given the open database: inserts one row for the ping, then schedules sending if a
    * work-manager util exists. A RemoteException there is reported and swallowed, so the insert
    * stands. Returns null.
    */
   @Override
   public Object apply(Object arg) {
      OfflinePingStore store = (OfflinePingStore) this.primary;
      OfflinePing ping = (OfflinePing) this.secondary;
      SQLiteDatabase database = (SQLiteDatabase) arg;
      Objects.requireNonNull(store);
      ContentValues values = new ContentValues();
      values.put("timestamp", Long.valueOf(ping.timestamp));
      values.put("gws_query_id", (String) ping.gwsQueryId);
      values.put("url", (String) ping.url);
      // Stored one below ping.eventState, so eventState 1 is saved as 0.
      values.put("event_state", Integer.valueOf(ping.eventState - 1));
      database.insert("offline_buffered_pings", null, values);
      CustomTabsHelper helper = AdServices.instance.customTabsHelper;
      IWorkManagerUtil workManager = CustomTabsHelper.getWorkManagerUtil(store.context);
      if (workManager != null) {
         try {
            Context context = store.context;
            workManager.scheduleWork(ObjectWrapper.wrap(context));
         } catch (RemoteException e) {
            p_2.h("Failed to schedule offline ping sender.", e);
         }
      }

      return null;
   }

   @Override
   public void consume(Object value) {
      // Kind 8 passes the value on; kind 11 completes the tracker before forwarding; kind 14 sends
      // the stored event and params to the web view given as value; other kinds apply the stored
      // configuration and response to it.
      switch (kind) {
         case 8:
            ((SuccessCallback) this.primary).onValue(value);
            return;
         case 11: {
            AdLoadResult result = (AdLoadResult) value;
            RequestTracker.complete((RequestTracker) this.secondary);
            ((ResultCallback) this.primary).consume(result);
            return;
         }
         case 14:
            ((AdWebView) value).dispatchMessage((String) this.primary, (Map) this.secondary);
            return;
         default:
            ((AdWebView) value).applyConfiguration((AdConfiguration) this.primary, (AdResponse) this.secondary);
            return;
      }
   }

   /**
    * Needs primary to be a SettableResult from the ConstructorTag path; wraps both callbacks in a
    * kind 8 task run through a CallbackRunner on the default executor.
    */
   @Deprecated
   public void subscribe(SuccessCallback<T> onSuccess, ErrorCallback onError) {
      SettableResult result = (SettableResult) this.primary;
      DispatchTask callback = new DispatchTask<>(onSuccess, onError);
      TaskExecutor executor = ExecutorHolder.defaultExecutor;
      CallbackRunner runner = new CallbackRunner(result, callback);
      result.listeners.add(runner, executor);
   }

   /**
    * Returns an immutable one-element set binding the adapter to the default executor.
    */
   public Set<ExecutorBinding<AdClickListener>> clickListenerBindings(AdListenerAdapter adapter) {
      TaskExecutor executor = ExecutorHolder.defaultExecutor;
      return Collections.singleton(new ExecutorBinding<>(adapter, executor));
   }

   public Set<ExecutorBinding<AdEventListener>> eventListenerBindings(AdListenerAdapter adapter) {
      TaskExecutor executor = ExecutorHolder.defaultExecutor;
      return Collections.singleton(new ExecutorBinding<>(adapter, executor));
   }

   @Override
   public void run() {
      // Kind 1 marks the holder's state 1 and releases the engine within one critical section on
      // the holder's lock; other kinds, as built for kind 17, hand the ad to the loader's
      // listener.
      switch (kind) {
         case 1:
            synchronized (((EngineHolder) this.secondary).lock) {
               ((EngineHolder) this.secondary).state = 1;
               p_2.v("Failed loading new engine. Marking new engine destroyable.");
               ((JsEngine) this.primary).release();
               return;
            }
         default: {
            AdLoaderState loaderState = (AdLoaderState) this.primary;
            LoadedAd ad = (LoadedAd) this.secondary;
            loaderState.listener.onLoaded(ad);
            return;
         }
      }
   }

   @Override
   public void onFailure(Throwable error) {
      // Kind 8 runs the error callback without the throwable; kind 11 completes the tracker first,
      // then forwards; other kinds ignore the failure.
      switch (kind) {
         case 8:
            ((ErrorCallback) this.secondary).run();
            return;
         case 11:
            RequestTracker.complete((RequestTracker) this.secondary);
            ((ResultCallback) this.primary).onFailure(error);
            return;
         default:
            return;
      }
   }

   @Override
   public String toString() {
      switch (kind) {
         case 24: {
            // Flushes the Base64 stream and hands out the encoded text; the buffers are released afterwards.
            try {
               ((Base64OutputStream) this.secondary).close();
            } catch (IOException e) {
               p_2.r("HashManager: Unable to convert to Base64.", e);
            }
            // Closing the Base64 stream first flushes its last partial group into the buffer, so
            // it must come before the read. Call once: both slots are null afterwards.
            String encoded;
            try {
               ((ByteArrayOutputStream) this.primary).close();
               encoded = ((ByteArrayOutputStream) this.primary).toString();
            } catch (IOException e) {
               p_2.r("HashManager: Unable to convert to Base64.", e);
               encoded = "";
            } finally {
               this.primary = null;
               this.secondary = null;
            }
            return encoded;
         }
         // Kind 26 returns the description fetched in the constructor, null if that remote call
         // failed.
         case 26:
            return (String) this.primary;
         default:
            return super.toString();
      }
   }

   /**
    * Kind 6: submits the wrapped context, stored value and the context's package name.
    */
   @Override
   public void update(RemoteConfigService service) {
      Context context = (Context) this.primary;
      String value = (String) this.secondary;
      service.submit(ObjectWrapper.wrap(context), value, context.getPackageName());

   }

   /**
    * The tag only selects this overload.
    */
   public DispatchTask(int size, int occurrences, CollectionTag tag) {
      this(size, occurrences);
   }

   /**
    * Kind 7 starts with BigInteger.ONE and "0". Kind 19 leaves both slots null. Kind 24 builds a
    * 4096-byte initial buffer behind a Base64 encoder. Every other kind gets a new SettableResult
    * and a counter at 0, with a CompletionCounter registered on the default executor.
    */
   public DispatchTask(int kind, ConstructorTag tag) {
      this.kind = kind;
      if (kind != 7) {
         if (kind != 19) {
            if (kind != 24) {
               this.primary = new SettableResult<>();
               this.secondary = new AtomicInteger(0);
               SettableResult result = (SettableResult) this.primary;
               CompletionCounter counter = new CompletionCounter(this);
               TaskExecutor executor = ExecutorHolder.defaultExecutor;
               CallbackRunner runner = new CallbackRunner(result, counter);
               result.listeners.add(runner, executor);
               return;
            }
            // Base64 flags 10 = NO_WRAP | URL_SAFE.
            this.primary = new ByteArrayOutputStream(4096);
            this.secondary = new Base64OutputStream((ByteArrayOutputStream) this.primary, 10);
            return;
         }
         return;
      }
      this.primary = BigInteger.ONE;
      this.secondary = "0";
   }

   public DispatchTask(Context context, String value) {
      this.kind = 6;
      this.primary = context;
      this.secondary = value;
   }

   /**
    * Kind 23: a handler is required only with a listener; otherwise it is dropped.
    */
   public DispatchTask(Handler handler, VideoSizeListener listener) {
      this.kind = 23;
      if (listener != null) {
         Objects.requireNonNull(handler);
      } else {
         handler = null;
      }

      this.primary = handler;
      this.secondary = listener;
   }

   public DispatchTask(String event, Map params) {
      this.kind = 14;
      this.primary = event;
      this.secondary = params;
   }

   public DispatchTask(JSONObject json, ResponseParser parser) {
      this.kind = 13;
      this.primary = json;
      this.secondary = parser;
   }

   public DispatchTask(Scheduler scheduler, Runnable task) {
      this.kind = 10;
      this.primary = scheduler;
      this.secondary = task;
   }

   public DispatchTask(EngineHolder holder, JsEngine engine) {
      this.kind = 1;
      this.secondary = holder;
      this.primary = engine;
   }

   public DispatchTask(ResultReceiverProxy receiver, DeliveryRequest request) {
      this.kind = 2;
      this.primary = receiver;
      this.secondary = request;
   }

   public DispatchTask(ResultCallbackProxy callback, DeliveryRequest request) {
      this.kind = 3;
      this.primary = callback;
      this.secondary = request;
   }

   public DispatchTask(SuccessCallback onSuccess, ErrorCallback onError) {
      this.kind = 8;
      this.primary = onSuccess;
      this.secondary = onError;
   }

   /**
    * Uses an empty action, which dispatchError puts into its event.
    */
   public DispatchTask(AdWebView webView) {
      this(webView, "");
   }

   public DispatchTask(AdWebView webView, String action) {
      this.kind = 4;
      this.primary = webView;
      this.secondary = action;
   }

   public DispatchTask(RequestTracker tracker, ResultCallback callback) {
      this.kind = 11;
      this.secondary = tracker;
      this.primary = callback;
   }

   public DispatchTask(AdFrame frame) {
      this(frame, null);
   }

   public DispatchTask(AdFrame frame, AdWebView webView) {
      this.kind = 12;
      this.primary = frame;
      this.secondary = webView;
   }

   public DispatchTask(OfflinePingStore store, OfflinePing ping) {
      this.kind = 16;
      this.primary = store;
      this.secondary = ping;
   }

   public DispatchTask(AdLoaderState loaderState, LoadedAd ad) {
      this.kind = 17;
      this.primary = loaderState;
      this.secondary = ad;
   }

   public DispatchTask(AdConfiguration configuration, AdResponse response) {
      this.kind = 15;
      this.primary = configuration;
      this.secondary = response;
   }

   public DispatchTask(PendingFailure failure, Throwable error) {
      this.kind = 18;
      this.primary = failure;
      this.secondary = error;
   }

   /**
    * The marker is not stored; this takes the kind 19 path, leaving both slots null.
    */
   public DispatchTask(IdleMarker marker) {
      this(19, null);
   }

   public DispatchTask(StreamFactory factory, byte[] prefix) {
      this.kind = 9;
      this.primary = factory;
      this.secondary = prefix;
   }

   /**
    * Fetches the description eagerly so toString makes no remote call.
    */
   public DispatchTask(RemoteDescriptor descriptor) {
      this.kind = 26;
      this.secondary = descriptor;

      String description;
      try {
         description = descriptor.getDescription();
      } catch (RemoteException e) {
         p_2.r("", e);
         description = null;
      }

      this.primary = description;
   }

   /**
    * Kind 9: each call puts a fresh source from the wrapped factory behind a source over the
    * prefix bytes, passing the prefix length.
    */
   @Override
   public StreamSource create() {
      StreamFactory factory = (StreamFactory) this.primary;
      byte[] prefix = (byte[]) this.secondary;
      StreamSource source = factory.create();
      ByteStreamSource bytes = new ByteStreamSource(prefix);
      return new PrefixedStreamSource(bytes, prefix.length, source);
   }

   @Deprecated
   public int getCount() {
      // Reads the counter created on the ConstructorTag path.
      return ((AtomicInteger) this.secondary).get();
   }

   @Deprecated
   public void reportException() {
      ((SettableResult) this.primary).setException(new Exception());
   }

   public void notifyVideoSizeChanged(int width, int height, int rotation, float pixelRatio) {
      // The listener check also guards the handler, which the constructor keeps only when a
      // listener exists.
      if ((VideoSizeListener) this.secondary != null) {
         ((Handler) this.primary).post(new VideoSizeTask(this, width, height, rotation, pixelRatio));
      }
   }

   public void dispatchScreenInfo(int width, int height, int maxWidth, int maxHeight, float density, int rotation) {
      try {
         // Density is widened to double; a NaN or infinite value makes put throw JSONException,
         // caught below, so no event fires.
         JSONObject jsonObject = (new JSONObject()).put("width", width).put("height", height).put("maxSizeWidth", maxWidth).put("maxSizeHeight", maxHeight).put("density", (double) density).put("rotation", rotation);
         ((AdWebView) this.primary).fireEvent("onScreenInfoChanged", jsonObject);
      } catch (JSONException e) {
         p_2.r("Error occurred while obtaining screen information.", e);
      }
   }

   /**
    * Appends to primary and returns this for chaining; build hands both lists to a SetAssembler.
    */
   public DispatchTask addProvider(ValueProvider<? extends T> provider) {
      ((List) this.primary).add(provider);
      return this;
   }

   public DispatchTask addCollectionProvider(ValueProvider<? extends Collection<? extends T>> provider) {
      ((List) this.secondary).add(provider);
      return this;
   }

   public void dispatchSizeChanged(int x, int y, int width, int height) {
      try {
         JSONObject jsonObject = (new JSONObject()).put("x", x).put("y", y).put("width", width).put("height", height);
         ((AdWebView) this.primary).fireEvent("onSizeChanged", jsonObject);
      } catch (JSONException e) {
         p_2.r("Error occurred while dispatching size change.", e);
      }
   }

   public SetAssembler<T> build() {
      return new SetAssembler<>((List) this.primary, (List) this.secondary, null);
   }

   /**
    * Includes the stored action and skips firing when no web view was given.
    */
   public void dispatchError(String message) {
      try {
         JSONObject jsonObject = (new JSONObject()).put("message", message).put("action", (String) this.secondary);
         AdWebView webView = (AdWebView) this.primary;
         if (webView != null) {
            webView.fireEvent("onError", jsonObject);
         }
      } catch (JSONException e) {
         p_2.r("Error occurred while dispatching error event.", e);
      }
   }

   public void dispatchStateChanged(String state) {
      try {
         // A null state leaves the key out, since JSONObject.put removes a key for a null value.
         JSONObject jsonObject = (new JSONObject()).put("state", state);
         ((AdWebView) this.primary).fireEvent("onStateChanged", jsonObject);
      } catch (JSONException e) {
         p_2.r("Error occurred while dispatching state change.", e);
      }
   }
}
