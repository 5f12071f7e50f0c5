package proto.lite;

// Stand-in for the builder R8 merged for StringListMessage and ExtendableMessageLite1; a builder type
// can serve only one message type, so it builds StringListMessage (ExtendableMessageLite1 stays out).
public final class DocumentFileUtils extends MessageBuilder<StringListMessage, DocumentFileUtils> {
    public DocumentFileUtils(int kind) {
        super(StringListMessage.getDefaultInstance());
    }
}
