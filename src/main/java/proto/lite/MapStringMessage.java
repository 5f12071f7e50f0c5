/*
 * Lite message with a bit-flag word, three ints and an int list; it answers runtime requests
 * through dispatch and registers its default instance when the class loads.
 */
package proto.lite;

public final class MapStringMessage extends GeneratedMessageLite<MapStringMessage, MapStringBuilder> implements MessageLiteOrBuilder {
  private static final ListAdapterConverter<Integer, Object> intMapEntry = new EnumListConverter(8);
  private static final MapStringMessage DEFAULT_INSTANCE;
  private int field1_;
  private IntList intList_ = IntArrayList.EMPTY_LIST;
  private int field3_;
  private int field2_;
  private int bitField0_;

  @Override
  public final Object dispatch(int i, Object obj, Object obj2) {
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 2:
        // The schema entries mix field slots with type objects for leading, repeated and trailing
        // fields, plus a MediaFilter.
        Object[] objArr = {"", "", LeadingFieldTypes.INSTANCE, "", MediaFilter.INSTANCE, "", RepeatedFieldTypes.INSTANCE, "", TrailingFieldTypes.INSTANCE};
        MapStringMessage mapStringMessage = DEFAULT_INSTANCE;
        return new RawMessageInfo(mapStringMessage, "", objArr);
      case 3:
        return new MapStringMessage();
      case 4:
        // Code 5 lands here and returns a MapStringBuilder constructed with 5.
        return new MapStringBuilder(5);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public static MapStringMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  static {
    MapStringMessage mapStringMessage = new MapStringMessage();
    DEFAULT_INSTANCE = mapStringMessage;
    GeneratedMessageLite.registerDefaultInstance(MapStringMessage.class, mapStringMessage);
  }
}
