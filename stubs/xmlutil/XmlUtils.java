package xmlutil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlnodes.XmlElement;

// Stand-in for the XML-RPC XML helpers: text of a node list, and a named element holding text.
public final class XmlUtils {
    public static String getTextContent(NodeList nodes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(node.getNodeValue());
            }
        }
        return sb.toString();
    }

    public static XmlElement makeElement(String name, String content) {
        XmlElement element = new XmlElement(name);
        element.content = content;
        return element;
    }
}
