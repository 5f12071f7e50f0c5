package app.reflect.api;

// Stand-in for Kotlin's kotlin.reflect.KDeclarationContainer (the copy the app bundled).
public interface DeclarationContainer {
}
