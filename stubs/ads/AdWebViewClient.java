package ads;

// Stand-in for the Mobile Ads SDK's ad web view client.
public interface AdWebViewClient {
}
