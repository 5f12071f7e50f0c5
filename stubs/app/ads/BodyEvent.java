package app.ads;

// Stand-in for the logged "response body" event: the body bytes from offset, with an optional note.
public final class BodyEvent {
    public final byte[] data;
    public final int offset;
    public final String note;

    public BodyEvent(byte[] data, int offset, String note) {
        this.data = data;
        this.offset = offset;
        this.note = note;
    }

    @Override
    public String toString() {
        return (data.length - offset) + "B" + (note == null ? "" : " " + note);
    }
}
