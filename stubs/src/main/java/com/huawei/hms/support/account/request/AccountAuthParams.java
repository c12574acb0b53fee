package com.huawei.hms.support.account.request;

/** Stand-in for the HMS account options handed to the games init. */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}
