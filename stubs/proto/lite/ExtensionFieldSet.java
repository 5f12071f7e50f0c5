package proto.lite;

// Stand-in for protobuf-lite's FieldSet of extensions; EMPTY_FLAGS is what an empty set starts with.
public final class ExtensionFieldSet {
    public static final int EMPTY_FLAGS = 0;
}
