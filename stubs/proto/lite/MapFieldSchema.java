package proto.lite;

// Stand-in for protobuf-lite's MapFieldSchemaLite: the map-field operations of the lite runtime.
public class MapFieldSchema {
}
