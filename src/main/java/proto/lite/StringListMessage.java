/*
 * Lite message with a bit-flag word, three ints, two string lists and two int lists; it answers
 * runtime requests through dispatch and registers its default instance at class load.
 */
package proto.lite;

public final class StringListMessage extends GeneratedMessageLite<StringListMessage, DocumentFileUtils> implements MessageLiteOrBuilder {
  private static final StringListMessage DEFAULT_INSTANCE;
  private int bitField0_;
  private int field1_;
  private int field2_;
  private int field3_;
  private ProtobufList<String> stringList_ = (ProtobufList<String>) (ProtobufList) ProtobufArrayList.EMPTY_LIST;
  /**
   * Each Ref field starts as the same empty list as the field before it, so the pair shares that
   * empty default until one is reassigned.
   */
  private ProtobufList<String> stringListRef_ = this.stringList_;
  private IntList intList_ = IntArrayList.EMPTY_LIST;
  private IntList intListRef_ = this.intList_;

  @Override
  public final Object dispatch(int i, Object obj, Object obj2) {
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objArr = {"", "", "", FieldTypes.INSTANCE, "", "", "", "", "", MediaFilter.INSTANCE};
        StringListMessage stringListMessage = DEFAULT_INSTANCE;
        return new RawMessageInfo(stringListMessage, "", objArr);
      case 3:
        return new StringListMessage();
      case 4:
        // New-builder requests return a DocumentFileUtils made with 3, the same builder type that
        // ExtendableMessageLite1 creates with 0.
        return new DocumentFileUtils(3);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public static StringListMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  static {
    StringListMessage stringListMessage = new StringListMessage();
    DEFAULT_INSTANCE = stringListMessage;
    GeneratedMessageLite.registerDefaultInstance(StringListMessage.class, stringListMessage);
  }
}
