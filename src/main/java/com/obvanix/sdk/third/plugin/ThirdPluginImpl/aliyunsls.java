/*
 * Connects the SLS logging SDK to the platform plugin interface. init reads the project, endpoint
 * and secret key from the common properties and initializes the SDK with network diagnosis
 * enabled. It then asynchronously fetches temporary access credentials from the platform server
 * and installs them when the reply's StatusCode is "200". A sender callback registered in init
 * fetches those credentials again whenever a send comes back unauthorized or with invalid
 * parameters. gameStarted attaches the player's uid and a channel value to both the SDK user info
 * and the network-diagnosis extensions. The static mPlatformConfig that init sets is read by every
 * later request, so init must run first.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.aliyun.sls.android.core.SLSAndroid;
import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.aliyun.sls.android.core.configuration.UserInfo;
import com.aliyun.sls.android.core.sender.Sender;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkBuilder;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONObject;

public class aliyunsls implements AnalysisAccessible , ThirdPluginlAccessible {


    private Activity mActivity;
    /**
     * Static, so it is shared by every instance and the last init call sets it. requestAccessKey
     * and gameStarted both read it, and each catches the exception thrown if it is still null.
     */
    static PlatformConfig mPlatformConfig;
    /**
     * Relative path that UrlParser.getACTRequest turns into the full credential URL. Both the
     * first fetch in init and the refresh in requestAccessKeyReset use it.
     */
    private static String ALIYUNSLS_URL = "activity/branch/sts/getTempToken.do";
    /**
     * These three values are filled from the common properties in init and copied only into the
     * network-diagnosis credentials, not into the access-key credentials.
     */
    private String mSecretKey = "";
    private String mEndpoint = "";
    private String mProject = "";
    private static final String ALIYUN_SLS_SIGN_KEY = "YOUR_ALIYUN_SLS_SIGN_KEY";

    @Override
    public void init(Activity activity, PlatformConfig platformConfig) {
        PlatformLog.d("aliyunsls  init ()->start");
        mActivity = activity;
        mPlatformConfig = platformConfig;
        mSecretKey = PropertiesUtil.getCommPro(activity,"aliyun_sls_SecretKey");
        mEndpoint = PropertiesUtil.getCommPro(activity,"aliyun_sls_Endpoint");
        mProject = PropertiesUtil.getCommPro(activity,"aliyun_sls_Project");

        // This Credentials object carries only the network-diagnosis settings. Access keys reach
        // the SDK later through setCredentials, once the server replies.
        Credentials credentials = new Credentials();
        Credentials.NetworkDiagnosisCredentials networkDiagnosisCredentials = credentials.getNetworkDiagnosisCredentials();
        networkDiagnosisCredentials.secretKey = mSecretKey;
        networkDiagnosisCredentials.endpoint = mEndpoint;
        networkDiagnosisCredentials.project = mProject;
        SLSAndroid.setUtdid(activity,mPlatformConfig.getDeviceId());
        SLSAndroid.initialize(activity, credentials, new SLSAndroid.OptionConfiguration() {
            @Override
            public void onConfiguration(Configuration configuration) {
            configuration.enableNetworkDiagnosis =true;
            }
        });
        // The request is asynchronous, so init carries on and returns before the reply arrives.
        // The handler below replaces the SDK credentials only when StatusCode is the string "200".
        requestAccessKey(ALIYUNSLS_URL,new OnNetworkCallBack() {
            @Override
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, Object object) {
                try {
                    // A null reply, or a body without StatusCode, throws here and is logged by the
                    // catch. Any StatusCode other than "200" leaves the current credentials
                    // unchanged.
                    JSONObject jsonObject = new JSONObject(object.toString());
                    PlatformLog.d("requestAccessKey---" + jsonObject.optString("StatusCode"));
                    String statuscode = jsonObject.getString("StatusCode");
                    if(statuscode.equals("200")){
                        // Missing key fields become empty strings instead of aborting, so a reply
                        // that says "200" but is only partly filled still replaces the
                        // credentials.
                        String AccessKeyId = jsonObject.optString("AccessKeyId","");
                        String AccessKeySecret = jsonObject.optString("AccessKeySecret","");
                        String SecurityToken = jsonObject.optString("SecurityToken","");

                        Credentials credentials = new Credentials();
                        credentials.accessKeyId = AccessKeyId;
                        credentials.accessKeySecret = AccessKeySecret;
                        credentials.securityToken = SecurityToken;
                        SLSAndroid.setCredentials(credentials);
                    }
                }
                catch (Exception e){
                    PlatformLog.e("请求requestAccessKey error---" + e.getMessage());
                    PlatformLog.e(e);
                }
            }
            // Network errors are only logged and no retry is scheduled here. The next fetch
            // happens only when the sender callback reports a rejected send.
            @Override
            public void onHandlerError(Object[] objects, HandleStatus handleStatus, Object object, HandleError handleError) {
                PlatformLog.e("请求requestAccessKey信息错误---"+handleError.getErrorMessage());
            }
            @Override
            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {



            }
        });

        // Fetch fresh temporary credentials when the sender reports them as rejected
        SLSAndroid.registerCredentialsCallback(new Sender.Callback() {
            @Override
            public void onCall(String s, LogProducerResult logProducerResult) {
                // Each result that is either unauthorized or has invalid parameters starts a new
                // credential request. All other results are ignored.
                if(logProducerResult == LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED || logProducerResult == LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID){
                   requestAccessKeyReset();
                }
            }
        });


        PlatformLog.d("aliyunsls  init ()->finish");
    }



    /**
     * Builds a signed JSON body from appKey, ecid and channelId, then posts it as application/json
     * to the resolved URL through NetworkCenter; callBack receives the reply. If building the body
     * throws, the catch logs it and the request still goes out with whatever fields were put
     * before the failure.
     */
    private void requestAccessKey(String url, OnNetworkCallBack callBack){
        String mUrl = UrlParser.getInstance().getACTRequest(url);
        JSONObject jb = new JSONObject();

        try{
            String appKey = mPlatformConfig.getAppKey();
            String ecid = mPlatformConfig.getEcid();
            String channelId = mPlatformConfig.getChannelId();
            long t = System.currentTimeMillis();

            // sign = md5(md5(appKey + ecid + channelId) + t). For example, with appKey "a", ecid
            // "b", channelId "c" and t = 1234, "abc" hashes to 32 hex characters, "1234" is
            // appended to make 36, and that string is hashed again.
            String MD5str = appKey + ecid + channelId;
            String Stringkey = md5AliyunSlsParams(MD5str) + t;
            String sign = md5AliyunSlsParams(Stringkey);

            jb.put("t", t);
            jb.put("appKey", appKey);
            jb.put("ecid", ecid);
            jb.put("channelId", mPlatformConfig.getChannelId());
            jb.put("source", "Android");
            jb.put("sign", sign);
        }catch (Exception e){
            PlatformLog.e("requestAccessKey请求失败");
            PlatformLog.e(e);
        }

        NetworkBuilder builder = new NetworkBuilder(NetworkAction.ALIYUN_SLS, mUrl,callBack);
        builder.setContentType("application/json");
        builder.setNoEncrptyBody(jb.toString());
        NetworkCenter.getInstance().execute(builder);
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of str as 32 lowercase hex characters. If hashing or
     * encoding throws, including on a null str, it returns an empty string, and the sign built
     * from it follows suit.
     */
    private String md5AliyunSlsParams(String str) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes("UTF-8"));
            byte[] bytes = messageDigest.digest();
            int i;
            for (int n = 0; n < bytes.length; n++) {
                i = bytes[n];
                // Java bytes are signed, so -1 is shifted to 255 and becomes "ff". Values below 16
                // get a leading zero, so 10 becomes "0a" and every byte yields exactly two
                // characters.
                if (i < 0) i += 256;
                if (i < 16) stringBuffer.append('0');
                stringBuffer.append(Integer.toHexString(i).toLowerCase());
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            return "";
        }
    }


     @Override
     public void gameStarted(Activity activity, ChannelGameInfo gameInfo){
        // A null gameInfo or a null channel id throws before setUserInfo. The catch only logs it,
        // so the SDK keeps its previous user info.
        try {
            PlatformLog.d("aliyunsls  gameStarted()");
            String cuid = "" ;
            UserInfo mUserInfo = new UserInfo();
            mUserInfo.uid = gameInfo.getGameUid();
            // When the channel id is "1000000002" and the "ecid" channel parameter is non-empty,
            // that parameter serves as the channel. Otherwise the channel id itself does. The same
            // value feeds both UserInfo and the diagnosis extensions.
            if(mPlatformConfig.getChannelId().equals("1000000002") &&
                    !TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))){
                mUserInfo.channel = PlatformConfig.getChannelParam("ecid");
                cuid = PlatformConfig.getChannelParam("ecid");
            }else{
                mUserInfo.channel = mPlatformConfig.getChannelId();
                cuid = mPlatformConfig.getChannelId();
            }

            SLSAndroid.setUserInfo(mUserInfo);

            // The extensions map pairs the chosen channel with the game uid and replaces the
            // extensions through NetworkDiagnosis.updateExtensions.
            HashMap<String,String> exmap = new HashMap<String,String>();
            exmap.put("channel",cuid);
            exmap.put("userId",gameInfo.getGameUid());
            NetworkDiagnosis.getInstance().updateExtensions(exmap);

            PlatformLog.d("aliyunsls gamestarted():" + gameInfo.getGameUid());
        }catch (Exception e){
            e.printStackTrace();
            PlatformLog.e("aliyunsls gamestarted() error:" + e.getMessage());
        }
    }


    /**
     * Refresh path, called only from the sender callback in init. It repeats the initial fetch and
     * applies the reply under the same rules as init's handler; only the log label differs.
     */
    private void requestAccessKeyReset(){
        requestAccessKey(ALIYUNSLS_URL,new OnNetworkCallBack() {
            @Override
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    PlatformLog.d("requestAccessKeyReset---" + jsonObject.optString("StatusCode"));
                    String statuscode = jsonObject.getString("StatusCode");
                    if(statuscode.equals("200")){
                        String AccessKeyId = jsonObject.optString("AccessKeyId","");
                        String AccessKeySecret = jsonObject.optString("AccessKeySecret","");
                        String SecurityToken = jsonObject.optString("SecurityToken","");

                        Credentials credentials = new Credentials();
                        credentials.accessKeyId = AccessKeyId;
                        credentials.accessKeySecret = AccessKeySecret;
                        credentials.securityToken = SecurityToken;
                        SLSAndroid.setCredentials(credentials);
                    }
                }
                catch (Exception e){
                    PlatformLog.e("请求requestAccessKey error---" + e.getMessage());
                    PlatformLog.e(e);
                }
            }
            @Override
            public void onHandlerError(Object[] objects, HandleStatus handleStatus, Object object, HandleError handleError) {
                PlatformLog.e("请求requestAccessKey信息错误---"+handleError.getErrorMessage());
            }
            @Override
            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {



            }
        });
    }


    /**
     * The activity lifecycle hooks do nothing. The SDK is configured only in init and gameStarted.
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

    @Override
    public void onStop(Activity activity) {

    }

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
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPrintAdGameEvent(Activity activity, String tag, String msg) {

    }

    /**
     * Only logs its arguments and returns null whatever it is given.
     */
    @Override
    public String doSetExtData(Activity activity, String data, String flag) {
        PlatformLog.d("rangers doSetExtData start data:" + data + "type :" + flag);
        return null;
    }


    /**
     * Analysis events are not forwarded anywhere by this plugin.
     */
    @Override
    public void onCallAnysis(int eventId, Object params) {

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
     * The account, payment and window calls from here on have no effect for this plugin.
     */
    @Override
    public void logout(Activity activity) {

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

}
