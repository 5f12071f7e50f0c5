package app.reflect.api;

// Stand-in for Kotlin's kotlin.reflect.KClass (the copy the app bundled).
public interface ClassDescriptor extends DeclarationContainer {
}
