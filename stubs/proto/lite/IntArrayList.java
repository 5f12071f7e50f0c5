package proto.lite;

import java.util.ArrayList;

// Stand-in for protobuf-lite's IntArrayList; EMPTY_LIST is the shared empty default of repeated int fields.
public final class IntArrayList extends ArrayList<Integer> implements IntList {
    public static final IntArrayList EMPTY_LIST = new IntArrayList();
}
