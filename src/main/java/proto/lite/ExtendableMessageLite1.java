/*
 * Lite message holding a bit-flag word, five int fields and one nested OptionsMessage; it answers
 * runtime requests through dispatch, and its default instance is built and registered when the
 * class loads.
 */
package proto.lite;

public final class ExtendableMessageLite1 extends GeneratedMessageLite<ExtendableMessageLite1, DocumentFileUtils> implements MessageLiteOrBuilder {
  private static final ExtendableMessageLite1 DEFAULT_INSTANCE;
  private int bitField0;
  private int codeField;
  private int nameField;
  private int valueField;
  private int typeField;
  private OptionsMessage optionsField;
  private int flagsField;

  @Override
  public final Object dispatch(int i, Object obj, Object obj2) {
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        // This array goes positionally to RawMessageInfo together with the default instance, with
        // EnumFieldTypes and MessageFieldTypes placed among the field entries.
        Object[] objArr = {"", "", "", EnumFieldTypes.INSTANCE, "", "", "", "", MessageFieldTypes.INSTANCE};
        ExtendableMessageLite1 extendableMessageLite1 = DEFAULT_INSTANCE;
        return new RawMessageInfo(extendableMessageLite1, "", objArr);
      case 3:
        return new ExtendableMessageLite1();
      case 4:
        // Code 5 lands here and returns a DocumentFileUtils builder constructed with 0.
        return new DocumentFileUtils(0);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public static ExtendableMessageLite1 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  static {
    ExtendableMessageLite1 extendableMessageLite1 = new ExtendableMessageLite1();
    DEFAULT_INSTANCE = extendableMessageLite1;
    GeneratedMessageLite.registerDefaultInstance(ExtendableMessageLite1.class, extendableMessageLite1);
  }
}
