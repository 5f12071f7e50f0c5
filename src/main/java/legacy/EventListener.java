/*
 * Deprecated callback that receives an event name and a string value.
 */
package legacy;

@Deprecated
public interface EventListener {
    void onEvent(String name, String value);
}
