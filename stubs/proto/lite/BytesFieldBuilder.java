package proto.lite;

// Stand-in for BytesFieldMessage's builder.
public final class BytesFieldBuilder extends MessageBuilder<BytesFieldMessage, BytesFieldBuilder> {
    public BytesFieldBuilder(int kind) {
        super(BytesFieldMessage.getDefaultInstance());
    }
}
