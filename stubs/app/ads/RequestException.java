package app.ads;

// Stand-in for Volley's AuthFailureError: the request's headers or body could not be built.
public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
