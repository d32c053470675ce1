/*
 * Carries the request fields for one payment and the order fields learned along the way.
 */
package com.c3733.sdk.params;

/**
 * The game fills amount, productname, productdesc and attach; the order fields are set from the
 * server's replies while the payment runs.
 */
public final class PayParams {
    public double amount;
    public String productname;
    public String productdesc;
    public String attach;
    public String pay_id;
    public String order_id;
    public String pay_token;
    public String pay_type;

    @Override
    public String toString() {
        // Builds a query-string-like line from the request and order fields; pay_id and pay_token
        // are left out, and null fields print as "null".
        return new StringBuilder("amount=").append(this.amount).append("&productname=").append(this.productname)
                .append("&productdesc=").append(this.productdesc).append("&attach=").append(this.attach)
                .append("&order_id=").append(this.order_id).append("&pay_type=").append(this.pay_type).toString();
    }
}
