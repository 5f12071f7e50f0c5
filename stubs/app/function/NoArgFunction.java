package app.function;

// Stand-in for Kotlin's kotlin.jvm.functions.Function0 (the copy the app bundled).
public interface NoArgFunction {
    Object invoke();
}
