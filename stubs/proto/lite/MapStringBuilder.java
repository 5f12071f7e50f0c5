package proto.lite;

// Stand-in for MapStringMessage's builder.
public final class MapStringBuilder extends MessageBuilder<MapStringMessage, MapStringBuilder> {
    public MapStringBuilder(int kind) {
        super(MapStringMessage.getDefaultInstance());
    }
}
