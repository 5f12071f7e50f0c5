/*
 * Stand-in for an XML-RPC client library (none is served to this build): posts one methodCall to
 * the server and decodes the methodResponse. Values: String, Integer, Boolean, Double, Object[]
 * (array) and Map<String, Object> (struct); a fault is thrown as XmlRpcClient.FaultException.
 */
package xmlrpc;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Builds a methodCall body from the method name and the parameters, encoding each with writeValue.
 * It POSTs the body as UTF-8 with 30-second connect and read timeouts, and throws IOException for
 * any status other than 200. The reply is parsed with the platform DOM parser. A fault element
 * becomes a FaultException carrying the text form of its decoded value; otherwise the first
 * param's value is decoded by readValue, and a reply without a param yields null.
 */
public class XmlRpcClient {

    public static class FaultException extends Exception {
        public FaultException(String message) {
            super(message);
        }
    }

    public final String url;
    public final String userAgent;

    public XmlRpcClient(String url, String userAgent) {
        this.url = url;
        this.userAgent = userAgent;
    }

    public Object call(String method, Object... params) throws Exception {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\"?><methodCall><methodName>")
                .append(escape(method)).append("</methodName><params>");
        for (Object param : params) {
            body.append("<param>");
            writeValue(body, param);
            body.append("</param>");
        }
        body.append("</params></methodCall>");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("Content-Type", "text/xml");
        if (userAgent != null) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (conn.getResponseCode() != 200) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        byte[] response;
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            response = buffer.toByteArray();
        }
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(response));
        Element root = doc.getDocumentElement();
        Element fault = child(root, "fault");
        if (fault != null) {
            Object value = readValue(child(fault, "value"));
            throw new FaultException(String.valueOf(value));
        }
        Element param = child(child(root, "params"), "param");
        return param == null ? null : readValue(child(param, "value"));
    }

    private static void writeValue(StringBuilder out, Object value) {
        out.append("<value>");
        if (value instanceof Integer) {
            out.append("<int>").append(value).append("</int>");
        } else if (value instanceof Boolean) {
            out.append("<boolean>").append(((Boolean) value) ? 1 : 0).append("</boolean>");
        } else if (value instanceof Double) {
            out.append("<double>").append(value).append("</double>");
        } else if (value instanceof Object[]) {
            out.append("<array><data>");
            for (Object item : (Object[]) value) {
                writeValue(out, item);
            }
            out.append("</data></array>");
        } else if (value instanceof Map) {
            out.append("<struct>");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append("<member><name>").append(escape(String.valueOf(entry.getKey()))).append("</name>");
                writeValue(out, entry.getValue());
                out.append("</member>");
            }
            out.append("</struct>");
        } else {
            out.append("<string>").append(escape(value == null ? "" : value.toString())).append("</string>");
        }
        out.append("</value>");
    }

    private static Object readValue(Element value) {
        if (value == null) {
            return null;
        }
        Element typed = null;
        for (Node n = value.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                typed = (Element) n;
                break;
            }
        }
        if (typed == null) {
            return value.getTextContent();
        }
        String type = typed.getTagName();
        String text = typed.getTextContent().trim();
        switch (type) {
            case "int":
            case "i4":
                return Integer.valueOf(text);
            case "boolean":
                return "1".equals(text);
            case "double":
                return Double.valueOf(text);
            case "array": {
                List<Object> items = new ArrayList<>();
                Element data = child(typed, "data");
                if (data != null) {
                    for (Node n = data.getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (n instanceof Element && "value".equals(((Element) n).getTagName())) {
                            items.add(readValue((Element) n));
                        }
                    }
                }
                return items.toArray();
            }
            case "struct": {
                Map<String, Object> members = new HashMap<>();
                for (Node n = typed.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element && "member".equals(((Element) n).getTagName())) {
                        Element name = child((Element) n, "name");
                        members.put(name == null ? "" : name.getTextContent(), readValue(child((Element) n, "value")));
                    }
                }
                return members;
            }
            default:
                return typed.getTextContent();
        }
    }

    private static Element child(Element parent, String tag) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(((Element) n).getTagName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
