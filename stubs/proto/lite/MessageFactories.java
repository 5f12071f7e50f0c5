package proto.lite;

// Stand-in for protobuf-lite's instance allocation: makes a message of the class without its static setup.
public final class MessageFactories {
    public static GeneratedMessageLite<?, ?> factoryFor(Class<?> messageClass) {
        try {
            java.lang.reflect.Constructor<?> constructor = messageClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (GeneratedMessageLite<?, ?>) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
