package com.nirvana.tools.requestqueue;

import java.util.concurrent.Callable;

/** Stand-in for the request queue library's work item: onTimeout gives the result when call runs out of time. */
public interface TimeoutCallable<T> extends Callable<T> {
    T onTimeout();
}
