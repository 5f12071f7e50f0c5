package proto.lite;

// Stand-in for the builder R8 merged for DoubleFieldsMessage and IntFieldsMessage; a builder type can
// serve only one message type, so it builds DoubleFieldsMessage (IntFieldsMessage stays out).
public final class FieldsBuilder extends MessageBuilder<DoubleFieldsMessage, FieldsBuilder> {
    public FieldsBuilder(int kind) {
        super(DoubleFieldsMessage.getDefaultInstance());
    }
}
