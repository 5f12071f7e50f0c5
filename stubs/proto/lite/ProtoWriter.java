package proto.lite;

// Stand-in for protobuf-lite's CodedOutputStreamWriter: the writer a schema writes fields through.
public final class ProtoWriter {
    public final CodedOutputStream output;

    public ProtoWriter(CodedOutputStream output) {
        this.output = output;
        output.wrapper = this;
    }
}
