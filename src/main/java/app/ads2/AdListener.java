package app.ads2;

/**
 * A marker type, parameterised by the ad content type. It declares no callbacks of its own.
 */
public interface AdListener<T extends AdContent> {
}
