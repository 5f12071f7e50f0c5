package ads;

// Stand-in for the Mobile Ads SDK's signal provider: the signals a remote callback receives.
public interface SignalProvider {
    String getSignals();
}
