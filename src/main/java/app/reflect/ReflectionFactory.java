/*
 * Empty fallback factory, installed when no fuller implementation can be loaded.
 */
package app.reflect;

public class ReflectionFactory {
}
