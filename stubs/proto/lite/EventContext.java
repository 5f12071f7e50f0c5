package proto.lite;

// Stand-in for the context an event is logged under; eventId becomes the transport event's code.
public final class EventContext {
    public final int eventId;

    public EventContext(int eventId) {
        this.eventId = eventId;
    }
}
