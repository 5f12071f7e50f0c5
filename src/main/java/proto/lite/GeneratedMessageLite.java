/*
 * Base class for generated lite messages, in which serialization, equality, hashing and size all
 * delegate to a per-class Schema from SchemaRegistry, while subclasses supply only dispatch. Size
 * and hash are memoized, with -1 and 0 meaning not yet computed. A static concurrent map holds
 * each class's default instance, filled by subclass static initializers or, failing that, by
 * forcing class initialization or asking a factory.
 */
package proto.lite;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class GeneratedMessageLite<MessageType extends GeneratedMessageLite<MessageType, BuilderType>, BuilderType extends MessageBuilder<MessageType, BuilderType>> extends AbstractMessageLite<MessageType, BuilderType> {
    private static final Map<Object, GeneratedMessageLite<?, ?>> defaultInstanceMap = new ConcurrentHashMap();
    public UnknownFieldSetLite unknownFields = UnknownFieldSetLite.DEFAULT_INSTANCE;
    public int memoizedSerializedSize = -1;

    public final void writeTo(CodedOutputStream codedOutputStream) {
        Schema schemaFor = SchemaRegistry.INSTANCE.schemaFor((Class) getClass());
        // The stream's existing ProtoWriter wrapper is reused when it has one; otherwise the
        // stream is wrapped in a new ProtoWriter.
        ProtoWriter protoWriter = codedOutputStream.wrapper;
        if (protoWriter == null) {
            protoWriter = new ProtoWriter(codedOutputStream);
        }
        schemaFor.writeTo(this, protoWriter);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Different runtime classes never compare equal, so the schema comparison below only sees
        // two messages of the same type.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return SchemaRegistry.INSTANCE.schemaFor((Class) getClass()).equals(this, (GeneratedMessageLite) obj);
    }

    @Override
    public final int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        if (i == -1) {
            // The first call computes the size through the schema and caches it; later calls
            // return the cached value without consulting the schema.
            i = SchemaRegistry.INSTANCE.schemaFor((Class) getClass()).getSerializedSize(this);
            this.memoizedSerializedSize = i;
        }
        return i;
    }

    @Override
    public final int hashCode() {
        int i = this.memoizedHashCode;
        // memoizedHashCode is inherited, and 0 means not computed, so a message whose schema hash
        // is 0 is recomputed on every call.
        if (i != 0) {
            return i;
        }
        int computeHashCode = SchemaRegistry.INSTANCE.schemaFor((Class) getClass()).hashCode(this);
        this.memoizedHashCode = computeHashCode;
        return computeHashCode;
    }

    @Override
    public final String toString() {
        String obj = super.toString();
        StringBuilder sb = new StringBuilder();
        sb.append("# ");
        sb.append(obj);
        TextFormatPrinter.print(this, sb, 0);
        return sb.toString();
    }

    /**
     * Calls a reflected method and unwraps failures: an access error becomes a RuntimeException,
     * the target's RuntimeException or Error is rethrown as is, and any checked cause is wrapped
     * in a RuntimeException.
     */
    public static Object invokeMethod(Method method, Object obj, Object... objArr) {
        try {
            return method.invoke(obj, objArr);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Couldn't use Java reflection to implement protocol message reflection.", e);
        } catch (InvocationTargetException e2) {
            Throwable cause = e2.getCause();
            if (!(cause instanceof RuntimeException)) {
                if (cause instanceof Error) {
                    throw ((Error) cause);
                }
                throw new RuntimeException("Unexpected exception thrown by generated accessor method.", cause);
            }
            throw ((RuntimeException) cause);
        }
    }

    @Override
    public final int getMemoizedSerializedSize() {
        return this.memoizedSerializedSize;
    }

    @Override
    public final void setMemoizedSerializedSize(int i) {
        this.memoizedSerializedSize = i;
    }

    // 1: is-initialized flag, 3: message info, 4: new instance, 5: new builder, 6: default instance
    public abstract Object dispatch(int methodToInvoke, Object arg1, Object arg2);

    public final <MessageType extends GeneratedMessageLite<MessageType, BuilderType>, BuilderType extends MessageBuilder<MessageType, BuilderType>> BuilderType newBuilder() {
        return (BuilderType) dispatch(5, null, null);
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
        return (GeneratedMessageLite) dispatch(6, null, null);
    }

    @Override
    public final AbstractMessageBuilder toBuilder() {
        // Gets a fresh builder through dispatch code 5 and merges this message into it, so the
        // builder starts with this message's fields.
        MessageBuilder messageBuilder = (MessageBuilder) dispatch(5, null, null);
        messageBuilder.mergeFrom(this);
        return messageBuilder;
    }

    public static <T extends GeneratedMessageLite> T getDefaultInstance(Class<T> cls) {
        Map<Object, GeneratedMessageLite<?, ?>> map = defaultInstanceMap;
        // Fast path: the class's static initializer has normally registered its default here
        // already.
        T t = (T) ((GeneratedMessageLite) map.get(cls));
        if (t == null) {
            try {
                // Forces the class's static initializer to run, which for the messages in this
                // package calls registerDefaultInstance, and then retries the lookup.
                Class.forName(cls.getName(), true, cls.getClassLoader());
                t = (T) ((GeneratedMessageLite) map.get(cls));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
        }
        if (t == null) {
            // As a last resort, this asks a factory's dispatch code 6 for the default, throws
            // IllegalStateException if that is also null, and caches any hit.
            t = (T) ((GeneratedMessageLite) MessageFactories.factoryFor(cls).dispatch(6, null, null));
            if (t == null) {
                throw new IllegalStateException();
            }
            map.put(cls, t);
        }
        return t;
    }

    public static <T extends GeneratedMessageLite> void registerDefaultInstance(Class<T> cls, T t) {
        defaultInstanceMap.put(cls, t);
    }
}
