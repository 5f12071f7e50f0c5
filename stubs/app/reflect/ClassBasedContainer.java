package app.reflect;

import app.reflect.api.DeclarationContainer;

// Stand-in for Kotlin's ClassBasedDeclarationContainer: a declaration container backed by a Java class.
public interface ClassBasedContainer extends DeclarationContainer {
    Class<?> getJClass();
}
