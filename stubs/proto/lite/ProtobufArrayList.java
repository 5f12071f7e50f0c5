package proto.lite;

import java.util.ArrayList;

// Stand-in for protobuf-lite's ProtobufArrayList; EMPTY_LIST is the shared empty default of repeated fields.
public final class ProtobufArrayList<E> extends ArrayList<E> implements ProtobufList<E> {
    public static final ProtobufArrayList<Object> EMPTY_LIST = new ProtobufArrayList<>();
}
