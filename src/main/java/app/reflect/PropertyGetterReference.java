/*
 * Property reference that serves as its own reflection result and can be invoked with no arguments
 * to read a value.
 */
package app.reflect;

import java.util.Objects;

import app.binding.PropertyBinding;
import app.connection.ConnectionOptions;
import app.function.NoArgFunction;
import app.reflect.api.CallableMember;

public class PropertyGetterReference extends PropertyReference implements NoArgFunction {
    public PropertyGetterReference(Object receiver, Class ownerClass, String memberName, String signature, int options) {
        super(receiver, ownerClass, memberName, signature, options);
    }

    @Override
    public CallableMember createReflection() {
        Objects.requireNonNull(Reflection.factory);
        // Because it returns itself, compute caches this same object, and toString falls back to
        // the plain property text.
        return this;
    }

    @Override
    public Object invoke() {
        // Works only when the runtime object is a PropertyBinding.ValueGetter; any other subclass
        // throws ClassCastException on this cast.
        return ConnectionOptions.resolve(((PropertyBinding.ValueGetter) this).target);
    }
}
