package app.reflect;

import app.reflect.api.ClassDescriptor;

// Stand-in for Kotlin's kotlin.jvm.internal.ClassReference: a KClass over a Java class, without full reflection.
public final class ClassHandle implements ClassDescriptor, ClassBasedContainer {
    public final Class<?> jClass;

    public ClassHandle(Class<?> jClass) {
        this.jClass = jClass;
    }

    @Override
    public Class<?> getJClass() {
        return jClass;
    }

    /**
     * Unlike Kotlin, primitive and boxed classes differ here; Kotlin compares boxed types.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof ClassHandle && jClass.equals(((ClassHandle) other).jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
