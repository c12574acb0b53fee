/*
 * Sends three JSON POST requests through NetworkCenter: purchase verification to the gateway, and
 * a switch query and a holiday query to the AAS service. Each URL gets a "timeseed" parameter set
 * to the current time in milliseconds. Responses arrive in an OnNetworkCallBack whose handlers
 * parse the body as JSON. Verification decrypts the response with DesUtil first and reports
 * through mHWOnVerifyCallback. The switch query writes into the static switch fields, and the
 * holiday query reports to the callback it was given. The private body builders log any error and
 * return whatever they filled in before it.
 */
package com.obvanix.sdk.platform.impl.Network;

import android.content.Context;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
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

import org.json.JSONObject;

public class HWVerify {

    /**
     * Single instance created eagerly; the private constructor makes getInstance the only way to
     * obtain it.
     */
    private static final HWVerify ourInstance = new HWVerify();


    /**
     * Public, non-final static path appended to the gateway URL for verification, so other code
     * can reassign it before a call.
     */
    public static String PD_VERIFY_ORDER_PLATFORM_AMAZON = "/order/verifyOrder.json";
    /**
     * Set by switchstatus only when the server answers with code 0. The value stays 0 until then,
     * and an error or a non-zero code leaves the previous value in place.
     */
    public static int realNameSwitch=0;
    public static  int aasSwitch=0;
    /**
     * Holds the callback from the most recent VerifyPurachce call; the response handlers read this
     * field at the time they run.
     */
    private HWOnVerifyCallback mHWOnVerifyCallback;

    public static HWVerify getInstance() {
        return ourInstance;
    }


    private HWVerify() {
    }


