package com.huawei.hms.iap.entity;

/** Stand-in for the billing request listing owned purchases of one product type. */
public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
