package xmlerrors;

// Stand-in for the XML-RPC deserialization error.
public class DeserializationException extends Exception {
    public DeserializationException(String message) {
        super(message);
    }
}
