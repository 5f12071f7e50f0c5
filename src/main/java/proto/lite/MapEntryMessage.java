/*
 * Lite message with a bit-flag word, three ints and two lists of EntryMessage; it answers runtime
 * requests through dispatch and registers its default instance at class load. Its schema array
 * pairs the int fields with key and value type objects and a MediaFilter entry.
 */
package proto.lite;

public final class MapEntryMessage extends GeneratedMessageLite<MapEntryMessage, MapEntryBuilder> implements MessageLiteOrBuilder {
    private static final MapEntryMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private int field1_;
    private int field2_;
    private int field3_;
    private ProtobufList<EntryMessage> entries_ = (ProtobufList<EntryMessage>) (ProtobufList) ProtobufArrayList.EMPTY_LIST;
    /**
     * This field starts as an alias of entries_, so both point at the shared empty list until
     * either one is reassigned.
     */
    private ProtobufList<EntryMessage> entriesRef_ = this.entries_;

    @Override
    public final Object dispatch(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", KeyFieldTypes.INSTANCE, "", ValueFieldTypes.INSTANCE, "", EntryMessage.class, "", EntryMessage.class, "", MediaFilter.INSTANCE};
                MapEntryMessage mapEntryMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(mapEntryMessage, "", objArr);
            case 3:
                return new MapEntryMessage();
            case 4:
                // New-builder requests return a MapEntryBuilder made with 5.
                return new MapEntryBuilder(5);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static MapEntryMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        MapEntryMessage mapEntryMessage = new MapEntryMessage();
        DEFAULT_INSTANCE = mapEntryMessage;
        GeneratedMessageLite.registerDefaultInstance(MapEntryMessage.class, mapEntryMessage);
    }
}
