package app.ads;

// Stand-in for the shrunk ads result type the deprecated legacy.ResultCallback receives.
public final class n7_2 {
}
