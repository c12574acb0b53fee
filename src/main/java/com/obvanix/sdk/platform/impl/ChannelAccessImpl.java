/*
 * Connects the game platform's channel interface to HMS. init schedules the HMS anti-addiction
 * setup, login runs sign-in, then the player lookup and the real-name check, and pay creates an
 * IAP purchase intent. Results from the sign-in and purchase screens come back through
 * onActivityResult, which the host must forward; the request code decides whether
 * handleSignInResult or the purchase branch runs. A purchase is verified through HWVerify and then
 * consumed, and getPurchase repeats that verify-and-consume pass for owned purchases after login
 * and after some pay errors. The asynchronous steps pass state through fields: mActivity and
 * mPlatformConfig from init, mAuthHuaweiId and mPlayersClient from login, mGameInfo from
 * gameStarted, and the current order in morderId and mgoodsItem.
 */
package com.obvanix.sdk.platform.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.platform.impl.Network.HWOnVerifyCallback;
import com.obvanix.sdk.platform.impl.Network.HWVerify;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * -desc: 平台接入
 */
public class ChannelAccessImpl implements ChannelAccessible {

    private JosAppsClient appsClient;   //防沉迷模块
    private BuoyClient buoyClient;      // 悬浮窗
    private AppUpdateClient mUpdateclient;
    private PlayersClient mPlayersClient;
    private ChannelGameInfo mGameInfo;
    private PlatformConfig mPlatformConfig;
    private Activity mActivity;
    private AuthHuaweiId mAuthHuaweiId;
    private boolean NeedUploadPayerinfo = false;
    private String HWplayerId;
    private boolean isLoginSuccess = false;
    private boolean isFirstLogin = true;
    private boolean isNeedLogout = false;
    private AlertDialog mWarningDialog;
    /**
     * Request code for the sign-in screen. onActivityResult matches the result against
     * REQ_CEDE_LOGINRESULT, so both must keep the same value, 8888, or sign-in results are never
     * handled.
     */
    private int REQUEST_SIGN_IN_LOGIN = 8888;
    private String sessionId = null;
    private int SIGN_IN_INTENT = 8888;
    private Long HWCHeckTime = 15 * 60 * 1000L;
    private boolean isStarted = false;
    /**
     * Set by the init task's success listener and read by login to decide whether init has to run
     * again; volatile makes that write visible to whichever thread calls login.
     */
    private volatile boolean isInitSuccess = false;
    /**
     * 1 when the player's extra info reports real-name verification and 0 when it does not; it
     * stays 1 if extra info is never fetched.
     */
    private int isRealName = 1;
    private boolean isAdult = true;
    private String hw_userid = "";
    private String hw_openId = "";
    /**
     * Play duration from the player's extra info; it is -1 until getPlayerExterInfo succeeds with
     * non-null info.
     */
    private int hw_playduration = -1;

    private GoodsItem mgoodsItem;  // 商品信息
    /**
     * Order id of the pay call in progress. The asynchronous pay and onActivityResult callbacks
     * read it and mgoodsItem from these fields, so a second pay call before the first finishes
     * replaces both.
     */
    private String morderId;
    private static String TAG = "HW_PDSDK";
    /**
     * Request codes passed to startActivityForResult and startResolutionForResult.
     * onActivityResult only branches on REQ_CEDE_LOGINRESULT and REQ_CEDE_PAY_CALLBACK.
     */
    public static final int REQ_CEDE_LOGINRESULT = 8888;
    public static final int REQ_CEDE_PAY_CALLBACK = 6666;
    public static final int REQ_CEDE_PAY_ERROR = 8887;
    public static final int REQ_CEDE_HWGAMEEX = 7001;
    public static final int REQ_CODE_HWSERVE = 7006;
    public static final int REQ_CODE_LOGIN = 2001;
    public static final int REQ_CODE_CONTINUE = 4005;
    public static final int REQ_CODE_BUYWITHPRICE = 4001;
    public static final int REQ_CODE_BUY = 4002;
    public static final int REQ_CODE_CERTIFICATION = 1000;

