package ads.network;

// Stand-in for the Mobile Ads SDK's platform layer between LatestPlatform and DataConnectionPlatform.
public class TelephonyPlatform extends LatestPlatform {
}
