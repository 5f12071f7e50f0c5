/*
 * Abstract lite message base that adds a public extensions field to GeneratedMessageLite and keeps
 * the message and builder type bounds.
 */
package proto.lite;

public abstract class ExtendableMessageLite<MessageType extends ExtendableMessageLite<MessageType, BuilderType>, BuilderType extends MessageBuilder<MessageType, BuilderType>> extends GeneratedMessageLite<MessageType, BuilderType> implements MessageLiteOrBuilder {
  public ExtensionFieldSet extensions;

  public ExtendableMessageLite() {
    int emptyFlags = ExtensionFieldSet.EMPTY_FLAGS;
    throw null;
  }
}
