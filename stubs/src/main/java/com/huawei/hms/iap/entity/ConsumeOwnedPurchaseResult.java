package com.huawei.hms.iap.entity;

/** Stand-in for the billing answer to a consume request. */
public class ConsumeOwnedPurchaseResult {
}
