package proto.lite;

// Stand-in for protobuf-lite's CodedOutputStream: an output over a fixed byte array.
public final class CodedOutputStream {
    public ProtoWriter wrapper;
    public final byte[] buffer;

    private CodedOutputStream(byte[] buffer) {
        this.buffer = buffer;
    }

    public static CodedOutputStream newInstance(byte[] buffer) {
        return new CodedOutputStream(buffer);
    }
}
