/*
 * Wraps a plain Java class as a class-based declaration container, with equality and hashing taken
 * from the wrapped class alone.
 */
package app.reflect;

import app.worker.Helpers;

public final class ClassReference implements ClassBasedContainer {

    public final Class<?> jClass;

    public ClassReference(Class<?> jClass, String moduleName) {
        Helpers.checkParameterNotNull(jClass, "jClass");
        Helpers.checkParameterNotNull(moduleName, "moduleName");
        this.jClass = jClass;
    }

    @Override
    public Class<?> getJClass() {
        return this.jClass;
    }

    @Override
    public boolean equals(Object other) {
        // Two references are equal when they wrap the same class, and hashCode uses that same
        // class, so the two stay consistent.
        if(other instanceof ClassReference) {
            if(Helpers.equalsNullable(this.jClass, ((ClassReference)other).jClass)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public String toString() {
        // For example, wrapping String gives "class java.lang.String" followed by the notice.
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }
}
