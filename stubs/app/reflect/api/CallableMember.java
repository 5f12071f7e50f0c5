package app.reflect.api;

// Stand-in for Kotlin's kotlin.reflect.KCallable (the copy the app bundled).
public interface CallableMember {
}
