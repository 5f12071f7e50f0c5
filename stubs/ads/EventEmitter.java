package ads;

// Stand-in for the Mobile Ads SDK's event emitter: hands one event to its listener.
public final class EventEmitter {
    public Listener listener;

    public interface Listener {
        void onEvent(Object event);
    }

    public void notifyListener(Object event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
