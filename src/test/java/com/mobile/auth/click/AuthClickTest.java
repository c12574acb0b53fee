/*
 * Drives AuthController.clickAuth against an AuthHelper whose requests the test answers by hand.
 * It checks what reaches the ResultCallback, what is logged under LogUtils.TAG, and whether the
 * tracker key is still being tracked. A 103000 answer to the first request leads to a second
 * request, and only the answer to that second request is delivered. Any other code is delivered at
 * once. The three cases run in sequence on one helper and one callback, so request counts and
 * delivered indexes build up across them.
 */
package com.mobile.auth.click;

import static org.junit.Assert.*;

import android.content.Context;

import com.cmic.sso.sdk.AuthHelper;
import com.cmic.sso.sdk.a_2;
import com.mobile.auth.callback.ResultCallback;
import com.mobile.auth.gatewayauth.utils.LogUtils;
import com.mobile.auth.utils.TrackerUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthClickTest {
    private final List<String> delivered = new ArrayList<>();
    /**
     * Records each delivered result as code, message and object joined by spaces, so a null object
     * shows as the word null in the assertions below.
     */
    private final ResultCallback callback = (code, msg, result, object) -> delivered.add(code + " " + msg + " " + object);

    /**
     * Only log entries under LogUtils.TAG are searched, and a substring match is enough.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtils.TAG)) if (item.msg.contains(text)) return true;
        return false;
    }

    @Test
    public void clickAuth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String key = AuthController.getTrackerKey(context);
        AuthHelper helper = new AuthHelper();

        // 103000: the second request's answer is delivered, login time made elapsed, success logged.
        AuthController.clickAuth(context, helper, callback);
        assertTrue(TrackerUtils.isTracking(key));
        a_2 first = new a_2();
        first.b("loginTime", System.currentTimeMillis() - 1000);
        first.a("phonescrip", "scrip");
        assertTrue(helper.answer("103000", "first", first, null));
        // The 103000 answer led to a second request carrying the app's package name, and nothing
        // has been delivered to the callback yet.
        assertEquals(2, helper.requests.size());
        assertEquals(context.getPackageName(), helper.requests.get(1).getString("packageName"));
        assertTrue(delivered.isEmpty());
        assertTrue(helper.answer("103000", "second", new a_2(), new JSONObject("{\"t\":1}")));
        assertEquals("103000 second {\"t\":1}", delivered.get(0));
        // The value stored under loginTime was a timestamp one second in the past. It now reads
        // back between 1 and 60 seconds, so it was replaced by a duration rather than left as a
        // timestamp.
        long elapsed = first.b("loginTime");
        assertTrue(elapsed >= 1000 && elapsed < 60000);
        assertTrue(logged("event authClickSuccess"));
        assertFalse(TrackerUtils.isTracking(key));

        // 103000 without a phone scrip: failure logged; a zero login time stays zero.
        AuthController.clickAuth(context, helper, callback);
        a_2 noScrip = new a_2();
        helper.answer("103000", "first", noScrip, null);
        helper.answer("103000", "second", null, null);
        assertEquals(0, noScrip.b("loginTime"));
        assertEquals("103000 second null", delivered.get(1));
        assertTrue(logged("event authClickFailed"));

        // Any other code: delivered as it came, no second request, tracker released.
        AuthController.clickAuth(context, helper, callback);
        assertTrue(helper.answer("200020", "cancel", new a_2(), null));
        // Five requests in all: two from each earlier case and one here, because 200020 leads to
        // no second request.
        assertEquals(5, helper.requests.size());
        assertEquals("200020 cancel null", delivered.get(2));
        assertFalse(TrackerUtils.isTracking(key));
    }
}
