package proto.lite;

// Stand-in for protobuf-lite's MessageLiteOrBuilder (the runtime copy the app bundled under proto.lite).
public interface MessageLiteOrBuilder {
    MessageLite getDefaultInstanceForType();
}
