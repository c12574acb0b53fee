package com.huawei.hms.iap.entity;

/** Stand-in for the billing answer that the purchase environment is ready. */
public class IsEnvReadyResult {
}
