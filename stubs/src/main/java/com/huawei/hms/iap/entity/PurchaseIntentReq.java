package com.huawei.hms.iap.entity;

import android.os.Bundle;

/** Stand-in for the billing request to buy a product by id; its fields go to the purchase screen. */
public class PurchaseIntentReq {
    protected final Bundle params = new Bundle();

    public Bundle getParams() {
        return params;
    }

    public void setProductId(String productId) {
        params.putString("productId", productId);
    }

    public void setPriceType(int priceType) {
        params.putInt("priceType", priceType);
    }

    public void setDeveloperPayload(String developerPayload) {
        params.putString("developerPayload", developerPayload);
    }
}
