package proto.lite;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for protobuf-lite's Protobuf schema registry. The messages' schema strings were stripped
// (their RawMessageInfo texts are empty), so field numbers are unknown: this schema compares, hashes
// and merges the declared fields by reflection and refuses the wire format.
public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();
    private final ConcurrentHashMap<Class<?>, Schema<?>> schemas = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Schema<T> schemaFor(Class<T> messageClass) {
        return (Schema<T>) schemas.computeIfAbsent(messageClass, FieldSchema::new);
    }

    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != GeneratedMessageLite.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static final class FieldSchema<T> implements Schema<T> {
        private final List<Field> fields;

        FieldSchema(Class<T> type) {
            this.fields = fields(type);
        }

        private Object get(Field f, Object message) {
            try {
                return f.get(message);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void writeTo(T message, ProtoWriter writer) {
            throw new UnsupportedOperationException("message schema not available: " + message.getClass().getName());
        }

        @Override
        public int getSerializedSize(T message) {
            throw new UnsupportedOperationException("message schema not available: " + message.getClass().getName());
        }

        @Override
        public boolean equals(T message, T other) {
            for (Field f : fields) {
                if (!Objects.deepEquals(get(f, message), get(f, other))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode(T message) {
            int hash = 0;
            for (Field f : fields) {
                hash = hash * 31 + Objects.hashCode(get(f, message));
            }
            return hash;
        }

        /**
         * Unlike protobuf-lite's merge, which appends repeated fields, merges nested messages and
         * skips unset fields, this copies every non-final field of other over message, defaults
         * included, so lists are replaced.
         */
        @Override
        public void mergeFrom(T message, T other) {
            try {
                for (Field f : fields) {
                    if (!Modifier.isFinal(f.getModifiers())) {
                        f.set(message, f.get(other));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
