package billing;

// Stand-in for the billing library's secondary (user-choice) listener.
public interface SecondaryListener {
}
