package proto.lite;

// Stand-in for the converter R8 merged for repeated enum fields; kind picks the enum it serves.
public final class EnumListConverter implements ListAdapterConverter<Integer, Object> {
    public final int kind;

    public EnumListConverter(int kind) {
        this.kind = kind;
    }
}
