/*
 * Connects the HTProtect anti-cheat SDK to the platform plugin interface. init starts the SDK with
 * the app id, game key and channel from the properties. When the SDK callback reports code 400,
 * the message is posted to the config URL after the platform HTTP key check finishes, and the
 * returned configData is handed back through ioctl. gameStarted registers the role, stores the
 * game info and runs a token check: a fresh token is posted with the role id and account to the
 * check URL, and the returned sdkRespData goes back to the SDK. The token path reads mGameInifo,
 * so gameStarted must run before it; getHtpToken and getHtpTokenAsync hand tokens to callers
 * directly.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.netease.htprotect.HTProtect;
import com.netease.htprotect.HTProtectConfig;
import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.interfaces.PdHttpKeyInterface;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkBuilder;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

import java.security.MessageDigest;

import org.json.JSONObject;

public class htp implements AnalysisAccessible , ThirdPluginlAccessible {

    /**
     * These three values are read from the common properties in init. htp_businessId is passed to
     * every token and role call, so those calls depend on init having run.
     */
    private String htp_appid;
    private String htp_gameKey;
    private String htp_businessId;
    /**
     * These are public and non-final, so other classes can read or reassign them. requestYiDun
     * resolves either one through UrlParser.getACTRequest.
     */
    public static String YIDUN_CONFIG_URL = "activity/branch/game/report/info.do";
    public static String YIDUN_CHECK_URL = "activity/branch/game/report/log.do";

    private PlatformConfig mPlatformConfig;
    /**
     * Set only by gameStarted. The token branch of requestYiDun reads the role id and uid from it.
     */
    private ChannelGameInfo mGameInifo;

    @Override
    public void init(Activity mainActivity, PlatformConfig platformConfig) {
        PlatformLog.d("fengkong htp  init ()->start");
        mPlatformConfig = platformConfig;

        htp_appid = PropertiesUtil.getCommPro(mainActivity, "htp_appid");
        htp_gameKey = PropertiesUtil.getCommPro(mainActivity, "htp_gameKey");
        htp_businessId = PropertiesUtil.getCommPro(mainActivity, "htp_businessId");

        final HTProtectConfig config = new HTProtectConfig();
        // The channel and game key go into the config object that HTProtect.init receives together
        // with htp_appid.
        config.setChannel(platformConfig.getChannelId());
        config.setGameKey(htp_gameKey);
        HTProtect.init(mainActivity, htp_appid, new HTPCallback() {
            @Override
            public void onReceive(int code, String msg) {
                // Every callback code is logged, but only 400 leads to further work.
                PlatformLog.e("fengkong htp  onReceive :  " + code + " msg :" + msg);
                // 400 carries the SDK data that has to be reported to fetch the config
                if (code == 400) {
                    zlongHtpInit(msg);
                }
            }
        }, config);

        PlatformLog.d("fengkong htp  init ()->finish");
    }

    @Override
    public void gameStarted(Activity mainActivity, ChannelGameInfo gameInfo) {
        PlatformLog.d("fengkong htp  setRoleInfo ()->start");
        mGameInifo = gameInfo;

        // serverId is parsed as an int. "12" gives 12, while a null or non-numeric value such as
        // "s12" falls back to 1.
        int serverid = 0;
        try {
            serverid=Integer.parseInt(gameInfo.getServerId());
        } catch (Exception e) {
            PlatformLog.d("fengkong htp 获取serverid error");
            serverid = 1;
        }
        // Role info is registered with the SDK before zlongGetHtpTokenAndCheck runs, and the last
        // argument is passed as an empty string.
        HTProtect.setRoleInfo(htp_businessId,gameInfo.getRoleId(),gameInfo.getGameName(),gameInfo.getGameUid(),gameInfo.getServerName(),serverid,"");

        zlongGetHtpTokenAndCheck();
        PlatformLog.d("fengkong htp  setRoleInfo ()->finish");
    }

    @Override
    public void onCallAnysis(int eventId, Object params) {
        PlatformLog.d("fengkong htp onCallAnysis Code:" + eventId);
        // Event id 0 reruns the token check, and any other id is only logged. If this fires before
        // gameStarted, mGameInifo is null: requestYiDun's catch logs the failure and the body goes
        // out as an empty object.
        if(eventId == 0){
            zlongGetHtpTokenAndCheck();
        }
    }

    /**
     * 网络
     * @param url
     * @param callBack
     */
    private void requestYiDun(String flag,String data ,String url, OnNetworkCallBack callBack){
        // The body depends on flag. "init" sends sdkData. "token" sends roleId, account, an empty
        // sceneData object and the token. Any other flag sends only source. An exception inside
        // the try skips the remaining puts, source included, and the request is still sent.
        String mUrl = UrlParser.getInstance().getACTRequest(url);
        JSONObject jb = new JSONObject();

        try{
            if(flag.equals("init")) {
                jb.put("sdkData", data);
            }else if(flag.equals("token")){
                jb.put("roleId", mGameInifo.getRoleId());
                jb.put("account", mGameInifo.getGameUid());
                jb.put("sceneData", "{}");
                jb.put("token", data);
            }
            jb.put("source", "Android");
        }catch (Exception e){
            PlatformLog.e("拼接requestYiDunCheck请求失败");
            PlatformLog.e(e);
        }

        // Both flags use the YIDUN_CHECK action and a text/plain body. The caller's callback alone
        // decides how the reply is read.
        NetworkBuilder builder = new NetworkBuilder(NetworkAction.YIDUN_CHECK, mUrl,callBack);
        builder.setContentType("text/plain");
        builder.setPostBody(jb.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    /**
     * Gives the lowercase 32-character hex MD5 of the UTF-8 bytes. Each signed byte is shifted
     * into 0–255 and zero-padded, so byte 5 becomes "05". Any exception, including a null str,
     * yields an empty string.
     */
    private String md5YidunParams(String str) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes("UTF-8"));
            byte[] bytes = messageDigest.digest();
            int i;
            for (int n = 0; n < bytes.length; n++) {
                i = bytes[n];
                if (i < 0) i += 256;
                if (i < 16) stringBuffer.append('0');
                stringBuffer.append(Integer.toHexString(i).toLowerCase());
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            return "";
        }
    }



    /**
     *  易盾
     *
     *  */

    private void zlongGetHtpTokenAndCheck(){
        PlatformLog.i("fengkong zlongGetHtpTokenAndCheck...");
        // The SDK receives 3000 as the timeout argument and htp_businessId. Only a result code of
        // 200 leads to a network request; other codes are just logged.
        HTProtect.getTokenAsync(3000, htp_businessId,
                new GetTokenCallback() {
                    @Override
                    public void onResult(final AntiCheatResult result) {
                        PlatformLog.d("fengkong zlongGetHtpTokenAndCheck() AntiCheatResult:" + result.token+",code:"+result.code);
                        if(result.code == 200) {
                           requestYiDun("token",result.token,YIDUN_CHECK_URL,new OnNetworkCallBack() {
                                @Override
                                public void onHandlerResult(Object[] objects, HandleStatus handleStatus, Object object) {
                                    try {
                                        // Replies are decoded with DesUtil.getPdxvReceiveString
                                        // before JSON parsing. A code other than the string "200",
                                        // or a missing data object, is ignored, and decode or
                                        // parse failures are logged.
                                        JSONObject jsonObject = new JSONObject(DesUtil.getPdxvReceiveString(object.toString()));
                                        PlatformLog.d("zlongGetHtpTokenAndCheck:" + jsonObject.toString());
                                        String code = jsonObject.getString("code");
                                        if(code.equals("200")){
                                            JSONObject obj = jsonObject.optJSONObject("data");
                                            if(obj != null) {
                                                String sdkRespData = obj.optString("sdkRespData", "");
                                                // sdkRespData, or an empty string if the field is
                                                // absent, is passed back to the SDK through ioctl,
                                                // and the return value is only logged.
                                                int ret = HTProtect.ioctl(17, sdkRespData);
                                                PlatformLog.d("fengkong zlongGetHtpTokenAndCheck ret:" + ret);
                                            }
                                        }
                                    }catch (Exception e){
                                        PlatformLog.e("zlongGetHtpTokenAndCheck error");
                                        PlatformLog.e(e);
                                    }
                                }

                                @Override
                                public void onHandlerError(Object[] objects, HandleStatus handleStatus, Object object, HandleError handleError) {
                                    PlatformLog.e("zlongGetHtpTokenAndCheck错误---"+handleError.getErrorMessage());
                                }

                                @Override
                                public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {



                                }
                            });
                        }
                    }
                });
    }

    public String getHtpToken(Activity mainActivity){
        // Synchronous variant. It returns the token on code 200 and an empty string otherwise, so
        // callers see no reason for a failure.
        AntiCheatResult result = HTProtect.getToken(3000, htp_businessId);
        PlatformLog.d("fengkong getHtpToken AntiCheatResult:" + result.token+",code:"+result.code);
        if(result.code == 200){
            return result.token;
        }
        return "";
    }

    public void getHtpTokenAsync(Activity mainActivity){
        // Asynchronous variant. It reports through PlatformCallbackHandle.callBackHtpTokenAsync
        // with SUCCESS on code 200 and FAILED otherwise, passing result.token in both cases.
        HTProtect.getTokenAsync(3000, htp_businessId,
                new GetTokenCallback() {
                    @Override
                    public void onResult(final AntiCheatResult result) {
                        PlatformLog.d("fengkong getHtpTokenAsync AntiCheatResult:" + result.token+",code:"+result.code);
                        if(result.code == 200){
                            PlatformCallbackHandle.callBackHtpTokenAsync(Result.SUCCESS,result.token);
                        }else {
                            PlatformCallbackHandle.callBackHtpTokenAsync(Result.FAILED,result.token);
                        }

                    }
                });
    }

    private void zlongHtpInit(final String sdkData){
        // Only onHandlerFinish acts, so the config request is sent after the HTTP key check
        // completes, whether the check succeeded or failed.
        NetworkPlatform.checkForHttpKey(new PdHttpKeyInterface() {
            @Override
            public void onHandlerResult() {

            }

            @Override
            public void onHandlerError() {

            }

            @Override
            public void onHandlerFinish() {
                requestYiDun("init",sdkData,YIDUN_CONFIG_URL,new OnNetworkCallBack() {
                    @Override
                    public void onHandlerResult(Object[] objects, HandleStatus handleStatus, Object object) {
                        try {
                            // The reply is decoded the same way as in the token check before
                            // parsing. Failures in decoding or parsing are caught and logged.
                            JSONObject jsonObject = new JSONObject(DesUtil.getPdxvReceiveString((object.toString())));
                            PlatformLog.d("fengkong zlongHtpInit:" + jsonObject.toString());
                            String code = jsonObject.getString("code");
                            if(code.equals("200")){
                                JSONObject obj = jsonObject.optJSONObject("data");
                                if(obj != null) {
                                    // configData, or an empty string if it is missing, goes back
                                    // to the SDK through ioctl only when code is "200" and a data
                                    // object is present.
                                    int ret = HTProtect.ioctl(16, obj.optString("configData", ""));
                                    PlatformLog.d("fengkong zlongHtpInit ret:" + ret);
                                }
                            }
                        }catch (Exception e){
                            PlatformLog.e("fengkong zlongHtpInit error");
                            PlatformLog.e(e);
                        }

                    }

                    @Override
                    public void onHandlerError(Object[] objects, HandleStatus handleStatus, Object object, HandleError handleError) {
                        PlatformLog.e("fengkong zlongHtpInit错误---"+handleError.getErrorMessage());
                    }

                    @Override
                    public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {
                    }
                });
            }
        });
    }


    /*=====空方法========================================================================================================================*/


    @Override
    public void onStop(Activity activity) {

    }

    /**
     * The lifecycle and platform hooks in this part do nothing, except logout, which also signs
     * the SDK out.
     */
    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPrintAdGameEvent(Activity activity, String tag, String msg) {

    }

    /**
     * Always returns null, whatever data and type are passed.
     */
    @Override
    public String doSetExtData(Activity activity, String data, String type) {
        return null;
    }


    //平台相关
    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {

    }

    /**
     * Reports every method id as unavailable.
     */
    @Override
    public boolean apiAvailable(int method) {
        return false;
    }

    @Override
    public void floatWindow(Activity activity, boolean show, int type, int pos) {

    }

    //三方相关
    @Override
    public void login(Activity activity, boolean initialLogin) {

    }

    /**
     * mGameInifo is not cleared here. A token check that runs before the next gameStarted still
     * sends the previous role id and account.
     */
    @Override
    public void logout(Activity activity) {
        HTProtect.logOut();
    }


    @Override
    public void userCenter(Activity activity) {

    }

    @Override
    public void serviceCenter(Activity activity) {

    }

    @Override
    public void zdcCenter(Activity activity) {

    }

    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void pay(Activity activity, String gameOrderId, GoodsItem goodsItem) {

    }

    @Override
    public void resourceClear(Activity activity) {

    }

    /**
     * Always reports that there is no payment history to show.
     */
    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }

    /**
     * onStart through onPause take no action for this plugin.
     */
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }
}
