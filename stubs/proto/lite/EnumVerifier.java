package proto.lite;

// Stand-in for protobuf-lite's Internal.EnumVerifier; the bundled verifiers declare no members.
public interface EnumVerifier {
}
