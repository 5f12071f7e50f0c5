/*
 * Abstract operations to read, merge, freeze, store, size and write a message's unknown-field set
 * of type T, including in message-set form.
 */
package proto.lite;

public abstract class UnknownFieldSchema<T, B> {

  public abstract T getFromMessage(Object message);

  public abstract T merge(T start, T end);

  public abstract void makeImmutable(Object message);

  public abstract void setToMessage(Object message, T unknowns);

  public abstract int getSerializedSize(T unknowns);

  public abstract int getSerializedSizeAsMessageSet(T unknowns);

  public abstract void writeAsMessageSetTo(T unknowns, ProtoWriter writer);
}
