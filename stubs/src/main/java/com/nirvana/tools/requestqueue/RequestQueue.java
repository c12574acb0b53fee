package com.nirvana.tools.requestqueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the request queue library: runs each request on its own thread (THREAD) within its
 * time limit; a request whose key is already running waits for that run (USE_PREV) and every
 * waiting callback gets its result (LIST).
 */
public class RequestQueue {
    private final Map<String, List<Request<?>>> running = new HashMap<>();
    private final ExecutorService workers = Executors.newCachedThreadPool();

    public void pushRequest(final Request<?> request) {
        final String key = request.getKey();
        synchronized (running) {
            List<Request<?>> waiting = running.get(key);
            if (waiting != null) {
                waiting.add(request);
                return;
            }
            waiting = new ArrayList<>();
            waiting.add(request);
            running.put(key, waiting);
        }
        new Thread(() -> run(key, request)).start();
    }

    private void run(String key, Request<?> request) {
        Future<?> future = workers.submit(request.callable);
        Object result;
        try {
            result = future.get(request.timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // No answer in time (or none at all): the callable's timeout result stands in.
            future.cancel(true);
            result = request.callable.onTimeout();
        }
        List<Request<?>> waiting;
        synchronized (running) {
            waiting = running.remove(key);
        }
        for (Request<?> each : waiting) each.deliver(result);
    }
}
