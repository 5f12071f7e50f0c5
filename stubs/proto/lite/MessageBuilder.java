package proto.lite;

// Stand-in for protobuf-lite's GeneratedMessageLite.Builder: edits a copy of the message until build().
public abstract class MessageBuilder<MessageType extends GeneratedMessageLite<MessageType, BuilderType>, BuilderType extends MessageBuilder<MessageType, BuilderType>> extends AbstractMessageBuilder<MessageType, BuilderType> {
    public final MessageType defaultInstance;
    public MessageType instance;
    public boolean isBuilt;

    @SuppressWarnings("unchecked")
    public MessageBuilder(MessageType defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (MessageType) defaultInstance.dispatch(4, null, null);
    }

    @SuppressWarnings("unchecked")
    public void copyOnWriteInternal() {
        MessageType copy = (MessageType) instance.dispatch(4, null, null);
        SchemaRegistry.INSTANCE.schemaFor((Class<MessageType>) copy.getClass()).mergeFrom(copy, instance);
        instance = copy;
    }

    @SuppressWarnings("unchecked")
    public final BuilderType mergeFrom(MessageType message) {
        if (isBuilt) {
            copyOnWriteInternal();
            isBuilt = false;
        }
        SchemaRegistry.INSTANCE.schemaFor((Class<MessageType>) instance.getClass()).mergeFrom(instance, message);
        return (BuilderType) this;
    }

    /**
     * Unlike protobuf-lite's build(), which checks required fields and throws when one is unset,
     * this returns the instance unchecked and still mutable.
     */
    public MessageType build() {
        isBuilt = true;
        return instance;
    }

    @Override
    public MessageLite getDefaultInstanceForType() {
        return defaultInstance;
    }
}
