package com.huawei.hms.iap.entity;

/** Stand-in for the billing request to buy a product at a price the game sets. */
public class PurchaseIntentWithPriceReq extends PurchaseIntentReq {
    public void setCurrency(String currency) {
        params.putString("currency", currency);
    }

    public void setSdkChannel(String sdkChannel) {
        params.putString("sdkChannel", sdkChannel);
    }

    public void setProductName(String productName) {
        params.putString("productName", productName);
    }

    public void setAmount(String amount) {
        params.putString("amount", amount);
    }

    public void setServiceCatalog(String serviceCatalog) {
        params.putString("serviceCatalog", serviceCatalog);
    }

    public void setCountry(String country) {
        params.putString("country", country);
    }
}
