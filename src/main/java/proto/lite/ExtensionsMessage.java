/*
 * Lite message with a bit-flag word, two ints, two booleans, a name string and two lists of
 * ExtensionElement; it answers runtime requests through dispatch and registers its default
 * instance at class load.
 */
package proto.lite;

public final class ExtensionsMessage extends GeneratedMessageLite<ExtensionsMessage, MapEntryBuilder> implements MessageLiteOrBuilder {
  private static final ExtensionsMessage DEFAULT_INSTANCE;
  private int bitField0_;
  private int field1_;
  private int field2_;
  private boolean flag1_;
  private boolean flag2_;
  private ProtobufList<ExtensionElement> $字节集 = (ProtobufList<ExtensionElement>) (ProtobufList) ProtobufArrayList.EMPTY_LIST;
  /**
   * This field starts as the same empty list object as the field above, so both share that empty
   * default until one of them is replaced.
   */
  private ProtobufList<ExtensionElement> $字节数据 = this.$字节集;
  private String name_ = "";

  @Override
  public final Object dispatch(int i, Object obj, Object obj2) {
    // Code 5 (new builder) lands on case 4 and returns a MapEntryBuilder made with 0.
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objArr = {"", "", NoOpSchemaFactory2.INSTANCE, "", "", MediaFilter.INSTANCE, "", "", ExtensionElement.class, "", ExtensionElement.class, ""};
        ExtensionsMessage extensionsMessage = DEFAULT_INSTANCE;
        return new RawMessageInfo(extensionsMessage, "", objArr);
      case 3:
        return new ExtensionsMessage();
      case 4:
        return new MapEntryBuilder(0);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public static ExtensionsMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  static {
    ExtensionsMessage extensionsMessage = new ExtensionsMessage();
    DEFAULT_INSTANCE = extensionsMessage;
    GeneratedMessageLite.registerDefaultInstance(ExtensionsMessage.class, extensionsMessage);
  }
}
