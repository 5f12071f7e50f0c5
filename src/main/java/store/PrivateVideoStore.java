package store;

import android.content.Context;

/**
 * The cast state that CastService and its load callbacks share: 0 nothing cast yet, 1 casting, 2 ended
 * (stopped or failed).
 */
public class PrivateVideoStore {

    private static PrivateVideoStore instance;

    private volatile State state = State.NONE;

    public static synchronized PrivateVideoStore getInstance(final Context context) {
        if (instance == null)
            instance = new PrivateVideoStore();
        return instance;
    }

    public State getState() {
        return state;
    }

    public void setState(final int state) {
        this.state = State.values()[state];
    }

    public enum State {
        NONE, CASTING, ENDED;

        public boolean isActive() {
            return this == CASTING;
        }
    }
}
