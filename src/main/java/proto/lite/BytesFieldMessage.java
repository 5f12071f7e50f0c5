/*
 * Lite message with a bit-flag word and one int field; it answers runtime requests through
 * dispatch and registers its default instance when the class initializes.
 */
package proto.lite;

public final class BytesFieldMessage extends GeneratedMessageLite<BytesFieldMessage, BytesFieldBuilder> implements MessageLiteOrBuilder {
    private static final BytesFieldMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private int bytesField_;

    @Override
    public final Object dispatch(int i, Object obj, Object obj2) {
        // Request codes are 1-based, so code 1 matches case 0 and code 5 (new builder) matches
        // case 4; code 2 and any unlisted code return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", FieldTypes.INSTANCE};
                BytesFieldMessage bytesFieldMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(bytesFieldMessage, "", objArr);
            case 3:
                return new BytesFieldMessage();
            case 4:
                return new BytesFieldBuilder(1);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static BytesFieldMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        BytesFieldMessage bytesFieldMessage = new BytesFieldMessage();
        DEFAULT_INSTANCE = bytesFieldMessage;
        GeneratedMessageLite.registerDefaultInstance(BytesFieldMessage.class, bytesFieldMessage);
    }
}