    /**
     * context and goodsItem are not read. The body comes from getBillingJson, and
     * onHwVerifySuccess is called only when the decrypted response has status 1.
     */
    public void VerifyPurachce(Context context, final String inAppPurchaseData, GoodsItem goodsItem, HWOnVerifyCallback onVerifyCallback) {
        String url = UrlParser.getInstance().getGatewayURL(PD_VERIFY_ORDER_PLATFORM_AMAZON) + "?timeseed=" + System.currentTimeMillis();
        mHWOnVerifyCallback = onVerifyCallback;
        NetworkBuilder networkBuilder = new NetworkBuilder(NetworkAction.CREATE_ORDER_FROM_SERVER, url, new OnNetworkCallBack() {
            @Override
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, Object o) {
                try {
                    // A null body, or one whose decrypted text is not JSON with an integer status,
                    // ends in the catch block and is reported as a failure.
                    JSONObject jsonRet = new JSONObject(DesUtil.getPdxvReceiveString(o.toString()));
                    PlatformLog.d("Response:" + jsonRet.toString());
                    int retCode = jsonRet.getInt("status");
                    // Example: {"status":1} gives success, while {"status":0} or {"status":2}
                    // gives failure; both pass back the original purchase string.
                    if (retCode == 1) {
                        mHWOnVerifyCallback.onHwVerifySuccess(inAppPurchaseData);
                    } else {
                        mHWOnVerifyCallback.onHwVerifyFailed(inAppPurchaseData);
                    }
                } catch (Exception e) {
                    mHWOnVerifyCallback.onHwVerifyFailed(inAppPurchaseData);
                    PlatformLog.e("HW验证订单解析JSON失败");
                    PlatformLog.e(e);
                }

            }

            @Override
            public void onHandlerError(Object[] objects, HandleStatus handleStatus, Object o, HandleError handleError) {
                mHWOnVerifyCallback.onHwVerifyFailed(inAppPurchaseData);
                PlatformLog.e("HW验证订单请求失败");
            }

            // Does nothing; outcomes are reported only by the result and error handlers.
            @Override
            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {

            }
        });
        // The body goes through setPostBody, whereas the holiday request uses setNoEncrptyBody.
        networkBuilder.setContentType("application/json");
        networkBuilder.setPostBody(getBillingJson(inAppPurchaseData).toString());
        NetworkCenter.getInstance().execute(networkBuilder);
    }


    /**
     * Maps purchaseToken to receipt and productId to goods_register_id, and puts the raw string in
     * customparams. getString makes purchaseToken required, so a purchase without it, or input
     * that is not JSON, returns an empty object. A missing productId becomes "".
     */
    private JSONObject getBillingJson(String purchase) {
        JSONObject data = new JSONObject();
        try {
            JSONObject inAppPurchaseData = new JSONObject(purchase);
            String purchaseToken = inAppPurchaseData.getString("purchaseToken");
            String registerID = inAppPurchaseData.optString("productId");

            data.putOpt(Contants.RECEIPT_KEY, purchaseToken);
            data.putOpt(Contants.REGISTER_ID_KEY, registerID);
            data.putOpt(Contants.CUSTOMPARAMS_KEY, purchase);
            PlatformLog.e("hw verify :" + registerID);
        } catch (Exception e) {
            PlatformLog.e("拼写验证json的数据协议出错");
            PlatformLog.e(e);
        }
        return data;
    }

    /**
     * Static method that posts app_key and channel_id from the properties. It has no callback, so
     * callers read realNameSwitch and aasSwitch afterwards. The response is parsed without DesUtil
     * decryption.
     */
    public static void  switchstatus(Context context) {
        String url = UrlParser.getInstance().getAASRequest("AASService/aas/switchCheck.do") + "?timeseed=" + System.currentTimeMillis();
        NetworkBuilder networkBuilder = new NetworkBuilder(NetworkAction.AAS_FROM_SERVER, url, new OnNetworkCallBack() {
            @Override
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, Object o) {
                try {
                    JSONObject jsonRet = new JSONObject(o.toString());
                    PlatformLog.d("Response:==" + jsonRet.toString());
                    int code = jsonRet.getInt("code");
                    if (code == 0) {
                        // If aasSwitch is missing, realNameSwitch has already been updated by the
                        // time getInt throws.
                        realNameSwitch=jsonRet.getInt("realNameSwitch");
                        aasSwitch=jsonRet.getInt("aasSwitch");
                    } else {
                        PlatformLog.e("查询开关控制失败");
                    }
                } catch (Exception e) {
                    PlatformLog.e("查询实名和防沉迷开关失败");
                    PlatformLog.e(e);
                }

            }

            @Override
            public void onHandlerError(Object[] objects, HandleStatus handleStatus, Object o, HandleError handleError) {
                PlatformLog.e("查询实名和防沉迷开关失败");
            }

            @Override
            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {

            }
        });
        networkBuilder.setContentType("application/json");
        networkBuilder.setPostBody(getswitchJson(context).toString());
        NetworkCenter.getInstance().execute(networkBuilder);
    }



    /**
     * context is not read. Both parse errors and network errors call onFailed, and the finish
     * handler always calls onFinsh.
     */
    public void getHolidayInfo(Context context,String appkey,String uid, HWOnHolidayCallback holidayCallback) {
        String url = UrlParser.getInstance().getAASRequest("AASService/aas/holiday.do") + "?timeseed=" + System.currentTimeMillis();
        NetworkBuilder networkBuilder = new NetworkBuilder(NetworkAction.AAS_FROM_SERVER, url, new OnNetworkCallBack() {
            @Override
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, Object o) {
                try {
                    JSONObject jsonRet = new JSONObject(o.toString());
                    PlatformLog.d("Response:==" + jsonRet.toString());
                    // getBoolean also accepts the strings "true" and "false" in any letter case;
                    // any other value throws and leads to onFailed.
                    holidayCallback.onSuccess(jsonRet.getBoolean("holiday"));
                } catch (Exception e) {
                    PlatformLog.e("getHolidayInfo解析失败");
                    PlatformLog.e(e);
                    holidayCallback.onFailed();
                }

            }

            @Override
            public void onHandlerError(Object[] objects, HandleStatus handleStatus, Object o, HandleError handleError) {
                holidayCallback.onFailed();
                PlatformLog.e("getHolidayInfo网络请求失败");
            }

            @Override
            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {
                holidayCallback.onFinsh();
            }
        });
        networkBuilder.setContentType("application/json");
        networkBuilder.setNoEncrptyBody(getHolidayJson(appkey,uid).toString());
        NetworkCenter.getInstance().execute(networkBuilder);
    }



    /**
     * putOpt skips null values, so a null appkey or uid leaves that key out of the body.
     */
    private static JSONObject getHolidayJson(String appkey,String uid) {
        JSONObject data = new JSONObject();
        try {
            data.putOpt(Contants.KEY_BODY_APPKEY, appkey);
            data.putOpt(Contants.KEY_BODY_UserID, uid);
            PlatformLog.e("hw holiday data:" + data);
        } catch (Exception e) {
            PlatformLog.e("拼写验证json的数据协议出错");
            PlatformLog.e(e);
        }
        return data;
    }

    /**
     * Same pattern as getHolidayJson, with both values read from the properties.
     */
    private static JSONObject getswitchJson(Context context) {
        JSONObject data = new JSONObject();
        try {
            data.putOpt(Contants.KEY_BODY_APPKEY, PropertiesUtil.getCommPro(context, "app_key"));
            data.putOpt(Contants.KEY_BODY_CHANNELID, PropertiesUtil.getCommPro(context, "channel_id"));

            PlatformLog.e("hw switch data:" + data);
        } catch (Exception e) {
            PlatformLog.e("拼写验证json的数据协议出错");
            PlatformLog.e(e);
        }
        return data;
    }




    /**
     * JSON key names used in request bodies; ORDER_KEY and PDORDERID_KEY hold the same string.
     */
    public static class Contants {
        public static final String USER_ID_KEY = "user_id";
        public static final String VERSION_KEY = "version";
        public static final String ROLE_ID_KEY = "role_id";
        public static final String ROLE_NAME_KEY = "role_name";
        public static final String GROUP_ID_KEY = "group_id";
        public static final String GROUP_NAME_KEY = "group_name";
        public static final String ORDER_KEY = "pdOrderId";
        public static final String SIGN_KEY = "sign";
        public static final String PDORDERID_KEY = "pdOrderId";
        public static final String RECEIPT_KEY = "receipt";
        public static final String REGISTER_ID_KEY = "goods_register_id";
        public static final String CUSTOMPARAMS_KEY = "customparams";


        public static final String DATA_KEY = "data";
        public static final String KEY_BODY_APPKEY = "appKey";
        public static final String KEY_BODY_CHANNELID = "channelId";
        public static final String KEY_BODY_UserID = "userId";

    }


}
