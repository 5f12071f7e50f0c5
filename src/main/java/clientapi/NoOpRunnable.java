package clientapi;

/**
 * A runnable that does nothing.
 */
public final class NoOpRunnable implements Runnable {

    /** Shared instance of the no-op runnable. */
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    /**
     * Empty run method. Intentionally does nothing.
     */
    @Override
    public final void run() {
    }
}
