/*
 * Tests the HMS channel through the game's entry points: AppActivity is set up, SuperZlong calls
 * are made, and results are read in order from LuaStandIn.calls. Each test starts GameServer,
 * reports a failed init, sets up the activity and clears the Lua calls. HMS init is released by
 * moving the main looper clock on two seconds, and sign-in and purchase screens are never shown:
 * the intent started for result is read and answered with receiveResult. Settings are changed by
 * writing into PropertiesUtil's static properties, and the HMS test classes hold static purchases
 * and failure codes that tests reset themselves.
 */
package com.obvanix.sdk.platform.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDPushServicePlugin;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.sdk.platform.impl.Network.HWOnHolidayCallback;
import com.obvanix.sdk.platform.impl.Network.HWVerify;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lua.LuaStandIn;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import kr.ixralio.epic7.AppActivity;
import kr.ixralio.zlongsdk.SuperZlong;
import stub.server.GameServer;

/** The Huawei channel as the game drives it: AppActivity started, SuperZlong called, results read where Lua gets them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAccessImplTest {
    /**
     * The track record that AppMarket returns; the init test waits for a server event whose msg
     * equals it.
     */
    private static final String TRACK_ID = "{\"channel\":\"ag\",\"callback\":\"cb\",\"taskid\":\"t1\"}";
    private ActivityController<AppActivity> app;

    /** The app market's track-id record for this package. */
    public static class AppMarket extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Returns one row for the package given as the first selection argument, so a query
         * without arguments throws.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"pkg", "enter", "download", "x", "track"});
            cursor.addRow(new Object[]{args[0], "1", "2", "", TRACK_ID});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void start() throws Exception {
        GameServer.start();
        // Init state is static; setup must still bring it to 400, as the init test checks.
        PlatformCallbackHandle.callBackInit(Result.FAILED);
        app = Robolectric.buildActivity(AppActivity.class).setup();
        LuaStandIn.calls.clear();
    }

    private void call(String name, String json) {
        SuperZlong.asyncCallZlongAPI(name, json);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void hmsInit() {
        // Moves the main looper clock on two seconds and runs what falls due, which starts the
        // delayed HMS init.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of running the looper and sleeping 20 ms, about 5 seconds, then fails
        // with the calls seen.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out " + LuaStandIn.calls, done.getAsBoolean());
    }

    /** The next Lua call after the ones already seen, which must be named so. */
    private static JSONObject lua(String name) throws Exception {
        waitFor(() -> !LuaStandIn.calls.isEmpty());
        // Removes the oldest call, so each lookup consumes one result and an unexpected one fails
        // the name check.
        String call = LuaStandIn.calls.remove(0);
        assertTrue(call, call.startsWith(name + " "));
        return new JSONObject(call.substring(name.length() + 1));
    }

    private static void setting(String key, String value) throws Exception {
        // Writes straight into the static properties, so later reads see the value until a test
        // writes the old one back.
        java.lang.reflect.Field f = PropertiesUtil.class.getDeclaredField("sProperties");
        f.setAccessible(true);
        ((Properties) f.get(null)).setProperty(key, value);
    }

    private IntentForResult started() {
        // Null when nothing was started for result since the last look.
        return shadowOf(app.get()).getNextStartedActivityForResult();
    }

    /** Logs in: the sign-in screen answers with this account (openId, player fields). */
    private JSONObject login(Intent account) throws Exception {
        call("ZlongLogin", "{}");
        return signIn(account);
    }

    private JSONObject signIn(Intent account) throws Exception {
        IntentForResult signIn = started();
        // The sign-in screen is started for result with the channel's login request code and the
        // HMS sign-in action.
        assertEquals(ChannelAccessImpl.REQ_CEDE_LOGINRESULT, signIn.requestCode);
        assertEquals(HuaweiIdAuthService.ACTION_SIGN_IN, signIn.intent.getAction());
        shadowOf(app.get()).receiveResult(signIn.intent, Activity.RESULT_OK, account);
        // Running the looper lets the result handling finish before the Lua reply is consumed.
        idle();
        return lua("onZlongLogin");
    }

    private static Intent account() {
        // These extras make the expected token "sig,123,V4,5": playerSign, signTs, "V4", then
        // level.
        return new Intent().putExtra("openId", "o1").putExtra("playerId", "p1").putExtra("playerSign", "sig")
                .putExtra("signTs", "123").putExtra("level", 5).putExtra("isAdult", true);
    }

    private static String purchase(String token) {
        return "{\"purchaseToken\":\"" + token + "\",\"productId\":\"gem60\",\"purchaseState\":0}";
    }

    private List<String> owned() {
        List<String> owned = new ArrayList<>();
        // The list fills only if the listener has run by the time idle returns; otherwise it comes
        // back empty.
        Iap.getIapClient(app.get()).obtainOwnedPurchases(new OwnedPurchasesReq())
                .addOnSuccessListener(r -> owned.addAll(r.getInAppPurchaseDataList()));
        idle();
        return owned;
    }

    @Test
    public void initReportsAtOnceAndStartsHmsTwoSecondsLater() throws Exception {
        // Registered under the market's authority so the init's track-id query finds AppMarket.
        Robolectric.setupContentProvider(AppMarket.class, "com.huawei.appmarket.commondata");
        assertEquals(400, SuperZlong.getInitializeState());
        View decor = app.get().getWindow().getDecorView();
        app.pause().resume();
        // Before HMS init no view tagged as the buoy exists.
        assertNull(decor.findViewWithTag(BuoyClient.TAG));

        hmsInit();
        // After init the track record reaches the server as an event with msg equal to TRACK_ID.
        waitFor(() -> GameServer.events.stream().anyMatch(e -> TRACK_ID.equals(e.optString("msg"))));
        app.pause().resume();
        assertEquals(View.VISIBLE, decor.findViewWithTag(BuoyClient.TAG).getVisibility());
        app.pause();
        // Resume shows the buoy and pause hides it as GONE.
        assertEquals(View.GONE, decor.findViewWithTag(BuoyClient.TAG).getVisibility());
    }

    @Test
    public void loginReinitsBeforeInitThenSignsInWithThePlayer() throws Exception {
        // Before the HMS init ran, login inits first: the sign-in screen opens only when that init answered.
        SuperZlong.asyncCallZlongAPI("ZlongLogin", "{}");
        // Before HMS init nothing is started synchronously; the following idle lets the init
        // answer and the sign-in start.
        assertNull(started());
        idle();
        JSONObject login = signIn(account());
        assertEquals(300, login.getInt("state_code"));
        assertEquals("sig,123,V4,5", login.getString("token"));
        assertEquals("p1", login.getString("oid"));
        // The login JSON also carries channel id, opcode, isdebug, device id and a userip key.
        assertEquals("1000000001", login.getString("channel_id"));
        assertEquals("10001", login.getString("opcode"));
        assertEquals("0", login.getString("isdebug"));
        assertEquals(PDSDKManager.getInstance().GetDeviceID(), login.getString("deviceid"));
        assertTrue(login.has("userip"));

        // After it, the sign-in screen opens at once; no sign-in data fails the login.
        hmsInit();
        SuperZlong.asyncCallZlongAPI("ZlongLogin", "{}");
        // After hmsInit the sign-in is started before any idle.
        IntentForResult signIn = started();
        assertNotNull(signIn);
        shadowOf(app.get()).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        idle();
        // A cancelled sign-in without data yields exactly {"state_code":301}.
        assertEquals("{\"state_code\":301}", lua("onZlongLogin").toString());
        // An account with only playerId also fails with 301.
        assertEquals(301, login(new Intent().putExtra("playerId", "p1")).getInt("state_code"));
    }

    @Test
    public void extraInfoFailuresLetSomePlayersIn() throws Exception {
        hmsInit();
        ConnectivityManager cm = (ConnectivityManager) app.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Extra-info failures 7022, 7002 and 7006 still let the login succeed, 7001 fails it,
            // and 7002 with no active network fails too.
            PlayersClient.setExtraInfoFailure(7022);
            assertEquals(300, login(account()).getInt("state_code"));
            PlayersClient.setExtraInfoFailure(7002);
            assertEquals(300, login(account()).getInt("state_code"));
            PlayersClient.setExtraInfoFailure(7006);
            assertEquals(300, login(account()).getInt("state_code"));
            PlayersClient.setExtraInfoFailure(7001);
            assertEquals(301, login(account()).getInt("state_code"));
            shadowOf(cm).setActiveNetworkInfo(null);
            PlayersClient.setExtraInfoFailure(7002);
            assertEquals(301, login(account()).getInt("state_code"));
        } finally {
            // The failure code is static, so it is reset for later tests even when an assertion
            // fails.
            PlayersClient.setExtraInfoFailure(0);
        }
    }

    @Test
    public void payReportsEachResultAndSucceedsOnlyVerifiedAndConsumed() throws Exception {
        hmsInit();
        // The start-game GameUid becomes the uid reported with a successful pay.
        call("ZlongStartGame", "{\"GameUid\":\"u1\",\"RoleId\":\"r1\"}");
        call("ZlongPay", "{\"goodsName\":\"60 gems\",\"goodsRegisterId\":\"gem60\",\"goodsPrice\":6,\"customparams\":\"o1\"}");
        IntentForResult pay = started();
        assertEquals(ChannelAccessImpl.REQ_CEDE_PAY_CALLBACK, pay.requestCode);
        assertEquals(IapClient.ACTION_PURCHASE, pay.intent.getAction());
        // Price 6 is sent as the amount "6.00", and customparams travels as developerPayload.
        assertEquals("6.00", pay.intent.getStringExtra("amount"));
        assertEquals("gem60", pay.intent.getStringExtra("productId"));
        assertEquals("o1", pay.intent.getStringExtra("developerPayload"));

        // Pairs of returnCode and expected state_code: 60000 gives 102, -1 and 60051 give 101,
        // each with order id o1.
        int[][] codes = {{60000, 102}, {-1, 101}, {60051, 101}};
        for (int[] code : codes) {
            shadowOf(app.get()).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("returnCode", code[0]));
            idle();
            JSONObject result = lua("onZlongPay");
            assertEquals(code[1], result.getInt("state_code"));
            assertEquals("o1", result.getString("order_id"));
        }
        Intent paid = new Intent().putExtra("returnCode", 0).putExtra("inAppPurchaseData", purchase("tok1"));
        // The server finds it unpaid; then paid, but billing does not own it; then both.
        shadowOf(app.get()).receiveResult(pay.intent, Activity.RESULT_OK, paid);
        // returnCode 0 with purchase data, but the server finds token tok1 unpaid: the reply has
        // an empty order id.
        assertEquals("", lua("onZlongPay").getString("order_id"));
        GameServer.markPaid("tok1");
        shadowOf(app.get()).receiveResult(pay.intent, Activity.RESULT_OK, paid);
        JSONObject result = lua("onZlongPay");
        // Paid but not owned in billing gives 101.
        assertEquals(101, result.getInt("state_code"));
        assertEquals("o1", result.getString("order_id"));
        IapClient.addOwnedPurchase(purchase("tok1"), "s1");
        shadowOf(app.get()).receiveResult(pay.intent, Activity.RESULT_OK, paid);
        result = lua("onZlongPay");
        assertEquals(100, result.getInt("state_code"));
        assertEquals("u1", result.getString("uid"));
        // Paid and owned gives 100 with uid u1, and the purchase is consumed, so nothing stays
        // owned.
        assertTrue(owned().isEmpty());
    }

    @Test
    public void payByProductIdWhenTheChannelSaysSo() throws Exception {
        setting("hw_paywithid_flag", "1");
        // The flag is read during HMS init, so it is set around hmsInit only and reset even if
        // init throws.
        try {
            hmsInit();
        } finally {
            setting("hw_paywithid_flag", "0");
        }
        call("ZlongStartGame", "{\"GameUid\":\"u1\"}");
        call("ZlongPay", "{\"goodsRegisterId\":\"gem60\",\"goodsPrice\":6,\"customparams\":\"o2\"}");
        IntentForResult pay = started();
        assertEquals("gem60", pay.intent.getStringExtra("productId"));
        assertEquals("o2", pay.intent.getStringExtra("developerPayload"));
        // In product-id mode the intent carries productId and payload but no amount.
        assertNull(pay.intent.getStringExtra("amount"));
    }

    @Test
    public void loginRecoversPaidPurchasesOnly() throws Exception {
        hmsInit();
        GameServer.markPaid("tok2");
        // tok2 is paid and owned, tok3 owned but unpaid.
        IapClient.addOwnedPurchase(purchase("tok2"), "s2");
        IapClient.addOwnedPurchase(purchase("tok3"), "s3");
        assertEquals(300, login(account()).getInt("state_code"));
        waitFor(() -> owned().size() == 1);
        // Login consumes only the paid tok2; tok3 stays owned until paid and a later login
        // consumes it too.
        assertTrue(owned().get(0).contains("tok3"));
        GameServer.markPaid("tok3");
        login(account());
        waitFor(() -> owned().isEmpty());
    }

    @Test
    public void logoutExitAndApis() throws Exception {
        call("ZlongLogout", "{}");
        assertEquals(200, lua("onZlongLogout").getInt("state_code"));
        call("ZlongExit", "");
        assertEquals(1103, lua("onZlongExit").getInt("state_code"));
        ChannelAccessImpl channel = new ChannelAccessImpl();
        // APIs 0, 11, 13 and 14 are reported available; 10, 12 and 1 are not.
        for (int api : new int[]{0, 11, 13, 14}) {
            assertTrue(channel.apiAvailable(api));
        }
        for (int api : new int[]{10, 12, 1}) {
            assertFalse(channel.apiAvailable(api));
        }
    }

    @Test
    public void cleanPrivacyForgetsTheConsentAndCloses() {
        PlatformPropertySP.getInstance().putString("policy_comfirm_flag", "1");
        call("ZlongDoSetExtData", "{\"data\":\"\",\"type\":\"other\"}");
        // A type other than cleanPrivacy leaves the activity open.
        assertFalse(app.get().isFinishing());
        call("ZlongDoSetExtData", "{\"data\":\"\",\"type\":\"cleanPrivacy\"}");
        assertTrue(app.get().isFinishing());
        assertEquals("", PlatformPropertySP.getInstance().getString("policy_comfirm_flag", ""));
    }

    @Test
    public void switchAndHolidayComeFromGoodRepliesOnly() throws Exception {
        HWVerify.realNameSwitch = 0;
        HWVerify.aasSwitch = 0;
        // Runs in the background; the switches change only when a good reply arrives.
        HWVerify.switchstatus(app.get());
        waitFor(() -> HWVerify.aasSwitch == 1);
        assertEquals(1, HWVerify.realNameSwitch);
        // Without an app key the server answers code 1: the switches stay as they were.
        HWVerify.realNameSwitch = 5;
        // An empty app key makes the server answer code 1, so realNameSwitch keeps the 5 set
        // above.
        setting("app_key", "");
        HWVerify.switchstatus(app.get());
        setting("app_key", "app_key_placeholder");
        // Sleeps while the main looper is idle, up to about 5 seconds, so the reply has been
        // posted before idle runs it.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        idle();
        assertEquals(5, HWVerify.realNameSwitch);
        assertEquals(1, HWVerify.aasSwitch);

        List<String> seen = new ArrayList<>();
        HWOnHolidayCallback callback = new HWOnHolidayCallback() {
            public void onSuccess(Boolean holiday) { seen.add("holiday " + holiday); }
            public void onFailed() { seen.add("failed"); }
            public void onFinsh() { seen.add("finish"); }
        };
        DayOfWeek day = LocalDate.now(ZoneId.of("Asia/Shanghai")).getDayOfWeek();
        // The expected answer is true on Friday, Saturday or Sunday by the date in Asia/Shanghai.
        boolean weekend = day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
        HWVerify.getInstance().getHolidayInfo(app.get(), "app_key_placeholder", "u1", callback);
        waitFor(() -> seen.size() == 2);
        assertEquals("[holiday " + weekend + ", finish]", seen.toString());
        // No other test asks for holidays: this one answers badly from now on.
        GameServer.route("/aas/AASService/aas/holiday.do", false, body -> new JSONObject().put("code", 0));
        HWVerify.getInstance().getHolidayInfo(app.get(), "app_key_placeholder", "u1", callback);
        waitFor(() -> seen.size() == 4);
        assertEquals("[failed, finish]", seen.subList(2, 4).toString());
    }

    @Test
    public void applicationStartsWithItsSettings() throws Exception {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals("0", application.getDebug());
        // These values are read from the settings when the application starts.
        assertEquals("bugly_appid_placeholder", application.getBugly_appid());
        assertEquals("talkdata_appid_placeholder", application.getTalkData_appId());
        assertFalse(application.getTalkData_Flag());
        setting("TalkData_flag", "1");
        // getTalkData_Flag reads the current setting, so flipping it shows at once; it is put back
        // to "0" right after.
        assertTrue(application.getTalkData_Flag());
        setting("TalkData_flag", "0");
        NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push notification channel exists as soon as the application has started.
        assertNotNull(nm.getNotificationChannel(PDPushServicePlugin.PUSH_CHANNEL_ID));
    }
}
