/*
 * Core message contract covering serialized size, byte form, and conversion back to a builder.
 */
package proto.lite;

public interface MessageLite extends MessageLiteOrBuilder {
  int getSerializedSize();

  ByteString toByteString();

  AbstractMessageBuilder toBuilder();
}
