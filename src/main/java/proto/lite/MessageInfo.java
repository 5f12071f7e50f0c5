/*
 * Describes a message for the runtime: its default instance, syntax and message-set wire format.
 */
package proto.lite;

public interface MessageInfo {
  MessageLite getDefaultInstance();

  int getSyntax();

  boolean isMessageSetWireFormat();
}
