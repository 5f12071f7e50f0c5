package proto.lite;

// Stand-in for protobuf-lite's AbstractMessageLite: the base of GeneratedMessageLite.
public abstract class AbstractMessageLite<MessageType extends AbstractMessageLite<MessageType, BuilderType>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>> implements MessageLite {
    public int memoizedHashCode = 0;

    public abstract int getMemoizedSerializedSize();

    public abstract void setMemoizedSerializedSize(int size);

    public abstract void writeTo(CodedOutputStream output);

    @Override
    public ByteString toByteString() {
        // Copies the bytes; protobuf-lite builds its ByteString without this copy.
        byte[] bytes = new byte[getSerializedSize()];
        writeTo(CodedOutputStream.newInstance(bytes));
        return ByteString.copyFrom(bytes);
    }
}
