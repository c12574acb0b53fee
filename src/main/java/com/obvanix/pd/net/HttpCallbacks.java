package com.obvanix.pd.net;

public class HttpCallbacks {
    public interface ResponseListener<T> {
        void onStart();

        void onSuccess(int code, T data);

        /** data is the reply's "data" object, or null when there was no reply. */
        void onFailed(int code, String message, Object data);
    }
}
