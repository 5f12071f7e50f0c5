/*
 * Stateless EnumVerifier reached through its single shared INSTANCE field.
 */
package proto.lite;

public final class NoOpSchemaFactory4 implements EnumVerifier {
  public static final EnumVerifier INSTANCE = new NoOpSchemaFactory4();
}
