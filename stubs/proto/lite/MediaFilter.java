package proto.lite;

// Stand-in for one of protobuf-lite's generated enum verifiers (same body as NoOpSchemaFactory).
public final class MediaFilter implements EnumVerifier {
    public static final EnumVerifier INSTANCE = new MediaFilter();
}
