/*
 * Holds the failure text passed to network callbacks: the exception message, or the text null.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.error;

/**
 * Why a request failed.
 */
public class HandleError {
    private final String errorMessage;

    public HandleError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
