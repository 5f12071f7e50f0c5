package castclient;

// Stand-in for the Cast client's connection callbacks base: every event defaults to nothing.
public abstract class ConnectionCallbacks {
    public void onConnected() {
    }

    public void onConnectionFailed(int code) {
    }

    public void onConnectionSuspended(int reason) {
    }

    public void onDisconnected(int code) {
    }
}
