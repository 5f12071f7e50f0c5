package app.ads;

// Stand-in for the Mobile Ads SDK's request whose result a remote receiver gets.
public final class DeliveryRequest {
}
