/*
 * Opens a WeChat mini program whose ids and page path are fetched from the server before launch.
 * init must run first. It keeps the activity and the wx_key channel value, checks by reflection
 * that the WeChat SDK class is present, and creates and registers the static IWXAPI. Without init,
 * api stays null and every later call returns early. launchWxApplet reads the corp id and calls
 * checkMiniProInfo, which requests the parameters, builds the query string and fills a
 * miniProssBeans that launchwx turns into a WXLaunchMiniProgram.Req.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;

import java.net.URLEncoder;

import org.json.JSONObject;

public class WxMiniHandleUtils {
    private static final String WX_CLASSNAME = "com.tencent.mm.opensdk.openapi.IWXAPI";
    /**
     * Eagerly built singleton; the private constructor leaves getInstance as the only way to reach
     * it.
     */
    private static final WxMiniHandleUtils ourInstance = new WxMiniHandleUtils();
    /**
     * Static, so one registered API object serves every call; it stays null until init runs with
     * the SDK present.
     */
    private static IWXAPI api;
    public static final String WxMiniCPid = "lbmini_Cpid";
    private Activity mActivity;
    String WECHAT_APPKEY;
    private miniProssBeans mMiniProssBeans;

    public static WxMiniHandleUtils getInstance() {
        return ourInstance;
    }

    private WxMiniHandleUtils() {
    }

    /**
     * Holds the values for one launch; launchwx reads only original_id, app_path and minprotype
     * from it.
     */
    class miniProssBeans {
        String original_id;
        String app_id;
        String app_path;
        String openlink;
        int minprotype;

        public String getOriginal_id() {
            return original_id;
        }

        public void setOriginal_id(String original_id) {
            this.original_id = original_id;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getApp_path() {
            return app_path;
        }

        public void setApp_path(String app_path) {
            this.app_path = app_path;
        }

        public String getOpenlink() {
            return openlink;
        }

        public void setOpenlink(String openlink) {
            this.openlink = openlink;
        }

        public int getMinprotype() {
            return minprotype;
        }

        public void setMinprotype(int minprotype) {
            this.minprotype = minprotype;
        }

    }

    public void init(Activity activity, PlatformConfig config) {
        // A null argument returns before any field is set, so an earlier init's state stays in
        // place.
        if (activity == null || config == null) {
            PlatformLog.e("AAS init 检查参数没有通过");
            return;
        }
        mActivity = activity;
        WECHAT_APPKEY = PlatformConfig.getChannelParam("wx_key");

        // The class check runs before WXAPIFactory is touched, so a package without the SDK shows
        // a toast instead of reaching the SDK calls.
        if (!checkWxClassExist()) {
            PlatformLog.e("没有找到微信sdk,功能异常,请技术检查包体");
            Toast.makeText(mActivity, "没有找到微信sdk,功能异常,请技术检查包体", Toast.LENGTH_LONG).show();
        } else {
            api = WXAPIFactory.createWXAPI(activity, WECHAT_APPKEY);
            // A failed registration is only logged; api keeps the created instance and later calls
            // still use it.
            if (!api.registerApp(WECHAT_APPKEY)) {
                //注册失败
                PlatformLog.e("pd share init wx error");
            }

        }
    }

    /**
     * 动态获取微信小程序参数原始id和微信appid进行拉起
     */

    public void launchWxApplet(Activity activity, final String guide_key) {
        final int miniprotype = 0;//正式版：值0，注意类型：Int
        final String corpid = PlatformConfig.getChannelParam(WxMiniCPid);
        // A missing or empty corp id stops here, before any network request is made.
        if (TextUtils.isEmpty(corpid)) {
            PlatformLog.e("没有配置Wxminicpid！");
            return;
        }
        checkMiniProInfo(activity, guide_key, corpid, miniprotype);
    }

    /**
     * 请求微信小程序参数,成功后拉起小程序
     */
    private void checkMiniProInfo(final Activity activity, final String guide_key, final String corpid, final int miniprotype) {
        PlatformLog.d("checkMiniProInfo start--> guide_key:" + guide_key + " corpid :" + corpid + " miniprotype:" + miniprotype);
        // api is null when init was never called or found no SDK.
        if (api == null) {
            PlatformLog.e("wx api is null do nothinng ");
            return;
        }
        if (!api.isWXAppInstalled()) {
            // The toast is posted through runOnUiThread so it shows on the main thread whatever
            // thread the caller is on.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(ResourcesUtil.getString("pd_sdk_platform_toast_wehchat_no_install")), Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        // Only onHandlerResult can lead to a launch; the finish callback is empty and the error
        // callback only logs, so a failed request gives the user no message.
        NetworkPlatform.getInstance().requestWXMiniParmara(guide_key, corpid, new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerFinish(Object[] args, HandleStatus code) {

            }

            @Override
            public void onHandlerResult(Object[] args, HandleStatus code, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    PlatformLog.e("requestWXMiniParmara data :" + object.toString());
                    // A missing code or data key throws JSONException, which the catch below logs;
                    // a non-zero code returns without launching.
                    int code_ = object.getInt("code");
                    if (code_ != 0) {
                        PlatformLog.e("requestWXMiniParmara code error :" + result);
                        return;
                    }

                    JSONObject data = object.getJSONObject("data");
                    mMiniProssBeans = new miniProssBeans();
                    mMiniProssBeans.original_id = data.optString("original_id");
                    mMiniProssBeans.app_id = data.optString("app_id");

                    // Without game info, userid is sent empty; with uid 1001 and role 7 it becomes
                    // "1001___7".
                    String userInfo = "";
                    if (InstanceCore.getGameInfo() != null) {
                        userInfo = InstanceCore.getGameInfo().getGameUid();
                        userInfo += "___" + InstanceCore.getGameInfo().getRoleId();
                    }

                    // These query values are appended unencoded; for path "pages/index" and guide
                    // key "g1" the result starts
                    // "pages/index?userid=1001___7&guide_key=g1&extend=" followed by the app key.
                    String app_path = data.optString("app_path")
                            + "?userid=" + userInfo
                            + "&guide_key=" + guide_key
                            + "&extend=" + InstanceCore.getConfig().getAppKey();
                    // A zero resource id means lb_mini_appname was not found, so the app_name
                    // string is used instead.
                    int lebian_code = ResourcesUtil.getString("lb_mini_appname");

                    String lb_appName;
                    if (lebian_code ==0){
                        lb_appName = activity.getResources().getString(ResourcesUtil.getString("app_name"));
                    }else {
                        lb_appName = activity.getResources().getString(ResourcesUtil.getString("lb_mini_appname"));
                    }

                    PlatformLog.d("获取的lb_appname :" + lb_appName);
                    // Only biz_name is URL-encoded; non-ASCII characters become %XX bytes in UTF-8
                    // and spaces become "+".
                    lb_appName = URLEncoder.encode(lb_appName, "UTF-8");
                    app_path = app_path + "&biz_name=" + lb_appName;

                    PlatformLog.e("拉起微信的path:" + app_path);
                    mMiniProssBeans.app_path = app_path;

                    mMiniProssBeans.openlink = data.optString("openlink");
                    mMiniProssBeans.minprotype = miniprotype;

                    // mMiniProssBeans is replaced on every successful response, so it always holds
                    // the latest fetched parameters.
                    launchwx(activity, mMiniProssBeans);

                } catch (Exception e) {
                    PlatformLog.e("requestWXMiniParmara error!");
                    PlatformLog.e(e);
                }
            }

            @Override
            public void onHandlerError(Object[] args, HandleStatus code, String result, HandleError e) {
                PlatformLog.d("requestWXMiniParmara error2 ");
            }
        });

    }

    /**
     * 拉起微信小程序接口
     */
    private void launchwx(Activity activity, miniProssBeans bean) {
        if (api == null) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = bean.getOriginal_id();  //拉起的小程序的userName
        req.path = bean.getApp_path();  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = bean.getMinprotype();// 可选打开 开发版，体验版和正式版
        api.sendReq(req);

    }


    /**
     * Looks the IWXAPI interface up by name; any ClassNotFoundException is logged and turned into
     * false.
     */
    private static boolean checkWxClassExist() {
        boolean isExist = true;
        try {
            Class.forName(WX_CLASSNAME);
        } catch (ClassNotFoundException e) {
            String message = WX_CLASSNAME + "包里没有找到";
            PlatformLog.e(message);
            isExist = false;
        }
        return isExist;
    }


}
