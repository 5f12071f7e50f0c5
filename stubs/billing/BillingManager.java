package billing;

import broadcast.BroadcastManager;
import metrics.BillingEventFactory;

// Stand-in for the billing library's client implementation (its broadcast manager and event logger are
// private in the served billing 5.1.0), which the shrunk billing tasks read.
public final class BillingManager {
    public final BroadcastManager broadcastManager = new BroadcastManager();
    public final BillingEventFactory.Logger eventLogger = new BillingEventFactory.Logger();
}
