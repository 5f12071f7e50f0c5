package xmlnodes;

// Stand-in for the XML-RPC element model: a name and its text content.
public final class XmlElement {
    public final String name;
    public String content;

    public XmlElement(String name) {
        this.name = name;
    }
}
