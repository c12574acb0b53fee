/*
 * Receives a share's outcome (completion, cancellation or error), each with a code and a message.
 */
package com.obvanix.pd.share;

public interface PDShareCallback {
    void onComplete(int code, String message);

    void onCancel(int code, String message);

    void onError(int code, String message);
}
