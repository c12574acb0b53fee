/*
 * Plays the WeChat app's part against the game's WeChat entry activities. Setup installs a
 * com.tencent.mm package carrying the signature the SDK holds, starts AppActivity and clears the
 * recorded Lua calls. Tests then open the login screen or call SuperZlong and read the intent sent
 * toward WeChat. They feed a response back through answer(), which starts the entry activity with
 * it. lua() gives results by waiting for and consuming the next recorded call of a named Lua
 * function. Toasts, shared preferences and a content provider registered in the test cover the
 * other effects.
 */
package com.obvanix.yjqy.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import kr.ixralio.epic7.AppActivity;
import kr.ixralio.zlongsdk.SuperZlong;
import org.cocos2dx.lua.LuaStandIn;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.GameServer;

/** WeChat (the app) answers the entries with the intents it sends, built with the WeChat SDK. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        GameServer.start();
        // The signature comes from the SDK's private WX_APP_SIGNATURE field, so the installed
        // package matches what the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Installed before AppActivity is set up. The registerapp broadcast that miniProgramLaunch
        // reads is sent during that setup.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Robolectric.buildActivity(AppActivity.class).setup();
        // Clearing here keeps lua() from returning a call made during startup.
        LuaStandIn.calls.clear();
    }

    @Test
    public void signInLogsInWithNicknameAndSavesTheAccount() throws Exception {
        PDSDKMainActivity screen = Robolectric.buildActivity(PDSDKMainActivity.class).setup().get();
        // Opening the login screen is expected to send an auth request to WeChat at once; its
        // extras parse back into a SendAuth.Req with userinfo scope.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", ask.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", new SendAuth.Req(ask.getExtras()).scope);

        // A successful auth answer with a code the server accepts must produce a login callback
        // with state_code 300.
        answer(WXEntryActivity.class, auth("code-ok", BaseResp.ErrCode.ERR_OK));
        JSONObject login = new JSONObject(lua("onZlongLogin"));
        assertEquals(300, login.getInt("state_code"));
        assertTrue(login.getString("nickname").startsWith("wx_"));
        assertFalse(login.getString("token").isEmpty());
        // Accounts are saved in the pd_sdk_accounts preferences keyed by userid; the stored JSON
        // must hold the same token, with the nickname as account.
        String saved = app.getSharedPreferences("pd_sdk_accounts", 0).getString(login.getString("userid"), "{}");
        assertEquals(login.getString("token"), new JSONObject(saved).getString("token"));
        assertEquals(login.getString("nickname"), new JSONObject(saved).getString("account"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notRealNamedSignInEndsWithTheCertificationData() throws Exception {
        // GameServer is told to refuse this code with the given number. The callback is then 301
        // but still carries the certification flag, open id and open token.
        GameServer.refuseLogin("code-609", 10112609);
        PDSDKMainActivity screen = Robolectric.buildActivity(PDSDKMainActivity.class).setup().get();
        answer(WXEntryActivity.class, auth("code-609", BaseResp.ErrCode.ERR_OK));
        JSONObject login = new JSONObject(lua("onZlongLogin"));
        assertEquals(301, login.getInt("state_code"));
        assertEquals("1", login.getString("certification_flag"));
        assertTrue(login.getString("open_id").startsWith("o"));
        assertFalse(login.getString("open_token").isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void heldAccountSignInEndsWithItsTokenAndUserid() throws Exception {
        // With this refusal number the callback is 301 yet still carries a non-empty token and
        // userid.
        GameServer.refuseLogin("code-608", 10112608);
        PDSDKMainActivity screen = Robolectric.buildActivity(PDSDKMainActivity.class).setup().get();
        answer(WXEntryActivity.class, auth("code-608", BaseResp.ErrCode.ERR_OK));
        JSONObject login = new JSONObject(lua("onZlongLogin"));
        assertEquals(301, login.getInt("state_code"));
        assertFalse(login.getString("token").isEmpty());
        assertFalse(login.getString("userid").isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherRefusalsAndCancelFailAndCloseTheScreen() throws Exception {
        // Another refusal number, and a cancelled auth with no code, must each end in 301 and
        // finish the screen. The second case uses a new screen because the first is already
        // finishing.
        GameServer.refuseLogin("code-601", 10112601);
        PDSDKMainActivity screen = Robolectric.buildActivity(PDSDKMainActivity.class).setup().get();
        answer(WXEntryActivity.class, auth("code-601", BaseResp.ErrCode.ERR_OK));
        assertEquals(301, new JSONObject(lua("onZlongLogin")).getInt("state_code"));
        assertTrue(screen.isFinishing());
        screen = Robolectric.buildActivity(PDSDKMainActivity.class).setup().get();
        answer(WXEntryActivity.class, auth(null, BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals(301, new JSONObject(lua("onZlongLogin")).getInt("state_code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareAnswersReachLua() throws Exception {
        // A text-only argument must produce a WXTextObject share, and a url with a title a
        // WXWebpageObject. Each is read from the next started activity intent.
        SuperZlong.asyncCallZlongAPI("ZlongDoShare", "{\"text\":\"come play\"}");
        shadowOf(Looper.getMainLooper()).idle();
        SendMessageToWX.Req text = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals("come play", ((WXTextObject) text.message.mediaObject).text);
        SuperZlong.asyncCallZlongAPI("ZlongDoShare", "{\"url\":\"http://127.0.0.1/p\",\"title\":\"Hero\"}");
        shadowOf(Looper.getMainLooper()).idle();
        SendMessageToWX.Req page = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals("http://127.0.0.1/p", ((WXWebpageObject) page.message.mediaObject).webpageUrl);

        // Pairs of a WeChat error code and the expected state_code: success 1200, cancel 1202,
        // denied 1201.
        int[][] answers = {{BaseResp.ErrCode.ERR_OK, 1200}, {BaseResp.ErrCode.ERR_USER_CANCEL, 1202}, {BaseResp.ErrCode.ERR_AUTH_DENIED, 1201}};
        for (int[] answer : answers) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = answer[0];
            answer(WXEntryActivity.class, resp);
            assertEquals(answer[1], new JSONObject(lua("onZlongDoShare")).getInt("state_code"));
        }
    }

    @Test
    public void payAnswersReportAndToast() throws Exception {
        // A second error code besides denied must also map to 101, with the same failure toast.
        int[][] answers = {{BaseResp.ErrCode.ERR_OK, 100}, {BaseResp.ErrCode.ERR_USER_CANCEL, 102},
                {BaseResp.ErrCode.ERR_AUTH_DENIED, 101}, {BaseResp.ErrCode.ERR_COMM, 101}};
        String[] toasts = {"Payment succeeded", "Payment cancelled", "Payment failed", "Payment failed"};
        for (int i = 0; i < answers.length; i++) {
            PayResp resp = new PayResp();
            resp.errCode = answers[i][0];
            answer(WXPayEntryActivity.class, resp);
            assertEquals(answers[i][1], new JSONObject(lua("onZlongPay")).getInt("state_code"));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void miniProgramLaunch() throws Exception {
        // The first broadcast is the app registration from setup, and its content carries the
        // configured WeChat app id.
        Intent register = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("weixin://registerapp?appid=wx_key_placeholder", register.getStringExtra("_mmessage_content"));

        // Registered under the authority the WeChat SDK queries for mini program launches, so the
        // launch arguments land in wechat.launch.
        WeChatProvider wechat = Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        // GameUid 1001 and RoleId 7 are set first, so the launch path carries userid=1001___7.
        SuperZlong.asyncCallZlongAPI("ZlongStartGame", "{\"GameUid\":\"1001\",\"RoleId\":\"7\"}");
        SuperZlong.asyncCallZlongAPI("ZlongDoSetExtData", "{\"type\":\"launchWxApplet\",\"data\":\"g1\"}");
        waitFor(() -> wechat.launch != null);
        assertTrue(wechat.launch[1].startsWith("gh_"));
        // The path joins uid and role id with three underscores, adds the guide key from data, and
        // encodes the space in the business name as +.
        assertEquals("pages/guide/index?userid=1001___7&guide_key=g1&extend=app_key_placeholder&biz_name=Hero+Game", wechat.launch[2]);
        assertEquals("0", wechat.launch[3]);

        // With WeChat removed and lbmini_Cpid taken out, the launch must show no toast at all.
        // Once the setting is back, the same call shows the not-installed toast.
        shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        // PropertiesUtil's private sProperties is changed in place through reflection; finally
        // puts the old value back for later calls.
        Field field = PropertiesUtil.class.getDeclaredField("sProperties");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(null);
        Object corpId = settings.remove("lbmini_Cpid");
        try {
            SuperZlong.asyncCallZlongAPI("ZlongDoSetExtData", "{\"type\":\"launchWxApplet\",\"data\":\"g2\"}");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            settings.put("lbmini_Cpid", corpId);
        }
        SuperZlong.asyncCallZlongAPI("ZlongDoSetExtData", "{\"type\":\"launchWxApplet\",\"data\":\"g2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
    }

    /** WeChat's provider that takes the mini program launch: appId, userName, path, type, extData. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * volatile, so a write from whichever thread runs the query is seen by waitFor's polling
         * on the test thread.
         */
        volatile String[] launch;

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only queries whose path ends in launchWXMiniprogram are recorded; returning null
            // gives the caller no cursor.
            if (uri.getPath().endsWith("launchWXMiniprogram")) {
                launch = args;
            }
            return null;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static SendAuth.Resp auth(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        return resp;
    }

    /** The intent WeChat sends back to an entry: the answer's extras plus the token and checksum handleIntent checks. */
    private static void answer(Class<? extends Activity> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        // The response writes its own fields into the bundle, so the entry can rebuild the same
        // response type from the intent extras.
        resp.toBundle(extras);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        int version = 0x27000D00;
        // content, version and package are passed both as extras and to the checksum call, so they
        // must be changed together.
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", a.a(content, version, wechat));
        // Setting up the entry activity with this intent is how the response reaches the game, as
        // WeChat launching the entry would.
        Robolectric.buildActivity(entry, intent).setup();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        // Polls up to 500 times, idling the main looper each round and sleeping 10 ms only while
        // the condition is still false; if it is never met, the test fails.
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.getAsBoolean();
            Thread.sleep(met ? 0 : 10);
        }
        assertTrue(met);
    }

    /** The result of the next call of this Lua function. */
    private static String lua(String function) throws InterruptedException {
        String[] found = new String[1];
        waitFor(() -> {
            // Iterates over a copy so the match can be removed from the live log; removal makes
            // each recorded call readable only once.
            for (String call : LuaStandIn.calls.toArray(new String[0])) {
                // Calls are recorded as the function name, a space, then the argument, so
                // "onZlongLogin {...}" yields the JSON text after the space.
                if (call.startsWith(function + " ")) {
                    LuaStandIn.calls.remove(call);
                    found[0] = call.substring(function.length() + 1);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
