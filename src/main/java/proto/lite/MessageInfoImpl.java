/*
 * Concrete MessageInfo implementation of the default-instance, syntax and wire-format queries.
 */
package proto.lite;

public final class MessageInfoImpl implements MessageInfo {
  @Override
  public final MessageLite getDefaultInstance() {
    throw null;
  }

  @Override
  public final int getSyntax() {
    throw null;
  }

  @Override
  public final boolean isMessageSetWireFormat() {
    throw null;
  }
}
