/*
 * One class serves four unrelated roles chosen by the constructor and recorded in kind. The
 * untyped fields data, extra, lock and code are read differently for each kind, so each method
 * makes sense only for the kind that filled them. Kind 0 pairs renderer configurations with a
 * TrackSelectionArray and compares them per renderer. Kind 1 is an error record (code, message,
 * domain, and an optional cause in lock) that converts to JSON or to a zzvh chain. Kind 2 starts a
 * shared HandlerThread on first use and counts acquirers in code under lock. Kind 3 computes
 * truncated HMAC tags from a per-thread Mac.
 */
package app.trackselection;

import android.os.HandlerThread;
import android.os.Looper;

import androidx.activity.p_2;

import com.google.android.gms.internal.ads.zzvh;

import proto.lite.LooperHandler;
import ads.MacThreadLocal;
import ads.TagComputer;

import androidx.media2.exoplayer.external.RendererConfiguration;
import androidx.media2.exoplayer.external.trackselection.TrackSelection;
import androidx.media2.exoplayer.external.trackselection.TrackSelectionArray;

import androidx.media2.exoplayer.external.util.Util;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo implements TagComputer {
    public Object data;
    public Object extra;
    public int code;
    public final Object lock;
    /**
     * Fixed at construction; toString gives special output only for kind 1.
     */
    public final int kind;

    public boolean equalsAt(ErrorInfo other, int index) {
        if (other == null) {
            return false;
        } else {
            // Both objects must be kind 0, and only the renderer at index is compared, both its
            // configuration and its track selection.
            return Util.areEqual(((RendererConfiguration[]) data)[index], ((RendererConfiguration[]) other.data)[index])
                    && Util.areEqual(((TrackSelectionArray) extra).get(index),
                    ((TrackSelectionArray) other.extra).get(index));
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                String errorMessage = "Error forming toString output.";

                try {
                    // The JSON is indented by two spaces and includes the cause chain through
                    // toJson.
                    return this.toJson().toString(2);
                } catch (JSONException e) {
                    return errorMessage;
                }
            default:
                return super.toString();
        }
    }

    // kind 1: code, message and domain without a cause
    public ErrorInfo(int code, String errorMessage, String errorDomain) {
        kind = 1;

        this.code = code;
        this.data = errorMessage;
        this.extra = errorDomain;
        // A null lock means no cause; toJson and toAdError both check for it.
        this.lock = null;
    }


    // kind 1: code, message and domain with a cause
    public ErrorInfo(int code, String errorMessage, String errorDomain, ErrorInfo cause) {
        kind = 1;

        this.code = code;
        this.data = errorMessage;
        this.extra = errorDomain;
        this.lock = cause;
    }

    // kind 2: lazily started looper thread
    public ErrorInfo() {
        kind = 2;
        data = null;
        extra = null;
        code = 0;
        // For kind 2, lock is a private monitor and code counts acquirers, starting at zero.
        lock = new Object();
    }


    // kind 3: HMAC tag computer
    public ErrorInfo(String algorithm, Key key) {
        try {
            this.kind = 3;


            MacThreadLocal data = new MacThreadLocal(this);
            // Keys shorter than 16 bytes are rejected before the algorithm name is checked.
            if (key.getEncoded().length < 16) {
                throw new InvalidAlgorithmParameterException("key size too small, need at least 16 bytes");
            } else {
                byte tagSize;
                // code stores the maximum tag length in bytes, which is the full MAC output for
                // each name, and computeTag refuses anything larger. Example: HMACSHA256 with a
                // requested tag size of 16 returns the first 16 of the 32 bytes.
                switch (algorithm) {
                    case "HMACSHA1":
                        tagSize = 20;
                        break;
                    case "HMACSHA256":
                        tagSize = 32;
                        break;
                    case "HMACSHA384":
                        tagSize = 48;
                        break;
                    case "HMACSHA512":
                        tagSize = 64;
                        break;
                    default:
                        throw new NoSuchAlgorithmException(algorithm.length() != 0 ? "unknown Hmac algorithm: ".concat(algorithm) : new String("unknown Hmac algorithm: "));
                }
                this.data = data;
                this.extra = algorithm;
                this.lock = key;
                this.code = tagSize;

                ((ThreadLocal) this.data).get();
            }
        } catch (GeneralSecurityException e) {
            // Rethrows the GeneralSecurityException unchanged, so callers of this constructor
            // receive a checked exception that it does not declare.
            throw ErrorInfo.<RuntimeException>sneakyThrow(e);
        }
    }


    // kind 0: renderer configurations with their track selections
    public ErrorInfo(RendererConfiguration[] rendererConfigurations, TrackSelection[] trackSelections, Object info) {
        this.kind = 0;
        this.data = rendererConfigurations;
        this.extra = new TrackSelectionArray(trackSelections);
        this.lock = info;
        // For kind 0, code is the renderer count.
        this.code = rendererConfigurations.length;
    }


    public boolean hasTrack(int rendererIndex) {
        // Returns whether the configuration at that renderer index is non-null.
        return ((RendererConfiguration[]) this.data)[rendererIndex] != null;
    }

    @Override
    public byte[] computeTag(byte[] data, int tagSize) throws InvalidAlgorithmParameterException {
        // Each thread gets its own Mac from the ThreadLocal. doFinal resets the Mac, so the next
        // tag on that thread starts fresh.
        if (tagSize > this.code) {
            throw new InvalidAlgorithmParameterException("tag size too big");
        } else {
            ((Mac) ((ThreadLocal) this.data).get()).update(data);
            return Arrays.copyOf(((Mac) ((ThreadLocal) this.data).get()).doFinal(), tagSize);
        }
    }


    public Looper acquireLooper() {
        synchronized (lock) {
            // A count of zero means there are no current holders. The first call creates and
            // starts the thread. A later call made while the count is zero wakes any threads
            // waiting on lock and reuses the existing thread. A non-zero count requires that the
            // thread already exists.
            if (code == 0) {
                if (data == null) {
                    p_2.v("Starting the looper thread.");
                    data = new HandlerThread("LooperProvider");
                    ((HandlerThread)data).start();
                    extra = new LooperHandler(((HandlerThread)data).getLooper());
                    p_2.v("Looper thread started.");
                } else {
                    p_2.v("Resuming the looper thread");
                    lock.notifyAll();
                }
            } else {
                com.google.android.gms.common.internal.Preconditions.checkNotNull((HandlerThread) data, "Invalid state: mHandlerThread should already been initialized.");

            }

            // The count rises on each acquisition.
            ++code;
            return ((HandlerThread)data).getLooper();
        }
    }



    public zzvh toAdError() {
        Object anotherException = null;

        if (this.lock != null) {
            // Only the immediate cause is carried over; its own nested cause is passed as null.
            anotherException = new zzvh(
                    ((ErrorInfo) this.lock).code, (String) ((ErrorInfo) this.lock).data, (String) ((ErrorInfo) this.lock).extra, null, null);
        }

        return new zzvh(this.code, (String) data, (String) extra, (zzvh) anotherException, null);
    }


    public JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("Code", this.code);
        result.put("Message", (String) this.data);
        result.put("Domain", (String) this.extra);
        Object causeDescription;

        if (this.lock == null) {
            // When there is no cause, the Cause field holds the string "null", not a JSON null.
            causeDescription = "null";
        } else {
            causeDescription = ((ErrorInfo) this.lock).toJson();
        }

        result.put("Cause", causeDescription);
        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure of T lets the checked exception escape. The RuntimeException return type lets
        // callers write throw at the call site.
        throw (T) thrown;
    }
}
