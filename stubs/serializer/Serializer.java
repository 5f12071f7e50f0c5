package serializer;

import org.w3c.dom.Element;

import xmlerrors.DeserializationException;
import xmlnodes.XmlElement;

// Stand-in for the XML-RPC value serializer interface (one value type to and from an XML element).
public interface Serializer {
    Object deserialize(Element element) throws DeserializationException;

    XmlElement serialize(Object value);
}
