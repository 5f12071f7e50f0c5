/*
 * Holds one purchase as BillingManager copies it: order id (null when empty), purchase time, first
 * product id and token.
 */
package app.billing;

public class PurchaseResult {
    public String orderId;
    public long purchaseTime;
    public String sku;
    public String token;

    @Override
    public String toString() {
        return "PurchaseResult{sku='" + sku + '\'' + ", purchaseTime=" + purchaseTime + ", orderId='" + orderId + '\'' + ", token='" + token + '\'' + '}';
    }
}
