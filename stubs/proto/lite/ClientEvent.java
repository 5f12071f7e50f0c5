package proto.lite;

// Stand-in for the client-event message ClientEventPublisher sends: it carries the sender id.
public final class ClientEvent extends GeneratedMessageLite<ClientEvent, ClientEvent.Builder> implements MessageLiteOrBuilder {
    private static final ClientEvent DEFAULT_INSTANCE;
    private String clientSenderId_ = "";

    public static Builder createBuilder(ClientEvent prototype) {
        return DEFAULT_INSTANCE.<ClientEvent, Builder>newBuilder().mergeFrom(prototype);
    }

    public static void setClientSenderId(ClientEvent event, String senderId) {
        // Takes null here; generated protobuf-lite setters reject it.
        event.clientSenderId_ = senderId;
    }

    @Override
    public final Object dispatch(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"clientSenderId_"});
            case 3:
                return new ClientEvent();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            // Other requests, parser included, give null; generated code returns a parser or
            // throws.
            default:
                return null;
        }
    }

    public static final class Builder extends MessageBuilder<ClientEvent, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    static {
        ClientEvent clientEvent = new ClientEvent();
        DEFAULT_INSTANCE = clientEvent;
        GeneratedMessageLite.registerDefaultInstance(ClientEvent.class, clientEvent);
    }
}
