/*
 * Produces a random token with an expiry. call draws 16 secure random bytes and writes each as two
 * lowercase hex digits, giving 32 characters. onTimeout returns a null token with expiry 0.
 */
package com.mobile.auth.callable;

import com.mobile.auth.response.RandomResponse;
import com.nirvana.tools.requestqueue.TimeoutCallable;

import java.security.SecureRandom;

/** Makes a random 128-bit value (hex) that may be used for validMillis from now. */
public class TimedCallable implements TimeoutCallable<RandomResponse> {
    private final long validMillis;

    public TimedCallable(long validMillis) {
        this.validMillis = validMillis;
    }

    @Override
    public RandomResponse call() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder random = new StringBuilder();
        for (byte b : bytes) random.append(String.format("%02x", b));
        // The expiry is an absolute time: with validMillis 60000 it is the current time plus 60000
        // ms.
        return new RandomResponse(random.toString(), System.currentTimeMillis() + validMillis);
    }

    @Override
    public RandomResponse onTimeout() {
        return new RandomResponse(null, 0);
    }
}
