/*
 * Keeps one shared instance that holds the host activity, the platform config, an optional channel
 * and two plug-in lists, all filled by init from the packaged properties. Because of this, init
 * must run before any call that reads mActivity or mConfig. Login, logout, user center, pay and
 * exit go to the channel and then to each third plug-in. Ext data, role start and activity
 * lifecycle calls go to the channel and then to each analysis plug-in. Product and notice queries
 * are POSTed to the gateway and answered through PlatformCallbackHandle, while sharing goes
 * straight to WeChat.
 */
package com.obvanix.sdk.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkBuilder;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.channel.platform.tools.WxMiniHandleUtils;
import com.obvanix.sdk.channel.platform.ui.activity.PlatformBaseWebActivity;
import com.obvanix.sdk.channel.platform.ui.activity.PlatformWebViewHandler;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.platform.impl.WXShareCallback;
import com.obvanix.yjqy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's door into the platform SDK: starts the channel and the third plug-ins the settings name and hands each
 * call to them; results come back through PlatformCallbackHandle.
 */
public class PDSDKManager {
    /**
     * Paths appended to the gateway base URL by askGameServer, one for each server query.
     */
    public static final String PRODUCT_LIST_PATH = "/product/list.json";
    public static final String NOTICE_NODE_PATH = "/notice/nodeState.json";
    /**
     * Created eagerly when the class loads, so every caller shares this one object and its state.
     */
    private static final PDSDKManager instance = new PDSDKManager();
    /**
     * Set by init and used for calls that take no activity of their own, such as login, pay and
     * doShare.
     */
    private Activity mActivity;
    private PlatformConfig mConfig;
    /**
     * Null when channel_class is empty, cannot be loaded, or names a class that is not a
     * ChannelAccessible, so every forwarding method checks it first.
     */
    private ChannelAccessible mChannel;
    /**
     * Filled in the order the names appear in third_plugins. A class that implements both
     * interfaces sits in both lists and gets both kinds of calls.
     */
    private final List<AnalysisAccessible> mAnalysis = new ArrayList<>();
    private final List<ThirdPluginlAccessible> mThirdPlugins = new ArrayList<>();
    /**
     * Only tells login whether this is the first login since init, which clears it.
     */
    private boolean mLoggedIn = false;

    public static PDSDKManager getInstance() {
        return instance;
    }

    /**
     * The config is published to InstanceCore and the game callback is registered before any
     * plug-in or the channel is created. That way they can read the config and report results
     * while their own init runs.
     */
    public void init(Activity activity, boolean isDebug, OnGameHandleCallback callback) {
        mActivity = activity;
        MBIServiceManager.init(activity);
        mConfig = new PlatformConfig(activity, isDebug);
        InstanceCore.setConfig(mConfig);
        PlatformCallbackHandle.setGameCallback(callback);
        callback.onPlatformConfig(mConfig);
        WxMiniHandleUtils.getInstance().init(activity, mConfig);

        // Clearing first keeps a repeated init from adding every plug-in a second time.
        mAnalysis.clear();
        mThirdPlugins.clear();
        mLoggedIn = false;
        // third_plugins is a comma-separated list of class names, and spaces around each name are
        // trimmed. An empty entry, as in "a,,b", or an empty value, makes create return null, and
        // that entry is skipped.
        for (String name : PropertiesUtil.getCommPro(activity, "third_plugins").split(",")) {
            Object plugin = create(name.trim());
            if (plugin instanceof ThirdPluginlAccessible) {
                mThirdPlugins.add((ThirdPluginlAccessible) plugin);
            }
            // Only analysis plug-ins get an init call here; a plug-in that is only a
            // ThirdPluginlAccessible is stored without one.
            if (plugin instanceof AnalysisAccessible) {
                mAnalysis.add((AnalysisAccessible) plugin);
                ((AnalysisAccessible) plugin).init(activity, mConfig);
            }
        }
        // The channel comes last: it reports the init result, and the game may go on from there.
        Object channel = create(PropertiesUtil.getCommPro(activity, "channel_class"));
        mChannel = channel instanceof ChannelAccessible ? (ChannelAccessible) channel : null;
        if (mChannel != null) {
            mChannel.init(activity, mConfig);
        }
    }

