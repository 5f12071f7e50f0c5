/*
 * Empty marker interface in the lite package that declares no methods.
 */
package proto.lite;

public interface LiteMarker {}
