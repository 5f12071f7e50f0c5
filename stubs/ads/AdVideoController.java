package ads;

// Stand-in for the Mobile Ads SDK's video controller; errors it is told of are kept.
public class AdVideoController implements PlayerListener {
    public String lastError;

    public void reportError(String what, String message) {
        lastError = what + ": " + message;
    }
}