    /** The channel and plug-ins are found by class name; one that is not in the build is logged and skipped. */
    private static Object create(String className) {
        // An empty name means nothing is configured, so no class lookup is tried and nothing is
        // logged.
        if (className.isEmpty()) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; without one a
            // ReflectiveOperationException is thrown and the class is skipped like a missing one.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            PlatformLog.e("not loaded: " + className + " (" + e + ")");
            return null;
        }
    }

    /**
     * Reads the config built by init, so init must have run first.
     */
    public String GetDeviceID() {
        return mConfig.getDeviceId();
    }

    /**
     * The activity argument is not read; the value comes from the config.
     */
    public String getChannelID(Activity activity) {
        return mConfig.getChannelId();
    }

    public String getECID(Activity activity) {
        return mConfig.getEcid();
    }

    /**
     * Shares through WeChat: "url" makes a web page, else "imagePath" an image, else "text" a text message; "title"
     * and "description" go with it, "scene" 0 is a chat, 1 the moments. WeChat's answer comes back to WXEntryActivity.
     */
    public void doShare(String shareJson) {
        // If shareJson does not parse, the error is logged and the request still goes out with
        // this empty message and the default scene.
        WXMediaMessage message = new WXMediaMessage();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        try {
            JSONObject json = new JSONObject(shareJson);
            String url = json.optString("url");
            String image = json.optString("imagePath");
            // Web page wins over image, and image over text. Example: {"url":"u","imagePath":"p"}
            // shares a web page and ignores imagePath. With neither key set, the "text" value is
            // sent, or an empty text if that key is absent too.
            if (!url.isEmpty()) {
                message.mediaObject = new WXWebpageObject(url);
            } else if (!image.isEmpty()) {
                WXImageObject imageObject = new WXImageObject();
                imageObject.imagePath = image;
                message.mediaObject = imageObject;
            } else {
                message.mediaObject = new WXTextObject(json.optString("text"));
            }
            message.title = json.optString("title");
            // Without "description", the "text" value is reused, so a plain text share shows the
            // same words in both places.
            message.description = json.optString("description", json.optString("text"));
            // When "scene" is missing, the share falls back to WXSceneSession, the chat scene.
            req.scene = json.optInt("scene", SendMessageToWX.Req.WXSceneSession);
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        // Tags the request with "share" followed by the current time in milliseconds.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // The callback is registered before sendReq, so it is in place when WeChat answers through
        // WXEntryActivity.
        WXEntryActivity.setMypdShareCallback(new WXShareCallback());
        // The API is created with the channel parameter wx_key. If sendReq returns false, the
        // share failure is reported to the game at once.
        if (!WXAPIFactory.createWXAPI(mActivity, PlatformConfig.getChannelParam("wx_key")).sendReq(req)) {
            PlatformCallbackHandle.callBackShare(Result.FAILED);
        }
    }

    public void login(String customParams) {
        // Orientation is read on each call, so a rotation between logins changes what the channel
        // is told.
        boolean landscape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Example: after init, the first login passes true to every third plug-in and later logins
        // pass false, until init runs again. The channel gets no such flag, and customParams is
        // not read.
        boolean initialLogin = !mLoggedIn;
        mLoggedIn = true;
        if (mChannel != null) {
            mChannel.login(mActivity, landscape);
        }
        for (ThirdPluginlAccessible plugin : mThirdPlugins) {
            plugin.login(mActivity, initialLogin);
        }
    }

    /**
     * Tells the channel and then every third plug-in; customParams is not read.
     */
    public void logout(String customParams) {
        if (mChannel != null) {
            mChannel.logout(mActivity);
        }
        for (ThirdPluginlAccessible plugin : mThirdPlugins) {
            plugin.logout(mActivity);
        }
    }

    /**
     * Uses the activity passed in, not the one stored by init.
     */
    public void userCenter(Activity activity) {
        if (mChannel != null) {
            mChannel.userCenter(activity);
        }
        for (ThirdPluginlAccessible plugin : mThirdPlugins) {
            plugin.userCenter(activity);
        }
    }

    public void openStickFaceWebView() {
        // Opens the URL from the stick_face_url property in a landscape full-screen web view with
        // the TITLE_CLOSE style, no title text and no custom params.
        callWebView(mActivity, "", PlatformBaseWebActivity.LANDSCAPE_FULLSCREEN, PlatformBaseWebActivity.TITLE_CLOSE,
                PropertiesUtil.getCommPro(mActivity, "stick_face_url"), "");
    }

    public void pay(String goodsName, String goodsDescribe, int goodsCount, String goodsId, String goodsRegisterId, double price, String sdkOrderId) {
        // One GoodsItem is shared by the channel and every third plug-in, so each sees the same
        // goods and the same sdkOrderId.
        GoodsItem goodsItem = new GoodsItem(goodsName, goodsDescribe, goodsCount, goodsId, goodsRegisterId, price);
        if (mChannel != null) {
            mChannel.pay(mActivity, sdkOrderId, goodsItem);
        }
        for (ThirdPluginlAccessible plugin : mThirdPlugins) {
            plugin.pay(mActivity, sdkOrderId, goodsItem);
        }
    }

    /** The game server's products for this app and channel: 800 with "products", else 801. */
    public void getProductsList() {
        // A JSONException is only logged; the request still goes out with the fields put before
        // it.
        JSONObject body = new JSONObject();
        try {
            body.put("appKey", mConfig.getAppKey());
            body.put("channelId", mConfig.getChannelId());
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        askGameServer(NetworkAction.PRODUCT_LIST, PRODUCT_LIST_PATH, body);
    }

    /**
     * Same order as logout: the channel first, then the third plug-ins.
     */
    public void exit() {
        if (mChannel != null) {
            mChannel.exit(mActivity);
        }
        for (ThirdPluginlAccessible plugin : mThirdPlugins) {
            plugin.exit(mActivity);
        }
    }

    /** Mode 0 asks whether the notice is new for this device, 1 marks it read: 2400 with its state, else 2401. */
    public void getNoticeNodeState(Activity activity, int mode, String noticeId) {
        // mode and noticeId are sent as given, and the device id ties the read state to this
        // device.
        JSONObject body = new JSONObject();
        try {
            body.put("appKey", mConfig.getAppKey());
            body.put("deviceId", mConfig.getDeviceId());
            body.put("mode", mode);
            body.put("notice_id", noticeId);
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        askGameServer(NetworkAction.NOTICE_NODE, NOTICE_NODE_PATH, body);
    }

    /** Encrypted request to the gateway; its encrypted reply's "data" goes to the game when "code" is 0. */
    private void askGameServer(final NetworkAction action, String path, JSONObject body) {
        // action is final so both callbacks can log it and pick which game callback gets the
        // answer.
        NetworkBuilder builder = new NetworkBuilder(action, UrlParser.getInstance().getGatewayURL(path), new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerResult(Object[] args, HandleStatus code, String result) {
                JSONObject reply = null;
                try {
                    // The reply text is passed through DesUtil.getPdxvReceiveString before
                    // parsing. Text that does not parse as JSON leaves reply null, which counts as
                    // a failure.
                    reply = new JSONObject(DesUtil.getPdxvReceiveString(result));
                } catch (JSONException e) {
                    PlatformLog.e(e);
                }
                // Example: {"code":0,"data":{"a":1}} reports SUCCESS with {"a":1}. {"code":5}, or
                // a reply without "code" (read as -1), reports FAILED with null data.
                boolean ok = reply != null && reply.optInt("code", -1) == 0;
                // A successful reply with no "data" object still reports SUCCESS, with null data.
                report(action, ok ? Result.SUCCESS : Result.FAILED, ok ? reply.optJSONObject("data") : null);
            }

            @Override
            public void onHandlerError(Object[] args, HandleStatus code, String result, HandleError e) {
                PlatformLog.e(action + " failed: " + e.getErrorMessage());
                // Network errors report FAILED with no data, so the game gets an answer on both
                // paths.
                report(action, Result.FAILED, null);
            }

            @Override
            public void onHandlerFinish(Object[] args, HandleStatus code) {
            }
        });
        builder.setContentType("application/json");
        builder.setPostBody(body.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    private static void report(NetworkAction action, Result result, JSONObject data) {
        // Any action other than PRODUCT_LIST goes to the notice callback; in this class the only
        // other action passed in is NOTICE_NODE.
        if (action == NetworkAction.PRODUCT_LIST) {
            PlatformCallbackHandle.callBackProductList(result, data);
        } else {
            PlatformCallbackHandle.callBackNoticeNode(result, data);
        }
    }

    /** Handed to the channel and plug-ins; type "launchWxApplet" launches the mini program with data as its guide key. */
    public void doSetExtData(String data, String type) {
        // The applet launch does not end the call; the channel and analysis plug-ins still get the
        // same data and type.
        if ("launchWxApplet".equals(type)) {
            WxMiniHandleUtils.getInstance().launchWxApplet(mActivity, data);
        }
        if (mChannel != null) {
            mChannel.doSetExtData(mActivity, data, type);
        }
        // Ext data goes to the analysis plug-ins, not to the third plug-ins.
        for (AnalysisAccessible plugin : mAnalysis) {
            plugin.doSetExtData(mActivity, data, type);
        }
    }

    public void gameStarted(String roleId, String gameUid, String roleLevel, String serverId, String serverName, String roleName, int balance, String partyName, int vipLevel, String userInfo, long roleCreateTime) {
        ChannelGameInfo gameInfo = new ChannelGameInfo(roleId, gameUid, roleLevel, serverId, serverName, roleName,
                balance, partyName, vipLevel, userInfo, roleCreateTime);
        // Stored in InstanceCore before forwarding, so the role is already there when the channel
        // and plug-ins handle gameStarted.
        InstanceCore.setGameInfo(gameInfo);
        if (mChannel != null) {
            mChannel.gameStarted(mActivity, gameInfo);
        }
        for (AnalysisAccessible plugin : mAnalysis) {
            plugin.gameStarted(mActivity, gameInfo);
        }
    }

    /** Opens the app's page in the store, where the player can rate it. */
    public void doOpenRequestReview(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            PlatformLog.e("no store to open");
        }
    }

    /** Reported to the server; numeric event ids also go to the plug-ins' analysis. */
    public void printGameEventLog(String eventId, String remark) {
        // Every event goes to the server first, whatever the id looks like.
        MBILogManager.printGameEventLog(mActivity, eventId, remark);
        int id;
        try {
            // Example: "1001" reaches the plug-ins as 1001. "level_up", or " 12" with a leading
            // space, fails to parse, so only the server report is sent.
            id = Integer.parseInt(eventId);
        } catch (NumberFormatException e) {
            return;
        }
        for (AnalysisAccessible plugin : mAnalysis) {
            plugin.onCallAnysis(id, remark);
        }
    }

    public void callWebView(Activity activity, String title, int fullscreenFlag, int titleFlag, String action, String customParams) {
        // The six arguments are packed into a PlatformWebViewHandler that
        // PlatformBaseWebActivity.CreateWebView receives.
        PlatformBaseWebActivity.CreateWebView(activity, new PlatformWebViewHandler(title, fullscreenFlag, titleFlag, action, customParams));
    }

    /**
     * Lifecycle calls and activity results go to the channel first, then to each analysis plug-in
     * in list order; third plug-ins are not told.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mChannel != null) {
            mChannel.onActivityResult(activity, requestCode, resultCode, data);
        }
        for (AnalysisAccessible plugin : mAnalysis) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (mChannel != null) {
            mChannel.onConfigurationChanged(configuration);
        }
        for (AnalysisAccessible plugin : mAnalysis) {
            plugin.onConfigurationChanged(configuration);
        }
    }

    /**
     * Passes on the activity the caller gives, not mActivity.
     */
    public void onDestroy(Activity activity) {
        if (mChannel != null) {
            mChannel.onDestroy(activity);
        }
        for (AnalysisAccessible plugin : mAnalysis) {
            plugin.onDestroy(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        if (mChannel != null) {
            mChannel.onNewIntent(intent);
        }
        for (AnalysisAccessible plugin : mAnalysis) {
            plugin.onNewIntent(intent);
        }
    }

    public void onPause(Activity activity) {
        if (mChannel != null) {
            mChannel.onPause(activity);
        }
        for (AnalysisAccessible plugin : mAnalysis) {
            plugin.onPause(activity);
        }
    }

    /** No channel or plug-in interface takes permission results. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart(Activity activity) {
        if (mChannel != null) {
            mChannel.onRestart(activity);
        }
        for (AnalysisAccessible plugin : mAnalysis) {
            plugin.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (mChannel != null) {
            mChannel.onResume(activity);
        }
        for (AnalysisAccessible plugin : mAnalysis) {
            plugin.onResume(activity);
        }
    }

    /**
     * The same bundle goes to the channel and to every analysis plug-in.
     */
    public void onSaveInstanceState(Bundle bundle) {
        if (mChannel != null) {
            mChannel.onSaveInstanceState(bundle);
        }
        for (AnalysisAccessible plugin : mAnalysis) {
            plugin.onSaveInstanceState(bundle);
        }
    }

    public void onStart(Activity activity) {
        if (mChannel != null) {
            mChannel.onStart(activity);
        }
        for (AnalysisAccessible plugin : mAnalysis) {
            plugin.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        if (mChannel != null) {
            mChannel.onStop(activity);
        }
        for (AnalysisAccessible plugin : mAnalysis) {
            plugin.onStop(activity);
        }
    }
}
