package proto.lite;

// Stand-in for protobuf-lite's Internal.ListAdapter.Converter (maps a stored int to an enum value).
public interface ListAdapterConverter<F, T> {
}
