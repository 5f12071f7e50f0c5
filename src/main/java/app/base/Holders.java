package app.base;

/**
 * Base types for small holder objects.
 */
public class Holders {
    public static class BaseHolder {
    }
}
