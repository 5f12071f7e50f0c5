package proto.lite;

// Stand-in for protobuf-lite's Schema: the per-message operations GeneratedMessageLite delegates to.
public interface Schema<T> {
    void writeTo(T message, ProtoWriter writer);

    boolean equals(T message, T other);

    int hashCode(T message);

    int getSerializedSize(T message);

    void mergeFrom(T message, T other);
}
