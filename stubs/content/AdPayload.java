package content;

// Stand-in for the Mobile Ads SDK's ad payload sent to a remote callback.
public final class AdPayload {
}
