package proto.lite;

// Stand-in for protobuf-lite's RawMessageInfo: a message's schema as an info string and its objects.
public final class RawMessageInfo implements MessageInfo {
    public final MessageLite defaultInstance;
    public final String info;
    public final Object[] objects;
    public final int flags;

    public RawMessageInfo(MessageLite defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
        this.flags = info.isEmpty() ? 0 : info.charAt(0);
    }

    @Override
    public MessageLite getDefaultInstance() {
        return defaultInstance;
    }

    // 2 is proto2, 3 is proto3, as bit 0 of the flags says.
    @Override
    public int getSyntax() {
        return (flags & 1) == 1 ? 2 : 3;
    }

    @Override
    public boolean isMessageSetWireFormat() {
        return (flags & 2) == 2;
    }
}
