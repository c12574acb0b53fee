package com.nirvana.tools.requestqueue.strategy;

/** Stand-in for the request queue library's callback choice: LIST calls every callback waiting on a key. */
public enum CallbackStrategy {
    LIST
}
