package app.util;

/**
 * Options for the consent holder; the shared holder is built without any.
 */
public class ConsentOptions {
}
