/*
 * Pushes requests onto one RequestQueue and gathers whatever each request hands to its callback in
 * a shared blocking queue. That queue is polled with a five-second limit, so a missing result
 * fails the test instead of hanging it. The first test checks that two FixedKeyRequests report the
 * same key, that their callable runs only once, and that both receive the onTimeout result after
 * about 500 ms. The second test checks that the UUID-keyed requests give a new key on each getKey
 * call. It also checks that they pass on what their callables produce: a ResultInfo from an
 * answered AuthHelper request, a RandomResponse from TimedCallable, and a timed-out
 * ManagerResponse.
 */
package com.mobile.auth.request;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.cmic.sso.sdk.AuthHelper;
import com.mobile.auth.callable.RequestCallable;
import com.mobile.auth.callable.TimedCallable;
import com.mobile.auth.gatewayauth.manager.ManagerContext;
import com.mobile.auth.response.ConfigResponse;
import com.mobile.auth.response.ManagerResponse;
import com.mobile.auth.response.RandomResponse;
import com.mobile.auth.response.ResultInfo;
import com.nirvana.tools.requestqueue.RequestQueue;
import com.nirvana.tools.requestqueue.TimeoutCallable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class KeyedRequestTest {
    private final RequestQueue queue = new RequestQueue();
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    private Object next() throws InterruptedException {
        // Yields null when nothing arrives within five seconds.
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void fixedKeyRequestsShareOneRunAndTimeOutAt500ms() throws Exception {
        final AtomicInteger calls = new AtomicInteger();
        final ConfigResponse timedOut = new ConfigResponse(null);
        TimeoutCallable<ConfigResponse> slow = new TimeoutCallable<ConfigResponse>() {
            @Override
            public ConfigResponse call() throws Exception {
                calls.incrementAndGet();
                // Sleeps far past the 500 ms limit, so the result can only come from onTimeout.
                Thread.sleep(10000);
                return new ConfigResponse(null);
            }

            @Override
            public ConfigResponse onTimeout() {
                return timedOut;
            }
        };
        FixedKeyRequest a = new FixedKeyRequest(results::add, slow);
        FixedKeyRequest b = new FixedKeyRequest(results::add, slow);
        assertEquals(a.getKey(), b.getKey());
        long start = System.currentTimeMillis();
        queue.pushRequest(a);
        queue.pushRequest(b);
        assertSame(timedOut, next());
        assertSame(timedOut, next());
        long took = System.currentTimeMillis() - start;
        // Both results arrive after roughly 500 ms, long before the ten-second sleep would end.
        // The 450 ms floor leaves slack for timer imprecision.
        assertTrue(took >= 450 && took < 5000);
        // Both requests were pushed with the same key, yet the callable was entered only once.
        assertEquals(1, calls.get());
    }

    @Test
    public void uuidRequestsGetFreshKeysAndRunTheirCallables() throws Exception {
        AuthHelper helper = new AuthHelper();
        DefaultUuidRequest request = new DefaultUuidRequest(results::add, new RequestCallable(helper, new Bundle()));
        assertNotEquals(request.getKey(), request.getKey());
        queue.pushRequest(request);
        assertTrue(helper.answer("103000", "ok", null, null));
        assertEquals("103000", ((ResultInfo) next()).code);

        TimedUuidRequest timed = new TimedUuidRequest(new TimedCallable(60000), results::add, 2000);
        assertNotEquals(timed.getKey(), timed.getKey());
        queue.pushRequest(timed);
        RandomResponse random = (RandomResponse) next();
        // The random value is 32 lowercase hex digits. It expires more than 50 seconds ahead,
        // which fits the 60000 given to TimedCallable.
        assertTrue(random.random.matches("[0-9a-f]{32}"));
        assertTrue(random.expireTime > System.currentTimeMillis() + 50000);

        // The manager request's key goes to its callable; its own key is fresh; its 300 ms limit holds.
        BlockingQueue<ManagerResponse> told = new LinkedBlockingQueue<>();
        ManagerUuidRequest manager = new ManagerUuidRequest(new ManagerContext(RuntimeEnvironment.getApplication(), helper),
                results::add, 300, "vendor", told::add);
        assertNotEquals(manager.getKey(), manager.getKey());
        queue.pushRequest(manager);
        ManagerResponse response = (ManagerResponse) next();
        // The response carries the key given to the request, not the request's own fresh key, and
        // its code shows the 300 ms limit was reached.
        assertEquals("vendor", response.key);
        assertEquals(ResultInfo.TIMEOUT, response.code);
        assertSame(response, told.poll());
        // Index 1, because the DefaultUuidRequest above made request 0 on the same helper.
        assertEquals("vendor", helper.requests.get(1).getString("key"));
    }
}
