/*
 * Runtime exception for messages that are missing required fields.
 */
package proto.lite;

public class UninitializedMessageException extends RuntimeException {
  public UninitializedMessageException(int i) {
    // Any int except 2 selects the generic missing-fields message, while 2 leaves the message
    // null.
    super(i != 2 ? "Message was missing required fields.  (Lite runtime could not determine which fields were missing)." : null);
  }

  public UninitializedMessageException(String message) {
    super(message);
  }

  public UninitializedMessageException(String message, Throwable cause) {
    super(message, cause);
  }
}
