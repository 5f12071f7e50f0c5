package billing;

// Stand-in for the billing library's product query listener.
public interface ProductQueryListener {
}
