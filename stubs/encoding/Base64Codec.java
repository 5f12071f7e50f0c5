package encoding;

import java.util.Base64;
import java.util.HashMap;

// Stand-in for the XML-RPC Base64 codec: decodeMap gives each Base64 character its 6-bit value plus one
// ('=' is 1, as value 0), and encode writes standard Base64.
public final class Base64Codec {
    public static final HashMap<Character, Byte> decodeMap = new HashMap<>();

    static {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < alphabet.length(); i++) {
            decodeMap.put(alphabet.charAt(i), (byte) (i + 1));
        }
        decodeMap.put('=', (byte) 1);
    }

    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
