/*
 * Drives the platform SDK end to end through the game's entry points: SuperZlong.asyncCallZlongAPI
 * for requests and PlatformCallbackHandle for channel results, with answers read as JSON lines
 * from LuaStandIn.calls. Before each test the local GameServer is started, AppActivity is built
 * and resumed, and the Lua calls recorded during setup are cleared so counts start at zero.
 * waitFor pumps the main looper between polls, which lets results from background network work get
 * delivered, and lua reads the newest call of a name. Further tests cover the web page activity,
 * its file chooser and back handling, and the HTTP layer with encrypted and plain bodies.
 */
package com.obvanix.sdk.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.PdHttpKeyInterface;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkBuilder;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.ui.activity.PlatformBaseWebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.LuaStandIn;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import kr.ixralio.epic7.AppActivity;
import kr.ixralio.zlongsdk.SuperZlong;
import stub.server.GameServer;

/** The platform SDK driven from the game's side, as the engine calls SuperZlong, with the server stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class PDSDKManagerTest {
    private ActivityController<AppActivity> app;

    @Before
    public void start() throws Exception {
        GameServer.start();
        app = Robolectric.buildActivity(AppActivity.class).setup();
        // Setup's own Lua calls are dropped, so the waits below can expect exact totals such as 1,
        // 2 and 3.
        LuaStandIn.calls.clear();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of running the main looper and sleeping 20 ms, about 5 seconds; the
        // failure message lists every Lua call seen.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out " + LuaStandIn.calls, done.getAsBoolean());
    }

    /** The last Lua call named so, as JSON. */
    static JSONObject lua(String name) throws Exception {
        // Scans from the end so the newest call wins; the trailing space keeps a name from
        // matching a longer one, and the JSON starts one character after the name.
        for (int i = LuaStandIn.calls.size() - 1; i >= 0; i--) {
            String call = LuaStandIn.calls.get(i);
            if (call.startsWith(name + " ")) {
                return new JSONObject(call.substring(name.length() + 1));
            }
        }
        // Returns null when no call has that name, so chaining getInt on it would throw.
        return null;
    }

    @Test
    public void resultsReachLuaWithTheirCodes() throws Exception {
        // The channel reported init at the start; the ids are in the env.
        assertEquals(400, SuperZlong.getInitializeState());
        // The device id is also published in the Cocos environment under "device_id" and is not
        // empty.
        assertEquals(PDSDKManager.getInstance().GetDeviceID(), Cocos2dxActivity.getenv("device_id", null));
        assertFalse(PDSDKManager.getInstance().GetDeviceID().isEmpty());
        assertEquals("1000000001", Cocos2dxActivity.getenv("channel_id", null));
        assertEquals("ecid_placeholder", Cocos2dxActivity.getenv("ecid", null));
        // A failed init report gates every call until a successful one.
        PlatformCallbackHandle.callBackInit(Result.FAILED);
        // A failed init report turns the state to 401.
        assertEquals(401, SuperZlong.getInitializeState());
        SuperZlong.asyncCallZlongAPI("ZlongGetProductList", "");
        PlatformCallbackHandle.callBackInit(Result.SUCCESS);
        SuperZlong.asyncCallZlongAPI("ZlongGetNoticeNodeState", "{bad json");

        // Product list and notice node come from the server; calls before init and bad JSON were dropped.
        SuperZlong.asyncCallZlongAPI("ZlongGetNoticeNodeState", "{\"mode\":0,\"notice_id\":\"n1\"}");
        // Only the mode 0 notice call answers; the product call made while init had failed and the
        // call with bad JSON add nothing.
        waitFor(() -> LuaStandIn.calls.size() == 1);
        assertEquals(2400, lua("onZlongRequestNoticeNode").getInt("state_code"));
        // Mode 0 gives state 1, mode 1 below gives state 0, and an empty object without notice_id
        // answers 2401.
        assertEquals(1, lua("onZlongRequestNoticeNode").getInt("state"));
        SuperZlong.asyncCallZlongAPI("ZlongGetNoticeNodeState", "{\"mode\":1,\"notice_id\":\"n1\"}");
        waitFor(() -> LuaStandIn.calls.size() == 2);
        assertEquals(0, lua("onZlongRequestNoticeNode").getInt("state"));
        SuperZlong.asyncCallZlongAPI("ZlongGetNoticeNodeState", "{}");
        waitFor(() -> LuaStandIn.calls.size() == 3);
        assertEquals(2401, lua("onZlongRequestNoticeNode").getInt("state_code"));
        SuperZlong.asyncCallZlongAPI("ZlongGetProductList", "");
        waitFor(() -> LuaStandIn.calls.size() == 4);
        JSONObject products = lua("onZlongGetProductList");
        assertEquals(800, products.getInt("state_code"));
        // The first product's goodsId begins with the channel id 1000000001.
        assertEquals("1000000001_6", products.getJSONArray("products").getJSONObject(0).getString("goodsId"));

        // Login carries every key of its data.
        Bundle login = new Bundle();
        login.putString("token", "sign,1,V4,3");
        login.putString("oid", "p7");
        PlatformCallbackHandle.callBackLogin(Result.SUCCESS, login);
        waitFor(() -> LuaStandIn.calls.size() == 5);
        // Every bundle key is copied into the login JSON next to state code 300.
        assertEquals(300, lua("onZlongLogin").getInt("state_code"));
        assertEquals("sign,1,V4,3", lua("onZlongLogin").getString("token"));
        assertEquals("p7", lua("onZlongLogin").getString("oid"));

        // While paused, results wait and reach Lua on resume in order.
        app.pause();
        PlatformCallbackHandle.callBackPay(Result.CANCEL, "u1", "o1", new GoodsItem("gems", "60 gems", 1, "g1", "gem60", 6));
        PlatformCallbackHandle.callBackLogout(Result.FAILED);
        PlatformCallbackHandle.callBackShare(Result.SUCCESS);
        PlatformCallbackHandle.callBackExit(Result.FAILED);
        shadowOf(Looper.getMainLooper()).idle();
        // Running the looper while paused delivers nothing, so the count stays at the five calls
        // made before.
        assertEquals(5, LuaStandIn.calls.size());
        app.resume();
        // On resume the four held results arrive in the order they were reported: pay, logout,
        // share, exit.
        waitFor(() -> LuaStandIn.calls.size() == 9);
        assertTrue(LuaStandIn.calls.get(5).startsWith("onZlongPay "));
        assertTrue(LuaStandIn.calls.get(6).startsWith("onZlongLogout {\"state_code\":201}"));
        assertTrue(LuaStandIn.calls.get(7).startsWith("onZlongDoShare {\"state_code\":1200}"));
        // Exit with FAILED gives 1104; logout FAILED gives 201 and share SUCCESS gives 1200.
        assertTrue(LuaStandIn.calls.get(8).startsWith("onZlongExit {\"state_code\":1104}"));
        JSONObject pay = lua("onZlongPay");
        // A cancelled pay gives 102 and carries uid, order id, the GoodsItem's register id "gem60"
        // and price 6.
        assertEquals(102, pay.getInt("state_code"));
        assertEquals("u1", pay.getString("uid"));
        assertEquals("o1", pay.getString("order_id"));
        assertEquals("gem60", pay.getString("goodsRegisterId"));
        assertEquals(6, pay.getDouble("goodsPrice"), 0);
    }

    @Test
    public void callsReachTheirSdkWork() throws Exception {
        // GameServer.events is static and keeps events from earlier tests, so only entries past
        // this count belong here.
        int events = GameServer.events.size();
        SuperZlong.asyncCallZlongAPI("ZlongStartGame", "{\"RoleId\":\"r9\",\"GameUid\":\"u9\",\"RoleName\":\"Ras\"}");
        SuperZlong.asyncCallZlongAPI("ZlongGameEventLog", "{\"eventID\":\"12\",\"remark\":\"tutorial\"}");
        SuperZlong.asyncCallZlongAPI("ZlongDoOpenRequestReview", "");
        waitFor(() -> GameServer.events.size() > events);
        assertEquals("r9", InstanceCore.getGameInfo().getRoleId());
        // The server id comes out as "1" although the start-game JSON gave none.
        assertEquals("1", InstanceCore.getGameInfo().getServerId());
        JSONObject event = GameServer.events.get(events);
        // The event's eventID arrives as eventId, together with remark and the device id.
        assertEquals("12", event.getString("eventId"));
        assertEquals("tutorial", event.getString("remark"));
        assertEquals(PDSDKManager.getInstance().GetDeviceID(), event.getString("deviceId"));
        Intent review = shadowOf(app.get()).getNextStartedActivity();
        // The review call starts a market intent for the game's package; Robolectric records it
        // without opening anything.
        assertEquals("market://details?id=com.obvanix.yjqy", review.getDataString());

        // The channel answers logout and both exits; "cleanPrivacy" reaches it and closes the game.
        SuperZlong.asyncCallZlongAPI("ZlongLogout", "");
        SuperZlong.asyncCallZlongAPI("ZlongExit", "");
        SuperZlong.asyncCallZlongAPI("ZlongExitGame", "");
        waitFor(() -> LuaStandIn.calls.size() == 3);
        // Exactly three calls: logout answers 200 and both exit APIs answer 1103.
        assertEquals(Arrays.asList("onZlongLogout {\"state_code\":200}", "onZlongExit {\"state_code\":1103}",
                "onZlongExit {\"state_code\":1103}"), LuaStandIn.calls);
        PlatformPropertySP.getInstance().putString("policy_comfirm_flag", "1");
        SuperZlong.asyncCallZlongAPI("ZlongDoSetExtData", "{\"type\":\"cleanPrivacy\"}");
        // cleanPrivacy works without waiting: the consent flag is emptied and the activity is
        // finishing when the call returns.
        assertEquals("", PlatformPropertySP.getInstance().getString("policy_comfirm_flag", ""));
        assertTrue(app.get().isFinishing());
    }

    @Test
    public void webViewOpensGoesBackClosesAndReports() throws Exception {
        SuperZlong.asyncCallZlongAPI("ZlongGeneralWebview",
                "{\"title\":\"Notice\",\"action\":\"notice.html\",\"customparams\":\"{\\\"tab\\\":\\\"event 2\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        PlatformBaseWebActivity page = openedPage();
        // The content's first child holds a title bar at index 0, whose first child is the title
        // text, and the WebView at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Notice", ((TextView) ((LinearLayout) root.getChildAt(0)).getChildAt(0)).getText().toString());
        WebView webView = (WebView) root.getChildAt(1);
        ShadowWebView shadow = shadowOf(webView);
        String url = shadow.getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18931/web/notice.html?app_key=app_key_placeholder&"));
        assertTrue(url, url.endsWith("&tab=event+2"));
        // ShadowWebView loads nothing, so the page-finished callback is called by hand; it reports
        // 1600 to Lua.
        shadow.getWebViewClient().onPageFinished(webView, url);
        waitFor(() -> LuaStandIn.calls.size() == 1);
        assertEquals(1600, lua("onZlongBaseWebview").getInt("state_code"));

        // The page asks for a file twice: a picked Uri reaches its callback, a cancelled pick answers null.
        List<Uri[]> files = new ArrayList<>();
        Uri picked = Uri.parse("content://media/external/images/1");
        // First pass answers with a picked Uri and RESULT_OK, second with no intent and
        // RESULT_CANCELED.
        for (Intent result : new Intent[]{new Intent().setData(picked), null}) {
            // true means the page took the callback and will answer it once the chooser returns.
            assertTrue(shadow.getWebChromeClient().onShowFileChooser(webView, files::add, new FileChooser()));
            ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
            // The chooser is started for result with request code 1610.
            assertEquals(1610, chooser.requestCode);
            shadowOf(page).receiveResult(chooser.intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        }
        assertEquals(2, files.size());
        assertArrayEquals(new Uri[]{picked}, files.get(0));
        assertNull(files.get(1));

        // With history the back press goes back and the page stays open; without it the page
        // finishes and reports 1602.
        shadow.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        waitFor(() -> LuaStandIn.calls.size() == 2);
        assertEquals(1602, lua("onZlongBaseWebview").getInt("state_code"));

        // Offline, the stick face page closes as failed; it has only a close button.
        Context context = app.get().getApplicationContext();
        // Marks the default network inactive, which makes the next page close as failed.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        SuperZlong.asyncCallZlongAPI("ZlongOpenStickFaceWebView", "");
        shadowOf(Looper.getMainLooper()).idle();
        page = openedPage();
        assertTrue(page.isFinishing());
        root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The title bar of this page has a single child, the close button, yet the WebView still
        // loads stickface.html.
        assertEquals(1, ((LinearLayout) root.getChildAt(0)).getChildCount());
        assertTrue(shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl().startsWith("http://127.0.0.1:18931/web/stickface.html?"));
        waitFor(() -> LuaStandIn.calls.size() == 3);
        assertEquals(1601, lua("onZlongBaseWebview").getInt("state_code"));

        // Recreated in a new process, where nothing set the page's interface: it closes, and a late result is dropped.
        java.lang.reflect.Field set = PlatformBaseWebActivity.class.getDeclaredField("mWebViewInterface");
        // The interface field is static, so set with a null target clears it for every later page.
        set.setAccessible(true);
        set.set(null, null);
        // Built without an intent and without an interface, the page finishes during setup.
        page = Robolectric.buildActivity(PlatformBaseWebActivity.class).setup().get();
        assertTrue(page.isFinishing());
        // The late result must be dropped without throwing; the test passes only if this call
        // returns.
        page.onActivityResult(1610, Activity.RESULT_OK, null);
    }

    @Test
    public void networkLayerUsesTheHttpKeyAndAnswersOnTheMainThread() throws Exception {
        List<String> key = new ArrayList<>();
        // The key check answers through the interface: result then finish, never error.
        NetworkPlatform.checkForHttpKey(new PdHttpKeyInterface() {
            public void onHandlerResult() { key.add("result"); }
            public void onHandlerError() { key.add("error"); }
            public void onHandlerFinish() { key.add("finish"); }
        });
        waitFor(() -> key.size() == 2);
        assertEquals(Arrays.asList("result", "finish"), key);

        // An encrypted body the server reads, and its encrypted reply: an unpaid receipt until the test pays it.
        String verify = UrlParser.getInstance().getGatewayURL("/order/verifyOrder.json");
        assertEquals("http://127.0.0.1:18931/gateway/order/verifyOrder.json", verify);
        // The encrypted body reaches the verify route; substring(7) cuts "result " off the
        // recorded line before DesUtil decodes the reply.
        String reply = post(verify, "{\"receipt\":\"t1\"}", true).get(0);
        assertEquals(0, new JSONObject(DesUtil.getPdxvReceiveString(reply.substring(7))).getInt("status"));
        GameServer.markPaid("t1");
        reply = post(verify, "{\"receipt\":\"t1\"}", true).get(0);
        // Status 0 before GameServer.markPaid for receipt t1, 1 after.
        assertEquals(1, new JSONObject(DesUtil.getPdxvReceiveString(reply.substring(7))).getInt("status"));
        // A plain body and plain reply; then a failure: the error, then finish.
        String aas = UrlParser.getInstance().getAASRequest("AASService/aas/switchCheck.do");
        assertEquals("http://127.0.0.1:18931/aas/AASService/aas/switchCheck.do", aas);
        // With a plain body the reply is plain JSON, here with aasSwitch 1.
        reply = post(aas, "{\"appKey\":\"a\",\"channelId\":\"c\"}", false).get(0);
        assertEquals(1, new JSONObject(reply.substring(7)).getInt("aasSwitch"));
        List<String> failed = post(UrlParser.getInstance().getACTRequest("nothing.do"), "{}", false);
        // An unknown ACT path gives an error whose message starts with HTTP 404, followed by
        // finish.
        assertTrue(failed.get(0), failed.get(0).startsWith("error HTTP 404"));
        assertEquals("finish", failed.get(1));
    }

    /** Results of one NetworkCenter request: "result TEXT" or "error MESSAGE", then "finish", all on the main thread. */
    private static List<String> post(String url, String body, boolean encrypted) throws Exception {
        List<String> seen = new ArrayList<>();
        // The same action is used for every url; only the url and body choose what the server
        // does.
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.AAS_FROM_SERVER, url, new OnNetworkCallBack<String, String>() {
            public void onHandlerResult(Object[] args, HandleStatus code, String result) { seen.add("result " + result); }
            public void onHandlerError(Object[] args, HandleStatus code, String result, HandleError e) { seen.add("error " + e.getErrorMessage()); }
            public void onHandlerFinish(Object[] args, HandleStatus code) {
                // A finish seen off the main looper is recorded under a different text, so the
                // check below fails.
                seen.add(Looper.myLooper() == Looper.getMainLooper() ? "finish" : "finish off the main thread");
            }
        });
        if (encrypted) {
            // setPostBody sends the body encrypted, setNoEncrptyBody sends it as given.
            builder.setPostBody(body);
        } else {
            builder.setNoEncrptyBody(body);
        }
        NetworkCenter.getInstance().execute(builder);
        // Waits for exactly two entries: one result or error, then finish.
        waitFor(() -> seen.size() == 2);
        assertEquals("finish", seen.get(1));
        return seen;
    }

    /** What a page's file input asks for: any image. */
    private static class FileChooser extends WebChromeClient.FileChooserParams {
        /**
         * An image pick intent of the kind a page's file input asks for.
         */
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
    }

    private PlatformBaseWebActivity openedPage() {
        // Robolectric records started activities without launching them, so the page is built from
        // that intent to run its lifecycle.
        Intent intent = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(PlatformBaseWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PlatformBaseWebActivity.class, intent).setup().get();
    }
}
