package app.ads;

// Stand-in for the logged "request error" event: a message and an error kind.
public final class ErrorEvent {
    public final String message;
    public final int kind;

    public ErrorEvent(String message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "error " + kind + ": " + message;
    }
}
