package com.mobile.auth.response;

/** A random value and the time until which it may be used; null value when none was made in time. */
public class RandomResponse {
    public final String random;
    public final long expireTime;

    public RandomResponse(String random, long expireTime) {
        this.random = random;
        this.expireTime = expireTime;
    }
}
