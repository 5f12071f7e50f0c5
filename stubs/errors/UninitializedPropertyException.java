package errors;

// Stand-in for Kotlin's UninitializedPropertyAccessException (a lateinit property read before it was set).
public class UninitializedPropertyException extends RuntimeException {
    public UninitializedPropertyException(String message) {
        super(message);
    }
}
