package ads;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Mac;

import app.trackselection.ErrorInfo;

// Stand-in for Tink's per-thread Mac of a PrfMac (ErrorInfo kind 3 holds algorithm in extra and key in lock).
public final class MacThreadLocal extends ThreadLocal<Mac> {
    public final ErrorInfo owner;

    public MacThreadLocal(ErrorInfo owner) {
        this.owner = owner;
    }

    @Override
    protected Mac initialValue() {
        try {
            Mac mac = Mac.getInstance((String) owner.extra);
            mac.init((Key) owner.lock);
            return mac;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
