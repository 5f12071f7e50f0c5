package proto.lite;

// Stand-in for protobuf-lite's UnknownFieldSetLite: the (empty) set of unknown fields of a message.
public final class UnknownFieldSetLite {
    public static final UnknownFieldSetLite DEFAULT_INSTANCE = new UnknownFieldSetLite();
}
