// Stand-in for the in-app billing helper: one paid item.
package com.skylichtiap.billing.util;

public class Purchase {
    private final String mSku;
    private final String mOrderId;
    private final String mToken;

    Purchase(String sku, String orderId, String token) {
        mSku = sku;
        mOrderId = orderId;
        mToken = token;
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getToken() {
        return mToken;
    }
}
