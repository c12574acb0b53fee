/*
 * Drives the game through its normal startup under Robolectric with GameServer running, then
 * checks what the htp plug-in and the SLS logging setup do with server replies and game API calls.
 * Every test begins with start(), which builds AppActivity and then waits in settle() until the
 * main looper is idle and no thread named with the pd- prefix is alive, so assertions see finished
 * network work. plugin() takes a plug-in out of PDSDKManager's private mAnalysis list by
 * reflection. token() decodes the htp plug-in's Base64 JSON token so tests can read its fields.
 * Game calls go through call(), which settles afterwards.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.aliyun.sls.android.core.SLSAndroid;
import com.aliyun.sls.android.core.sender.Sender;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.platform.PDSDKManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.ixralio.epic7.AppActivity;
import kr.ixralio.zlongsdk.SuperZlong;
import stub.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdPluginTest {
    /**
     * Request path of the token endpoint; the SLS test wraps it with a counting route and puts the
     * original route back at the end.
     */
    private static final String TOKEN_PATH = "/act/activity/branch/sts/getTempToken.do";
    private Activity activity;

    /** Starts the game as the engine does, with the server stand-in running. */
    private void start() throws Exception {
        GameServer.start();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Setup must leave SuperZlong in initialize state 400 before anything else is checked.
        assertEquals(400, SuperZlong.getInitializeState());
        // Settling here lets the requests fired during startup finish before a test inspects them:
        // the config reply read by the htp test and the first token request counted by the SLS
        // test.
        settle();
    }

    /** Runs the main looper until no request thread is left and nothing is queued. */
    private static void settle() throws InterruptedException {
        // Up to 250 rounds with a 20 ms sleep each, so about five seconds plus looper work, before
        // the test fails.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Request threads are recognised only by the pd- name prefix; a thread named otherwise
            // is not waited for.
            boolean busy = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("pd-"));
            // Both conditions are checked after idling, because a finishing thread may post a
            // callback that queues new main-looper work.
            if (!busy && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("network did not settle");
    }

    /**
     * Calls go through SuperZlong's asynchronous entry point, so settle() is what makes their
     * effect visible to the next assertion.
     */
    private static void call(String name, String args) throws InterruptedException {
        SuperZlong.asyncCallZlongAPI(name, args);
        settle();
    }

    /**
     * Returns the first element of mAnalysis that is an instance of the requested type; if there
     * is none, the test fails with an AssertionError rather than getting null.
     */
    private static <T> T plugin(Class<T> type) throws Exception {
        Field field = PDSDKManager.class.getDeclaredField("mAnalysis");
        field.setAccessible(true);
        for (Object plugin : (List<?>) field.get(PDSDKManager.getInstance())) {
            if (type.isInstance(plugin)) {
                return type.cast(plugin);
            }
        }
        throw new AssertionError("no " + type);
    }

    private JSONObject token(htp plugin) throws Exception {
        // getHtpToken returns unwrapped Base64; decoding it as UTF-8 JSON gives the fields the
        // tests read: config, check, role, seq and businessId.
        return new JSONObject(new String(Base64.decode(plugin.getHtpToken(activity), Base64.NO_WRAP), "UTF-8"));
    }

    @Test
    public void htpInitReportsSdkDataAndAppliesConfig() throws Exception {
        start();
        assertNotNull(DesUtil.getHttpKeyId());
        // the server only answers a config to reported SDK data
        assertEquals(32, token(plugin(htp.class)).getString("config").length());
    }

    @Test
    public void htpStartGameSetsRoleAndEventZeroChecksAgain() throws Exception {
        start();
        htp plugin = plugin(htp.class);
        // Before any role is set, check is empty; ZlongStartGame is expected to fill it with a
        // 32-character value.
        assertEquals("", token(plugin).getString("check"));
        call("ZlongStartGame", "{\"RoleId\":\"r7\",\"GameUid\":\"u7\",\"RoleName\":\"Hero\",\"ServerId\":\"s-east\"}");
        JSONObject token = token(plugin);
        JSONObject role = token.getJSONObject("role");
        // The test expects serverId to be the integer 1 even though ServerId was passed as the
        // string s-east.
        assertEquals(1, role.getInt("serverId"));
        assertEquals("r7", role.getString("roleId"));
        assertEquals("u7", role.getString("account"));
        assertEquals("Hero", role.getString("roleName"));
        String check = token.getString("check");
        assertEquals(32, check.length());

        // Event id 5 must leave check unchanged, while event id 0 must replace it.
        call("ZlongGameEventLog", "{\"eventID\":\"5\"}");
        assertEquals(check, token(plugin).getString("check"));
        call("ZlongGameEventLog", "{\"eventID\":\"0\"}");
        assertNotEquals(check, token(plugin).getString("check"));
    }

    @Test
    public void htpTokensAndLogout() throws Exception {
        start();
        htp plugin = plugin(htp.class);
        JSONObject token = token(plugin);
        assertEquals("htp_businessid_placeholder", token.getString("businessId"));
        // The async variant hands its token to PlatformCallbackHandle instead of returning it, so
        // the test settles first and reads it there.
        plugin.getHtpTokenAsync(activity);
        settle();
        String async = PlatformCallbackHandle.getHtpToken();
        // The async token's seq must be exactly one past the synchronous token's seq read just
        // before, e.g. 4 then 5.
        assertEquals(token.getInt("seq") + 1,
                new JSONObject(new String(Base64.decode(async, Base64.NO_WRAP), "UTF-8")).getInt("seq"));

        // a plug-in that was never started has no business id: both ways fail
        htp unstarted = new htp();
        assertEquals("", unstarted.getHtpToken(activity));
        unstarted.getHtpTokenAsync(activity);
        settle();
        // The handle must read empty afterwards, so the failed async call replaces the token
        // stored by the earlier one.
        assertEquals("", PlatformCallbackHandle.getHtpToken());

        call("ZlongStartGame", "{\"RoleId\":\"r8\"}");
        assertEquals("r8", token(plugin).getJSONObject("role").getString("roleId"));
        call("ZlongLogout", "");
        // After logout the token still decodes, but its role no longer has a roleId.
        assertFalse(token(plugin).getJSONObject("role").has("roleId"));
    }

    @Test
    public void slsTakesTokenOnly200AndRenewsWhenRefused() throws Exception {
        // asked counts requests to the token endpoint; while refuse is true, every reply gets
        // StatusCode 500.
        final AtomicInteger asked = new AtomicInteger();
        final AtomicBoolean refuse = new AtomicBoolean(true);
        // The value route returns is kept in a one-element array so the lambda can reach it. It
        // builds each real answer and is reinstalled in finally.
        final GameServer.Endpoint[] real = new GameServer.Endpoint[1];
        real[0] = GameServer.route(TOKEN_PATH, false, body -> {
            asked.incrementAndGet();
            JSONObject reply = real[0].answer(body);
            return refuse.get() ? reply.put("StatusCode", "500") : reply;
        });
        try {
            start();
            assertEquals(PDSDKManager.getInstance().GetDeviceID(), SLSAndroid.utdid);
            assertTrue(SLSAndroid.configuration.enableNetworkDiagnosis);
            assertEquals("sls_endpoint_placeholder", NetworkDiagnosis.getInstance().credentials.endpoint);
            // With the first reply refused, exactly one request has been made and the credentials
            // still have no access key id.
            assertEquals(1, asked.get());
            assertNull(SLSAndroid.credentials.accessKeyId);

            refuse.set(false);
            // Sending without credentials reports unauthorized. After settling, the test expects a
            // renewed token, taken this time because refuse is now off.
            assertEquals(LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED, Sender.send("log"));
            settle();
            String keyId = SLSAndroid.credentials.accessKeyId;
            assertTrue(keyId.startsWith("STS."));
            assertEquals("sls_project_placeholder", SLSAndroid.credentials.getNetworkDiagnosisCredentials().project);
            assertEquals(LogProducerResult.LOG_PRODUCER_OK, Sender.send("log"));

            // An empty log is expected to be rejected and also to trigger a renewal: the count
            // reaches 3 and the key id changes.
            assertEquals(LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID, Sender.send(""));
            settle();
            assertEquals(3, asked.get());
            assertNotEquals(keyId, SLSAndroid.credentials.accessKeyId);
        } finally {
            // Restoring the route in finally means the refusing wrapper is gone even when an
            // assertion fails.
            GameServer.route(TOKEN_PATH, false, real[0]);
        }
    }

    @Test
    public void slsGameStartedSetsUserWithEcidRule() throws Exception {
        start();
        call("ZlongStartGame", "{\"GameUid\":\"u5\"}");
        assertEquals("u5", SLSAndroid.userInfo.uid);
        // With the default platform config the channel is 1000000001, and it is reported both to
        // SLS user info and to the network diagnosis extensions.
        assertEquals("1000000001", SLSAndroid.userInfo.channel);
        assertEquals("1000000001", NetworkDiagnosis.getInstance().extensions.get("channel"));
        assertEquals("u5", NetworkDiagnosis.getInstance().extensions.get("userId"));

        // Replacing the static mPlatformConfig with one whose channel id is 1000000002 changes
        // what is reported: the channel becomes the ecid value instead of the channel id.
        aliyunsls.mPlatformConfig = new PlatformConfig(activity, false) {
            @Override
            public String getChannelId() {
                return "1000000002";
            }
        };
        call("ZlongStartGame", "{\"GameUid\":\"u6\"}");
        assertEquals("ecid_placeholder", SLSAndroid.userInfo.channel);
        assertEquals("ecid_placeholder", NetworkDiagnosis.getInstance().extensions.get("channel"));
        assertEquals("u6", NetworkDiagnosis.getInstance().extensions.get("userId"));
    }
}
