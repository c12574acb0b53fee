package com.nirvana.tools.requestqueue.strategy;

/** Stand-in for the request queue library's thread choice: THREAD runs each request off the caller's thread. */
public enum ThreadStrategy {
    THREAD
}
