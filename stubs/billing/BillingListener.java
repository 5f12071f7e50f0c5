package billing;

// Stand-in for the billing library's registered purchases listener.
public interface BillingListener {
}
