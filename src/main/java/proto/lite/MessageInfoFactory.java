/*
 * Reports whether a class is supported and supplies that class's MessageInfo.
 */
package proto.lite;

public interface MessageInfoFactory {
  boolean isSupported(Class<?> cls);

  MessageInfo messageInfoFor(Class<?> cls);
}
