/*
 * Deprecated final class that declares no constants or other members.
 */
package legacy;

@Deprecated
public final class LegacyConstants {
}