    private static int PRODUCT_TYPE_CONSUMABLE = 0;
    /**
     * Static, so every instance shares it, and HWSDKinit sets it. The value 1 selects createReq;
     * any other value selects the price-based request.
     */
    private static int payWithID_flag = 0; // 是否使用购买id，从渠道参数获取，默认购买价格的接口

    @Override
    public void init(Activity ctx, PlatformConfig config) {
        // mActivity and mPlatformConfig are read by nearly every later step, so init must run
        // before login or pay.
        mPlatformConfig = config;
        mActivity = ctx;
        // HMS setup runs two seconds later on the main thread, while success is reported to the
        // game at once below. Until then isInitSuccess stays false and buoyClient stays null,
        // which login, onResume and onPause check.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //  华为广告上传
                uploadHuaweiChannelPoint();
                HWSDKinit();
            }
        },2000);
        PlatformCallbackHandle.callBackInit(Result.SUCCESS);
    }

    /**
     * Reports the AppGallery track id as an ad event. An empty id is only logged, and any
     * exception from the provider query is caught here so that HWSDKinit still runs afterwards.
     */
    private void uploadHuaweiChannelPoint() {
        try {
            String trackID = getTrackId();
            if (!TextUtils.isEmpty(trackID)) {
                MBILogManager.printAdEventLog(mActivity, "huawei_ad", trackID);
            } else {
                PlatformLog.e("huawei_ad 获取track id 为空 ,不上报");
            }
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.e("上报华为ID失败");
        }
    }

    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";

    private static final int INDEX_ENTER_AG_TIME = 1;

    private static final int INDEX_START_DOWNLOAD_TIME = 2;

    private static final int INDEX_TRACKID = 4;

    /**
     * Reads the first row of the AppGallery data provider for this package and returns column 4 as
     * the track id. It returns null when no cursor comes back or the row has fewer than five
     * columns.
     */
    private String getTrackId() {
        String trackid = null;
        Cursor cursor = null;
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = mActivity.getContentResolver();
        // The package name is the only selection argument and no selection string is given, so how
        // it filters is up to the provider.
        String[] selectionArgs = {mPlatformConfig.getPackagename()};

        try {
            cursor = contentResolver.query(uri, null, null, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                PlatformLog.i("packageName=" +  mPlatformConfig.getPackagename());
                // Index 4 is read only when at least five columns exist; otherwise only the "not
                // support" log is written and trackid stays null.
                if (cursor.getColumnCount() > 4) {
                    PlatformLog.i("enter appgallery time=" + cursor.getString(INDEX_ENTER_AG_TIME));
                    PlatformLog.i("donwload time=" + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    PlatformLog.i("track id=" + cursor.getString(INDEX_TRACKID));
                    trackid = cursor.getString(INDEX_TRACKID);
                } else {
                    Log.e(TAG, "appgallery not support");
                }
            }
        } finally {
            // The cursor is closed even if query or getString throws; the exception still
            // propagates to uploadHuaweiChannelPoint.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The track id is parsed as JSON with channel, callback and taskid keys, but these are
        // only logged. A parse failure is printed, and the raw string is still returned.
        if (!TextUtils.isEmpty(trackid)) {
            try {
                JSONObject jsonObject = new JSONObject(trackid);
                PlatformLog.i("json channel id=" + jsonObject.getString("channel"));
                PlatformLog.i("json callback=" + jsonObject.get("callback"));
                PlatformLog.i("json taskid=" + jsonObject.get("taskid"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return trackid;
    }

    /**
     * Initialises JosApps with an anti-addiction callback, creates the floating-window client and
     * reads the pay-mode flag from the channel params.
     */
    private void HWSDKinit(){
        JosAppsClient appsClient = JosApps.getJosAppsClient(mActivity, null);

        //未成年人防沉迷
        AppParams appParams = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                // When the anti-addiction check asks the game to exit, the activity is finished
                // and the process ends with System.exit(0).
                PlatformLog.e("未成年人防沉迷退出 ");
                mActivity.finish();
                System.exit(0);
            }
        });

        ResourceLoaderUtil.setmContext(mActivity);
        // The task is asynchronous. isInitSuccess turns true only when it succeeds, so a login
        // started before then takes the re-init path in login.
        Task<Void> initTask = appsClient.init(appParams);
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                PlatformLog.e("init success");
                isInitSuccess = true;
            }
        });
        initTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Status 7401 closes the activity and ends the process; other ApiException codes
                // are only logged. Failures that are not ApiException are ignored, and in every
                // failure case isInitSuccess stays false.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    if (apiException.getStatusCode() == 7401){
                        PlatformLog.e("用户未同意华为联运隐私协议");
                        mActivity.finish();
                        System.exit(0);
                    }else{
                        PlatformLog.e("init faild");
                    }
                }
            }
        });

        // Created without waiting for the init task; onResume and onPause show and hide its
        // window.
        buoyClient = Games.getBuoyClient(mActivity);

        // A missing or empty hw_paywithid_flag channel param gives 0, which means price-based
        // purchase; for example "1" gives 1 and switches pay to product-id purchase.
        payWithID_flag = TextUtils.isEmpty(PlatformConfig.getChannelParam("hw_paywithid_flag"))? 0 : Integer.parseInt(PlatformConfig.getChannelParam("hw_paywithid_flag")) ;

        PlatformLog.i("初始化成功 | init success");
    }

    @Override
    public void login(Activity ctx, boolean bScreenLandscape) {
        // If the delayed init has not finished or has failed, init is repeated here and sign-in
        // starts only from its success listener. mActivity from init is used rather than ctx, and
        // bScreenLandscape is not read.
        if(!isInitSuccess){
            JosAppsClient appsClient = JosApps.getJosAppsClient(mActivity, null);

            //未成年人防沉迷
            AppParams appParams = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, new AntiAddictionCallback() {
                @Override
                public void onExit() {
                    PlatformLog.e("未成年人防沉迷退出 ");
                    mActivity.finish();
                    System.exit(0);
                }
            });

            ResourceLoaderUtil.setmContext(mActivity);
            // This path does not set isInitSuccess, so each login before HWSDKinit's own task
            // succeeds repeats the init.
            Task<Void> initTask = appsClient.init(appParams);
            initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    PlatformLog.e("loginCheckInit init success");
                    login();
                }
            });
            initTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Same exit rule as in HWSDKinit for 7401; for every other failure the game
                    // gets a login failure with null data.
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        if (apiException.getStatusCode() == 7401){
                            PlatformLog.e("用户未同意华为联运隐私协议");
                            mActivity.finish();
                            System.exit(0);
                        }else{
                            PlatformLog.e("loginCheckInit init faild");
                        }
                    }
                    PlatformCallbackHandle.callBackLogin(Result.FAILED, null);
                }
            });
        }else {
            login();
        }
    }

    /**
     * Starts the HMS sign-in screen; its result arrives in onActivityResult, which passes it to
     * handleSignInResult.
     */
    private void login(){
        // The update check runs only on the first login. The flag is cleared right after the call,
        // not when the check returns, and all four callbacks are empty.
        if (isFirstLogin){
            mUpdateclient = JosApps.getAppUpdateClient(mActivity);
            //首次登录时检查应用更新
            mUpdateclient.checkAppUpdate(mActivity,  new CheckUpdateCallBack(){

                @Override
                public void onMarketInstallInfo(Intent intent)
                {

                }

                @Override
                public void onMarketStoreError(int rst)
                {

                }

                @Override
                public void onUpdateStoreError(int rst)
                {

                }

                @Override
                public void onUpdateInfo(Intent intent)
                {
                }});
            isFirstLogin = false;
        }

        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        HuaweiIdAuthService service = HuaweiIdAuthManager.getService(mActivity, authParams);
        mActivity.startActivityForResult(service.getSignInIntent(), REQUEST_SIGN_IN_LOGIN);
    }

    /**
     * Second login step. It fetches the current player for the signed-in id, builds the login
     * bundle, then hands off to getPlayerExterInfo, which sends the login callback.
     */
    private void currentPlayerInfo() {
        // handleSignInResult keeps the earlier mAuthHuaweiId when a new sign-in returns null, so
        // this branch fails only when no sign-in has ever produced an id.
        if (mAuthHuaweiId == null) {
            PlatformLog.e("获取的mAuthHuaweiId为空 ");
            PlatformCallbackHandle.callBackLogin(Result.FAILED, null);
        }else{
            final PlayersClient playersClient = Games.getPlayersClient(mActivity, mAuthHuaweiId);

            Task<Player> playerTask = playersClient.getCurrentPlayer();
            playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
                @Override
                public void onSuccess(Player player) {
                    HWplayerId = player.getPlayerId();

                    Log.i(TAG, "getPlayerInfo Success, player info: " + player.toString());

                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "6", "");

                    Bundle data = new Bundle();
                    String channelId = mPlatformConfig.getChannelId();
                    // The bundle carries IP and device id from the config, the signed token and
                    // the player id as oid. Debug mode 1 maps to isdebug "1"; any other mode maps
                    // to "0".
                    data.putString("userip", mPlatformConfig.getIp());
                    data.putString("deviceid", mPlatformConfig.getDeviceId());
                    // The token joins the player signature, sign timestamp, a fixed V4 marker and
                    // the player level with commas; for example, sign "abc", timestamp "1700" and
                    // level 3 give "abc,1700,V4,3".
                    String token = player.getPlayerSign() + "," + player.getSignTs() + ",V4," + player.getLevel();
                    data.putString("token", token);
                    data.putString("oid", player.getPlayerId());
                    data.putString("isdebug", (mPlatformConfig.getDebugMode() == 1 ? "1" : "0"));
                    data.putString("channel_id",channelId);
                    data.putString("opcode","10001");
                    // Kept for getPlayerExterInfo, which fails the login when this field is still
                    // null.
                    mPlayersClient = Games.getPlayersClient(mActivity, mAuthHuaweiId);
                    // Set before the extra-info check, so it stays true even if that check then
                    // reports a failed login.
                    isLoginSuccess = true;
                    getPlayerExterInfo(data);
                    // Verifies and consumes owned but unconsumed purchases in parallel with the
                    // extra-info request; this pass reports nothing to the game.
                    getPurchase();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) {
                        Log.e(TAG, "getPlayerInfo failed, status: " + ((ApiException) e).getStatusCode());
                    }
                    PlatformCallbackHandle.callBackLogin(Result.FAILED, null);
                }
            });
        }
    }

    /**
     * Final login step. It looks up real-name and adult status and decides whether the login
     * callback is SUCCESS with the bundle or FAILED with null.
     */
    private void getPlayerExterInfo(final Bundle data){
        if (mPlayersClient == null){
            PlatformLog.e("查询身份证mPlayersClient缓存为空");
            PlatformCallbackHandle.callBackLogin(Result.FAILED, null);
        }else {
            Task<PlayerExtraInfo> task = mPlayersClient.getPlayerExtraInfo(null);
            task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                @Override
                public void onSuccess(PlayerExtraInfo extra) {
                    // A successful lookup always lets the player in, even an underage one; only
                    // the fields are updated and the status is logged.
                    if (extra != null) {
                        if (extra.getIsRealName()){
                            isRealName = 1;
                        }else {
                            isRealName = 0;
                        }
                        isAdult = extra.getIsAdult();
                        hw_userid = extra.getPlayerId();
                        hw_openId = extra.getOpenId();
                        hw_playduration = extra.getPlayerDuration();
                        PlatformLog.e("IsRealName: " + extra.getIsRealName() + ", IsAdult: "
                                + extra.getIsAdult() + ", PlayerId: " + extra.getPlayerId()
                                + ", PlayerDuration: " + extra.getPlayerDuration());
                        if (!extra.getIsAdult()){
                            PlatformLog.e("The player is underage");
                        }
                        PlatformCallbackHandle.callBackLogin(Result.SUCCESS, data);
                    }else {
                        PlatformLog.e("Player extra info is empty.");
                        PlatformCallbackHandle.callBackLogin(Result.SUCCESS, data);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // 7022, 7006, and 7002 while the network is available all still report
                    // SUCCESS. 7002 without a network, any other code, and a failure that is not
                    // ApiException report FAILED.
                    if (e instanceof ApiException) {
                        int rtnCode = ((ApiException) e).getStatusCode();
                        String result = "rtnCode:" + rtnCode;
                        PlatformLog.e("getPlayerExterInfo onFailure" + result);
                        // The player is an adult or has not been authenticated by real name.
                        if (rtnCode == 7022){
                            PlatformLog.e("The player is an adult or has not been authenticated by real name");
                            PlatformCallbackHandle.callBackLogin(Result.SUCCESS, data);
                        }else if((rtnCode == 7002 && NetworkUtil.isNetworkAvailable(mActivity))
                                || rtnCode == 7006 ){
                            PlatformLog.e("Allow the player to enter the game without checking the remaining time");
                            PlatformCallbackHandle.callBackLogin(Result.SUCCESS, data);

                        }else{
                            PlatformCallbackHandle.callBackLogin(Result.FAILED, null);
                        }
                    }else{
                        PlatformCallbackHandle.callBackLogin(Result.FAILED, null);
                    }
                }
            });
        }
    }

    /**
     * Reports success at once; it makes no HMS sign-out call and keeps the stored account fields.
     */
    @Override
    public void logout(Activity ctx) {
        PlatformCallbackHandle.callBackLogout(Result.SUCCESS);

    }

    /**
     * Reports success at once without any HMS exit call.
     */
    @Override
    public void exit(Activity ctx) {
        PlatformCallbackHandle.callBackExit(Result.SUCCESS);
    }

    @Override
    public void gameStarted(Activity activity, ChannelGameInfo gameInfo) {
        // pay and onActivityResult read mGameInfo.getGameUid() when reporting results, so
        // gameStarted must run before a purchase.
        mGameInfo = gameInfo;

        GamePlayerInfo gpi = new GamePlayerInfo();
        gpi.area = mGameInfo.getServerId();
        gpi.rank = mGameInfo.getRoleLevel();
        gpi.role = mGameInfo.getGameName();
        gpi.sociaty = mGameInfo.getPartyName();
    }

    /**
     * Builds a price-based purchase request for a consumable that carries the order id as the
     * developer payload. Currency CNY and country CN are fixed.
     */
    public static PurchaseIntentWithPriceReq createGetBuyIntentWithPriceReq(Activity mActivity,String orderId, GoodsItem goodsItem) {
        PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
        req.setCurrency("CNY");
        req.setDeveloperPayload(orderId);
        req.setPriceType(PRODUCT_TYPE_CONSUMABLE);
        req.setSdkChannel("1");
        req.setProductName(goodsItem.getGoodsName());
        // The price is rounded half-up to two decimals before it becomes the amount string; for
        // example 6 gives "6.00" and 6.5 gives "6.50".
        BigDecimal mData = new BigDecimal(goodsItem.getGoodsPrice());
        mData = mData.setScale(2, BigDecimal.ROUND_HALF_UP);
        req.setAmount(mData.toString());
        req.setProductId(goodsItem.getGoodsRegisterId());
        req.setServiceCatalog( "X6");
        req.setCountry("CN");
        return req;
    }

    // 通过商品id购买
    public static PurchaseIntentReq createReq(String orderId,GoodsItem goodsItem) {
        // Only the product id, price type and payload are set; unlike the price-based request, no
        // name, amount or currency is sent.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId( goodsItem.getGoodsRegisterId());
        req.setPriceType(PRODUCT_TYPE_CONSUMABLE);
        req.setDeveloperPayload(orderId);
        return req;
    }

    /**
     * Stores the order in fields, checks the IAP environment, then opens the purchase screen; the
     * final result comes back to onActivityResult under REQ_CEDE_PAY_CALLBACK.
     */
    @Override
    public void pay(final Activity ctx, String orderId, GoodsItem goodsItem) {
        mgoodsItem = goodsItem;
        morderId = orderId;

        isEnvReady(ctx, new HmsInterface.IsEnvReadyCallback() {
            @Override
            public void onSuccess() {
                Task<PurchaseIntentResult> task;
                // payWithID_flag 1 buys by registered product id; any other value sends the name
                // and price through createPurchaseIntentWithPrice.
                if (payWithID_flag == 1){
                    task = Iap.getIapClient(mActivity)
                            .createPurchaseIntent(createReq(morderId, mgoodsItem));

                }else {
                    task = Iap.getIapClient(mActivity)
                            .createPurchaseIntentWithPrice(createGetBuyIntentWithPriceReq(mActivity, morderId, mgoodsItem));

                }
                task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        String paymentData = result.getPaymentData();
                        String paymentSignature = result.getPaymentSignature();
                        Status status = result.getStatus();
                        // The pay result is reported from onActivityResult once the resolution
                        // screen returns; only a launch error reports FAILED here.
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(mActivity, REQ_CEDE_PAY_CALLBACK);
                            } catch (IntentSender.SendIntentException exp) {
                                PlatformLog.e(exp);
                                PlatformCallbackHandle.callBackPay(Result.FAILED, mGameInfo.getGameUid(), morderId, mgoodsItem);
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            int returnCode = apiException.getStatusCode();
                            PlatformLog.e("createPurchaseIntentWithPrice error code:" + returnCode);
                            // 60050 and 60055 open the status resolution under REQ_CEDE_PAY_ERROR,
                            // and 60051 runs getPurchase. Whatever the code, FAILED is reported
                            // after the switch.
                            switch (returnCode) {
                                case 60050:
                                    Status status = apiException.getStatus();
                                    if (status.hasResolution()) {
                                        try {
                                            status.startResolutionForResult(mActivity, REQ_CEDE_PAY_ERROR);
                                        } catch (IntentSender.SendIntentException exp) {
                                            PlatformLog.e(exp);
                                        }
                                    }
                                    break;
                                case 60055:
                                    status = apiException.getStatus();
                                    if (status.hasResolution()) {
                                        try {
                                            status.startResolutionForResult(mActivity, REQ_CEDE_PAY_ERROR);
                                        } catch (IntentSender.SendIntentException exp) {
                                            PlatformLog.e(exp);
                                        }
                                    }
                                    break;
                                case 60051:
                                    getPurchase();
                                    break;
                                default:
                                    break;
                            }
                        }
                        PlatformCallbackHandle.callBackPay(Result.FAILED, mGameInfo.getGameUid(), morderId, mgoodsItem);

                    }
                });
            }
            @Override
            public void onFail() {
                // The environment is not ready, so pay fails without creating an intent.
                PlatformCallbackHandle.callBackPay(Result.FAILED, mGameInfo.getGameUid(), morderId, mgoodsItem);

            }
        });
    }

    /**
     * Turns the IAP environment check into a two-way callback. Every failure ends in onFail,
     * sometimes after starting a resolution screen.
     */
    public void isEnvReady(Activity activity, final HmsInterface.IsEnvReadyCallback callback) {
        Log.i(TAG, "call isEnvReady");
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                callback.onSuccess();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    // For 60050 with a resolution, a screen is started under
                    // REQ_CEDE_PAY_CALLBACK, so its result also lands in onActivityResult's pay
                    // branch. 60054 and other codes do nothing extra.
                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(mActivity, REQ_CEDE_PAY_CALLBACK);
                            } catch (IntentSender.SendIntentException e1) {
                                PlatformLog.e("check entry onfailed ");
                            }
                        }
                    } else if (status.getStatusCode() == 60054){
                    }
                }
                callback.onFail();

            }
        });
    }

    /**
     * Recovers purchases: it lists owned, unconsumed consumables, has HWVerify check each one and
     * consumes those that pass. It only logs and never calls back to the game.
     */
    public void getPurchase() {
        Log.i(TAG, "call getPurchase");
        PlatformLog.e("hw  getPurchase start");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(PRODUCT_TYPE_CONSUMABLE);
        // Call the obtainOwnedPurchases API to obtain information about the consumable products that have been purchased, but have not been consumed, by the user.
        Task<OwnedPurchasesResult> task = Iap.getIapClient(mActivity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    // Purchase data and signatures are read at the same index i; an empty or null
                    // list does nothing.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppDataSignature = result.getInAppSignature().get(i);
                        // The mgoodsItem passed here is whatever the latest pay call stored, or
                        // null if pay has not run.
                        HWVerify.getInstance().VerifyPurachce(mActivity,inAppPurchaseData, mgoodsItem, new HWOnVerifyCallback() {
                            @Override
                            public void onHwVerifySuccess(String originPurchasedata) {
                                PlatformLog.e("掉单补单成功："+originPurchasedata);

                                // Consumption uses the data string handed back by HWVerify, not
                                // the original list entry.
                                consumePurchase(mActivity, originPurchasedata, new HmsInterface.IsConsumeCallback() {
                                    @Override
                                    public void onSuccess() {
                                        PlatformLog.d("补单消费成功");
                                    }

                                    @Override
                                    public void onFail() {
                                        PlatformLog.d("补单消费失败");
                                    }
                                });
                            }


                            @Override
                            public void onHwVerifyFailed(String result) {
                                PlatformLog.e("掉单补单失败："+result);
                            }
                        });

                        try {
                            // Obtain InAppPurchaseData of the consumable product.
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            // Check the purchase status.
                            inAppPurchaseDataBean.getPurchaseState();
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    apiException.getStatusCode();
                }
            }
        });
    }

    @Override
    public boolean payHistory(Activity ctx) {
        return false;
    }

    @Override
    public void zdcCenter(Activity ctx) {

    }

    @Override
    public void userCenter(Activity ctx) {

    }

    @Override
    public void serviceCenter(Activity ctx) {

    }

    @Override
    public void floatWindow(Activity ctx, boolean visible, int gravity, int expectY) {

    }

    @Override
    public void extCommonAPI(Activity ctx, Bundle parmas) {

    }

    @Override
    public boolean apiAvailable(int api) {
        // Only API ids 0, 11, 13 and 14 report true; 10, 12 and every other id give false.
        boolean result = false;
        switch (api) {
            case 0:
            case 11:
            case 13:
            case 14:
                result = true;
                break;
            case 10:
            case 12:
            default:
                break;
        }
        return result;
    }

    @Override
    public void switchUser(Activity act) {

    }

    @Override
    public void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) {
        // The login and pay branches are separate checks. Any exception thrown while handling a
        // result is caught and only logged, so the game may get no callback for it.
        try{
            if (requestCode == REQ_CEDE_LOGINRESULT) {
                handleSignInResult(data);
            }

            if (requestCode == REQ_CEDE_PAY_CALLBACK){
                // A missing intent returns without any pay callback.
                if (data == null) {
                    Log.e("onActivityResult", "data is null");
                    return;
                }

                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mActivity)
                        .parsePurchaseResultInfoFromIntent(data);
                // -1 and 60051 run getPurchase and report FAILED, and 60000 reports CANCEL. 0
                // verifies and consumes before reporting, and any other code reports nothing.
                switch (purchaseResultInfo.getReturnCode()) {
                    case -1:
                    case 60051:
                        //检查是否有已经购买未消耗的商品
                        getPurchase();
                        PlatformCallbackHandle.callBackPay(Result.FAILED, mGameInfo.getGameUid(), morderId, mgoodsItem);
                        break;
                    case 60000:
                        PlatformCallbackHandle.callBackPay(Result.CANCEL, mGameInfo.getGameUid(), morderId, mgoodsItem);
                        break;
                    case 0:
                        // Payment counts as successful only after both the server verification and
                        // the consumption succeed; if either fails, FAILED is reported.
                        String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                        String inAppDataSignature = purchaseResultInfo.getInAppDataSignature();

                        //再次调用sever端，验证服务器端校验是否通过
                        HWVerify.getInstance().VerifyPurachce(mActivity,inAppPurchaseData, mgoodsItem, new HWOnVerifyCallback() {
                            @Override
                            public void onHwVerifySuccess(String result) {
                                // 验证成功后进行消耗订单
                                PlatformLog.d("支付完成，去验证订单信息返回成功，进行消费");
                                consumePurchase(mActivity, result, new HmsInterface.IsConsumeCallback() {
                                    @Override
                                    public void onSuccess() {
                                        PlatformLog.d("消费成功，回调游戏支付成功");
                                        PlatformCallbackHandle.callBackPay(Result.SUCCESS, mGameInfo.getGameUid(), morderId, mgoodsItem);
                                    }

                                    @Override
                                    public void onFail() {
                                        PlatformLog.d("消费失败，回调游戏支付失败");
                                        PlatformCallbackHandle.callBackPay(Result.FAILED, mGameInfo.getGameUid(), morderId, mgoodsItem);
                                    }
                                });
                            }

                            @Override
                            public void onHwVerifyFailed(String result) {
                                PlatformLog.e("验证订单失败："+result);
                                // This failure report passes an empty uid, an empty order id and a
                                // null item instead of the current order's values.
                                PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", null);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

        }catch (Exception e){
            PlatformLog.e("onActivityResult channel error");
            PlatformLog.e(e);
        }
    }

    /**
     * 获取登录线程返回的数据
     * @param data
     */
    private void handleSignInResult(Intent data) {
        // A null intent reports FAILED with null data, and a parse failure reports FAILED with an
        // empty Bundle. A parsed id continues to currentPlayerInfo.
        if(null == data) {
            PlatformLog.i("signIn intent is null");
            PlatformCallbackHandle.callBackLogin(Result.FAILED, null);
            return;
        }

        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);

        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                PlatformLog.i("sign in success.");

                if (authHuaweiId != null) {
                    mAuthHuaweiId = authHuaweiId;
                }
                currentPlayerInfo();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                PlatformLog.e("parseAuthResultFromIntent failed");
                PlatformLog.e(e);
                PlatformCallbackHandle.callBackLogin(Result.FAILED, new Bundle());
            }
        });
    }

    /**
     * Reads the purchase token from the JSON purchase data and consumes it. Invalid JSON calls
     * onFail at once without contacting IAP.
     */
    public void consumePurchase(Context context, String purchaseData, final HmsInterface.IsConsumeCallback consumeCallback) {
        Log.i(TAG, "call consumePurchase");
        Iap.getIapClient(context);
        Log.i(TAG, "verify success");
        String purchaseToken = null;
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(purchaseData);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {
            PlatformLog.e("InAppPurchaseData error");
            consumeCallback.onFail();
            return;
        }
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);

        // Consumption runs through mActivity's IAP client; the earlier getIapClient(context)
        // result is not kept.
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(mActivity)
                .consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                PlatformLog.i("consumePurchase success");
                consumeCallback.onSuccess();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e){
                // The status code is read but not acted on; any failure, whether IAP or not, calls
                // onFail.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
                consumeCallback.onFail();
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart(Activity act) {

    }

    @Override
    public void onResume(Activity ctx) {
        // buoyClient is null until the delayed HWSDKinit runs, so a resume within two seconds of
        // init shows no window.
        if (null != buoyClient) {
            buoyClient.showFloatWindow();
        }
    }

    @Override
    public void onPause(Activity ctx) {
        // Hides the floating window while paused, matching the show call in onResume.
        if (null != buoyClient) {
            buoyClient.hideFloatWindow();
        }
    }

    @Override
    public void onStop(Activity ctx) {

    }

    @Override
    public void onRestart(Activity ctx) {

    }

    @Override
    public void onDestroy(Activity ctx) {

    }

    @Override
    public void resourceClear(Activity ctx) {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public String doSetExtData(Activity ctx, String data, String papameter) {
        // Only the "cleanPrivacy" key acts: it removes the stored policy_comfirm_flag and finishes
        // ctx when one is given. Every key returns an empty string.
        switch (papameter) {
            case "cleanPrivacy":
                PlatformPropertySP.getInstance().remove("policy_comfirm_flag");
                PlatformLog.d("清理 policy_comfirm_flag 成功，关闭游戏");
                if (ctx != null) {
                    ctx.finish();
                }
                break;
        }
        return "";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
