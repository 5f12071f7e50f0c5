package proto.lite;

import java.util.List;

// Stand-in for protobuf-lite's Internal.IntList: a repeated int field's list.
public interface IntList extends List<Integer> {
}
