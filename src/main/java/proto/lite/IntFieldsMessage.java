/*
 * Lite message with a bit-flag word and three int fields; it answers runtime requests through
 * dispatch and registers its default instance when the class loads.
 */
package proto.lite;

public final class IntFieldsMessage extends GeneratedMessageLite<IntFieldsMessage, FieldsBuilder> implements MessageLiteOrBuilder {
  private static final IntFieldsMessage DEFAULT_INSTANCE;
  private int bitField0_;
  private int field1_;
  private int field2_;
  private int field3_;

  @Override
  public final Object dispatch(int i, Object obj, Object obj2) {
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objArr = {"", "", FieldTypes.INSTANCE, "", ""};
        IntFieldsMessage intFieldsMessage = DEFAULT_INSTANCE;
        return new RawMessageInfo(intFieldsMessage, "", objArr);
      case 3:
        return new IntFieldsMessage();
      case 4:
        // Code 5 lands on case 4, and this message's builder is a FieldsBuilder constructed with
        // 3, where DoubleFieldsMessage passes 1.
        return new FieldsBuilder(3);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public static IntFieldsMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  static {
    IntFieldsMessage intFieldsMessage = new IntFieldsMessage();
    DEFAULT_INSTANCE = intFieldsMessage;
    GeneratedMessageLite.registerDefaultInstance(IntFieldsMessage.class, intFieldsMessage);
  }
}
