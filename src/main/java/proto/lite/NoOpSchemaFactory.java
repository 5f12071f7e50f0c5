/*
 * Stateless EnumVerifier exposed as one shared INSTANCE singleton.
 */
package proto.lite;

public final class NoOpSchemaFactory implements EnumVerifier {
    public static final EnumVerifier INSTANCE = new NoOpSchemaFactory();
}
