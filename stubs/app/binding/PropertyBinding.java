package app.binding;

import app.reflect.PropertyGetterReference;

// Stand-in for the bound property references R8 merged into PropertyGetterReference's subclass.
public final class PropertyBinding {
    // A getter reference bound to one receiver, the target its value is read from.
    public static class ValueGetter extends PropertyGetterReference {
        public final Object target;

        public ValueGetter(Object target, Class owner, String name, String signature) {
            super(target, owner, name, signature, 0);
            this.target = target;
        }
    }
}
