package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for the billing answer to a purchase request: its status resolves to the purchase
 * screen. Billing is not rebuilt, so it carries no payment data.
 */
public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    public String getPaymentData() {
        return null;
    }

    public String getPaymentSignature() {
        return null;
    }

    public Status getStatus() {
        return status;
    }
}
