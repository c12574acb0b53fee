/*
 * Bridges a Cocos2d-x game's Lua side to the PDSDKManager SDK. init2 stores the activity and
 * registers gameHandleCallback, and the SDK then reports each result to onCommonResult. That
 * callback records the initialization outcome for the getters and sends other recognised results
 * to Lua as on-prefixed callbacks, delivered through responseToLua on the GL thread. Requests
 * enter through asyncCallZlongAPI, which parses JSON arguments on the UI thread and maps each
 * request name onto one SDK call. While the app is paused, results wait in pendingResponses until
 * onResume2 flushes them; the other methods ending in 2 forward activity lifecycle events to the
 * SDK.
 */
package kr.ixralio.zlongsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.platform.PDSDKManager;

import java.util.LinkedList;
import java.util.Queue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperZlong {
    private static final SuperZlong instance = new SuperZlong();
    /**
     * Null until init2 runs; asyncCallZlongAPI, responseToLua and the 400 branch all dereference
     * it, so init2 must come first.
     */
    private static Cocos2dxActivity activity = null;
    private static boolean debug = false;
    /**
     * Starts true. onPause2 clears it and onResume2 sets it again, and onCommonResult reads it to
     * decide whether a result goes to Lua at once or is queued.
     */
    private static boolean inForeground = true;

    /**
     * FIFO store of Lua callback names and result texts held back while the app is in the
     * background; onResume2 drains it in arrival order.
     */
    private static Queue<PendingResponse> pendingResponses = new LinkedList<>();
    /**
     * The single SDK listener, registered by init2; each result arrives as a JSON string that
     * carries an integer state_code.
     */
    private static OnGameHandleCallback gameHandleCallback = new OnGameHandleCallback() {
        public void onCommonResult(String resultString) {
            String tagString = "";
            try {

                JSONObject resultJSON = new JSONObject(resultString);
                // getInt throws if state_code is missing or not numeric, which lands in the catch,
                // so nothing is recorded or forwarded.
                int state_code = resultJSON.getInt("state_code");

                ZlongLog(resultJSON.toString());

                // 400 / 401: SDK initialization succeeded / failed; the other codes are forwarded to Lua
                switch (state_code) {

                    // initializeResult is captured before the failed key is added, so the stored
                    // string lacks that key; tagString stays empty, so this result is never sent
                    // to Lua.
                    case 401:
                    initializeResult = resultJSON.toString();
                    resultJSON.put("failed", "failfail");
                    initializeState = 401;
                    break;
                    case 400:
                    // Device, channel and ECID values are published as process environment
                    // variables through Cocos2dxActivity.setenv, where the native side can read
                    // them.
                    String productId = PDSDKManager.getInstance().GetDeviceID();
                    String packageId = PDSDKManager.getInstance().getChannelID(activity);
                    String ecId = PDSDKManager.getInstance().getECID(activity);

                    Cocos2dxActivity.setenv("device_id", productId);
                    Cocos2dxActivity.setenv("channel_id", packageId);
                    Cocos2dxActivity.setenv("ecid", ecId);

                    initializeResult = resultJSON.toString();
                    // Setting 400 opens the gate in asyncCallZlongAPI, and sensor listening is
                    // switched on only once initialization has succeeded.
                    initializeState = 400;
                    activity.useSensor = true;
                    activity.registerSenserListener();
                    break;

                    case 300:
                    case 301:
                    case 302:
                    // Each code group picks one tag. For example, state_code 301 gives tagString
                    // ZlongLogin and a Lua callback named onZlongLogin carrying the full result
                    // JSON.
                    tagString = "ZlongLogin";
                    break;

                    case 200:
                    case 201:
                    case 202:
                    tagString = "ZlongLogout";
                    break;

                    case 100:
                    case 101:
                    case 102:
                    tagString = "ZlongPay";
                    break;

                    case 800:
                    case 801:
                    tagString = "ZlongGetProductList";
                    break;

                    case 1103:
                    case 1104:
                    tagString = "ZlongExit";
                    break;

                    case 1200:
                    case 1201:
                    case 1202:
                    tagString = "ZlongDoShare";
                    break;

                    case 1600:
                    case 1601:
                    case 1602:
                    tagString = "ZlongBaseWebview";
                    break;

                    case 2400:
                    case 2401:
                    tagString = "ZlongRequestNoticeNode";
                    break;

                }

                // An empty tag means 400, 401 or an unlisted code, and none of these are sent to
                // Lua.
                if (tagString.isEmpty() == false) {
                    if (SuperZlong.inForeground) {
                        SuperZlong.getInstance().responseToLua("on"+tagString, resultJSON.toString());
                    } else {
                        ZlongLog("onCommonResult in background : " + tagString);
                        // The whole JSON text is queued, so onResume2 replays it unchanged under
                        // the same callback name.
                        pendingResponses.add(new PendingResponse("on"+tagString, resultJSON.toString()));
                    }
                }
            } catch (Exception e) {
            }
        }

        public void onPlatformConfig(PlatformConfigAble configAble){

        }
    };

    public static SuperZlong getInstance() {
        return instance;
    }

    /**
     * Stays 0 until the SDK reports 400 or 401. Only onCommonResult writes it; the getters and the
     * gate in asyncCallZlongAPI read it.
     */
    private static int initializeState = 0;
    private static String initializeResult = "";
    /**
     * Keep stops code shrinking from removing or renaming these members, so callers that find them
     * by name keep working.
     */
    @Keep
    public static int getInitializeState() {
        return initializeState;
    }
    @Keep
    public static String getInitializeResult() {
        return initializeResult;
    }
    /**
     * Returns at once and does its work later on the UI thread, so callers get no result here;
     * outcomes come back through onCommonResult. activity must already be set by init2.
     */
    @Keep
    public static void asyncCallZlongAPI(final String name, final String argsJson) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZlongLog(name + " arg : " + argsJson);

                // Until initialization succeeds, every request except ZlongCheckPermission is
                // dropped. No case in the switch handles ZlongCheckPermission, so it only gets
                // logged and parsed.
                if (initializeState != 400
                        && name.equals("ZlongCheckPermission") == false) {
                    ZlongLog("Not Initialized!");
                    return;
                }

                JSONObject args = new JSONObject();
                // An empty argsJson leaves args as an empty object, so every opt call below falls
                // back to its default. Malformed JSON prints a stack trace and abandons the
                // request before any SDK call.
                if (argsJson.isEmpty() == false) {
                    try {
                        args = new JSONObject(argsJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }

                // A name without a matching case gets no SDK call and no error.
                switch (name) {
                    case "ZlongDoShare":
                    PDSDKManager.getInstance().doShare(args.toString());
                    break;
                    case "ZlongLogin":
                    {
                        // optString without a default yields an empty string when customParams is
                        // absent.
                        String customParams = args.optString("customParams");
                        PDSDKManager.getInstance().login(customParams);
                    }
                    break;
                    case "ZlongLogout":
                    {
                        String customParams = args.optString("customParams");
                        PDSDKManager.getInstance().logout(customParams);
                    }
                    break;
                    case "ZlongOpenUserCenter":
                    PDSDKManager.getInstance().userCenter(activity);
                    break;
                    case "ZlongOpenStickFaceWebView":
                    PDSDKManager.getInstance().openStickFaceWebView();
                    break;
                    case "ZlongPay":
                    {
                        // JSON keys feed pay by position rather than by matching names:
                        // goodsRegisterId becomes the developer params and lowercase customparams
                        // becomes the SDK order id. For example, args holding only goodsId g1 and
                        // goodsPrice 6 give pay an empty name and description, count 1, id g1,
                        // empty developer params, 6.0 and an empty order id.
                        String paramGoodsName = args.optString("goodsName","");
                        String paramGoodsDesc = args.optString("goodsDescribe","");
                        int paramGoodsCount = args.optInt("goodsNumber",1);
                        String paramGoodsId = args.optString("goodsId","");
                        String paramDeveloperParams = args.optString("goodsRegisterId","");
                        double paramRealMoney = args.optDouble("goodsPrice",0);
                        String paramSdkOrderId = args.optString("customparams","");
                        ZlongLog("ZlongPay( " + paramGoodsName + ", " + paramGoodsDesc + ", " + paramGoodsCount  + ", " + paramGoodsId  + ", " + paramDeveloperParams + ", " + paramRealMoney + ", " + paramSdkOrderId + " )");
                        PDSDKManager.getInstance().pay(paramGoodsName, paramGoodsDesc, paramGoodsCount, paramGoodsId, paramDeveloperParams, paramRealMoney, paramSdkOrderId);
                    }
                    break;
                    case "ZlongGetProductList":
                    PDSDKManager.getInstance().getProductsList();
                    break;
                    // ZlongExitGame and ZlongExit both end in the same exit call.
                    case "ZlongExitGame":
                    PDSDKManager.getInstance().exit();
                    break;
                    case "ZlongExit":
                    PDSDKManager.getInstance().exit();
                    break;
                    case "ZlongGetNoticeNodeState":
                    {
                        // A missing mode becomes 0 and a missing notice_id an empty string.
                        int paramMode = args.optInt("mode",0);
                        String paramNoticeId = args.optString("notice_id","");
                        PDSDKManager.getInstance().getNoticeNodeState(activity, paramMode, paramNoticeId);
                    }
                    break;
                    case "ZlongDoSetExtData":
                    {
                        String paramData = args.optString("data","");
                        String paramType = args.optString("type","");
                        PDSDKManager.getInstance().doSetExtData(paramData, paramType);
                    }
                    break;
                    case "ZlongStartGame":
                    {
                        ZlongLog("startgame params : " + args.toString());
                        String paramRoleId = args.optString("RoleId", "");
                        String paramGameUid = args.optString("GameUid", "");
                        String paramRoleLevel = args.optString("RoleLevel", "");
                        // ServerId defaults to 1 and ServerName to a fixed literal, unlike the
                        // other string fields, which default to empty.
                        String paramServerId = args.optString("ServerId", "1");
                        String paramServerName = args.optString("ServerName", "版署服");
                        String paramRoleName = args.optString("RoleName", "");
                        int paramRoleBalance = args.optInt("Balance", 0);
                        String paramRolePartyName = args.optString("PartyName","");
                        int paramRoleVipLevel = args.optInt("VipLevel", 0);
                        long paramRoleCreateTime = args.optLong("RoleCreateTime", 0);
                        // User info is always passed empty. RoleCreateTime is read with optLong,
                        // so values beyond int range are kept.
                        String paramUserInfo = "";
                        PDSDKManager.getInstance().gameStarted(paramRoleId,
                                paramGameUid, paramRoleLevel,
                                paramServerId, paramServerName,
                                paramRoleName,
                                paramRoleBalance, paramRolePartyName,
                                paramRoleVipLevel, paramUserInfo, paramRoleCreateTime);
                    }
                    break;
                    case "ZlongDoOpenRequestReview":
                    PDSDKManager.getInstance().doOpenRequestReview(activity);
                    break;
                    case "ZlongGameEventLog":
                    {
                        ZlongLog("ZlongGameEventLog : " + args.toString());
                        String paramEventId = args.optString("eventID", "");
                        String paramRemark = args.optString("remark", "");
                        PDSDKManager.getInstance().printGameEventLog(paramEventId, paramRemark);
                    }
                    break;
                    case "ZlongGeneralWebview":
                    {
                        String paramTitle = args.optString("title", "");
                        // Both flags default to 1 when absent; as in ZlongPay, the custom
                        // parameters come from the lowercase customparams key.
                        int paramFullscreenFlag = args.optInt("fullscreen_flag", 1);
                        int paramTitleFlag = args.optInt("title_flag", 1);
                        String paramAction = args.optString("action", "");
                        String params = args.optString("customparams", "");
                        PDSDKManager.getInstance().callWebView(activity, paramTitle, paramFullscreenFlag, paramTitleFlag, paramAction, params);
                    }
                    break;
                }
            }
        });
    }

    @Keep
    private static void ZlongLog(String s) {
    }

    /**
     * Implemented in native code; responseToLua calls it with the callback name and the result
     * text.
     */
    @Keep
    public native void callLuaFromZlongJNI(String callbackname , String result);

    /**
     * Native entry point that identifies the Lua callback by a numeric id instead of a name.
     */
    @Keep
    public native void callLuaCallbackFromZlongJNI(int callbackid , String result);

    /**
     * Posts to the Cocos2d-x GL thread, so the native call runs there whichever thread delivered
     * the result. activity must be set first.
     */
    @Keep
    public void responseToLua(final String callbackName, final String result)
    {
        ZlongLog("response to lua: " + callbackName + "\n" + result);
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                callLuaFromZlongJNI(callbackName, result);
            }
        });
    }

    /**
     * This and the other lifecycle methods ending in 2 only forward to the PDSDKManager methods of
     * the same name, with extra steps only in pause and resume.
     */
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        PDSDKManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged2(Configuration newConfig) {
        PDSDKManager.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Must run before any member that touches activity. It stores the activity and registers
     * gameHandleCallback, whose results later set initializeState.
     */
    public void init2(Cocos2dxActivity cocos2dxActivity, boolean isDebug) {
        ZlongLog("onCreate");

        activity = cocos2dxActivity;
        debug = isDebug;
        PDSDKManager.getInstance().init(activity, isDebug, gameHandleCallback);
    }



    public void onDestroy2(Activity activity) {
        PDSDKManager.getInstance().onDestroy(activity);
    }

    public void onNewIntent2(Intent intent) {
        PDSDKManager.getInstance().onNewIntent(intent);
    }

    public void onPause2(Activity activity) {
        // The flag is cleared first, so results that arrive from here on are queued instead of
        // sent.
        SuperZlong.inForeground = false;
        PDSDKManager.getInstance().onPause(activity);
    }

    public void onRequestPermissionsResult2(int requestCode, String[] permissions, int[] grantResults) {
        PDSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart2(Activity activity) {
        PDSDKManager.getInstance().onRestart(activity);
    }

    public void onResume2(Activity activity) {
        // Set before draining, so new results go straight to responseToLua rather than into the
        // queue.
        SuperZlong.inForeground = true;
        PDSDKManager.getInstance().onResume(activity);
        // Each queued result is posted to the GL thread through responseToLua, oldest first, until
        // the queue is empty.
        while (pendingResponses.size() > 0) {
            PendingResponse e = pendingResponses.poll();
            ZlongLog("onResume resultQueue to responseToLua : " + e.callbackName);
            SuperZlong.getInstance().responseToLua(e.callbackName, e.result);
        }
    }

    public void onSaveInstanceState2(Bundle outState) {
        PDSDKManager.getInstance().onSaveInstanceState(outState);
    }



    public void onStart2(Activity activity) {
        PDSDKManager.getInstance().onStart(activity);
    }

    public void onStop2(Activity activity) {
        PDSDKManager.getInstance().onStop(activity);
    }

}
