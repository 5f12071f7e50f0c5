package app.ads;

// Stand-in for Volley's Response.ErrorListener.
public interface ErrorListener {
    void onErrorResponse(Exception error);
}
