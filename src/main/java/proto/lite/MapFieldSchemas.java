/*
 * Provides two map schemas: full is loaded reflectively and stays null if loading or construction
 * throws, while lite is constructed directly.
 */
package proto.lite;

public final class MapFieldSchemas {
  public static final MapFieldSchema full;
  public static final MapFieldSchema lite;

  static {
    MapFieldSchema mapFieldSchema = null;
    try {
      mapFieldSchema = (MapFieldSchema) Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      // full runtime not on the classpath
    }
    full = mapFieldSchema;
    lite = new MapFieldSchema();
  }
}
