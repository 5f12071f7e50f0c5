/*
 * Abstract cloneable builder base, type-bound to its message and its own subtype.
 */
package proto.lite;

public abstract class AbstractMessageBuilder<MessageType extends AbstractMessageLite<MessageType, BuilderType>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>> implements Cloneable, MessageLiteOrBuilder {}
