package proto.lite;

// Stand-in for the builder R8 merged for ExtensionsMessage and MapEntryMessage; a builder type can
// serve only one message type, so it builds ExtensionsMessage (MapEntryMessage stays out).
public final class MapEntryBuilder extends MessageBuilder<ExtensionsMessage, MapEntryBuilder> {
    public MapEntryBuilder(int kind) {
        super(ExtensionsMessage.getDefaultInstance());
    }
}
