package com.obvanix.sdk.third.htp;

public final class R {
    private R() {
    }
}
