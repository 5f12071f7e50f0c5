/*
 * Stateless EnumVerifier reached through its single shared INSTANCE field.
 */
package proto.lite;

public final class NoOpSchemaFactory2 implements EnumVerifier {
    public static final EnumVerifier INSTANCE = new NoOpSchemaFactory2();
}
