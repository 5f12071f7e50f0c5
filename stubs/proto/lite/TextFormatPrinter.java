package proto.lite;

import java.lang.reflect.Field;

// Stand-in for protobuf-lite's MessageLiteToString: prints a message's fields, one per line.
public final class TextFormatPrinter {
    /**
     * Prints defaults and raw Java field names, unlike protobuf-lite's printer.
     */
    public static void print(MessageLite message, StringBuilder sb, int indent) {
        for (Field f : SchemaRegistry.fields(message.getClass())) {
            try {
                sb.append('\n');
                for (int i = 0; i < indent; i++) {
                    sb.append(' ');
                }
                sb.append(f.getName()).append(": ").append(f.get(message));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
