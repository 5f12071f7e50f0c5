package broadcast;

import billing.BillingListener;

// Stand-in for the billing library's broadcast manager: the purchases listener and the secondary one.
public final class BroadcastManager {
    public BillingListener listener;
    public Object secondaryListener;

    public BillingListener getListener() {
        return listener;
    }
}
