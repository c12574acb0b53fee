package com.nirvana.tools.requestqueue;

/** Stand-in for the request queue library's result callback. */
public interface Callback<T> {
    void onResult(T result);
}
