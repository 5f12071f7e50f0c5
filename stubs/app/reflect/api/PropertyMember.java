package app.reflect.api;

// Stand-in for Kotlin's kotlin.reflect.KProperty (the copy the app bundled).
public interface PropertyMember extends CallableMember {
}
