package com.nirvana.tools.requestqueue.strategy;

/** Stand-in for the request queue library's execute choice: USE_PREV lets a running request of the same key answer a new one. */
public enum ExecuteStrategy {
    USE_PREV
}
