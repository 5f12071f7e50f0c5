package proto.lite;

// Stand-in for the element message of ExtensionsMessage's repeated fields; only its type is named.
public final class ExtensionElement {
}
