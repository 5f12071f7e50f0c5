/*
 * Lite message with a bit-flag word, one int and four double fields; dispatch serves the runtime's
 * initialized flag, schema info, new instances, builders and the shared default instance
 * registered at class load.
 */
package proto.lite;

public final class DoubleFieldsMessage extends GeneratedMessageLite<DoubleFieldsMessage, FieldsBuilder> implements MessageLiteOrBuilder {
  private static final DoubleFieldsMessage DEFAULT_INSTANCE;
  private int bitField0_;
  private int intField_;
  private double value1_;
  private double value2_;
  private double value3_;
  private double value4_;

  @Override
  public final Object dispatch(int i, Object obj, Object obj2) {
    // The code is shifted down by one before matching, so newBuilder's code 5 lands on case 4;
    // code 2 or any unlisted code yields null.
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objArr = {"", "", "", "", "", ""};
        DoubleFieldsMessage doubleFieldsMessage = DEFAULT_INSTANCE;
        return new RawMessageInfo(doubleFieldsMessage, "", objArr);
      case 3:
        return new DoubleFieldsMessage();
      case 4:
        return new FieldsBuilder(1);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public static DoubleFieldsMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  static {
    DoubleFieldsMessage doubleFieldsMessage = new DoubleFieldsMessage();
    DEFAULT_INSTANCE = doubleFieldsMessage;
    GeneratedMessageLite.registerDefaultInstance(DoubleFieldsMessage.class, doubleFieldsMessage);
  }
}
