package app.ads2;

/**
 * A kind of ad content that an ad loader hands to its listeners.
 */
public interface AdContent {
}
