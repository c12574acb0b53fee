/*
 * Receives the results the WeChat open SDK returns for login authorization and for sharing, then
 * closes itself. An auth success passes the returned code to LoginApi.login and stores the
 * returned session fields on the instance and in UserInfoHolder. It then asks LoginApi.requestNick
 * for the nickname, saves the account and reports success through PDReflectResult. Failures and
 * cancellations report a fail result, and login outcomes also post messages with what 2, 3 or 4 to
 * PDSDKMainActivity.instance.handler, so that activity must already exist. Share results go to the
 * static callback set through setMypdShareCallback, which must be set before a share completes.
 */
package com.obvanix.yjqy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.account.AccountManager;
import com.obvanix.pd.bean.LoginResult;
import com.obvanix.pd.request.LoginRequest;
import com.obvanix.pd.net.HttpCallbacks;
import com.obvanix.pd.net.LoginApi;
import com.obvanix.pd.share.PDShareCallback;
import com.obvanix.pd.utils.CertificationUtils;
import com.obvanix.pd.utils.UserInfoHolder;
import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONObject;

public class WXEntryActivity extends android.app.Activity implements
        IWXAPIEventHandler {

    /**
     * Created in onCreate from the app key in PDManager's info; it stays null if that step threw,
     * which onNewIntent checks.
     */
    private IWXAPI api;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Session values from the login response, kept on the instance so the nested requestNick
     * callback can read them.
     */
    private String strToken,strUserid,strOpenId,strOpenToken;
    /**
     * Static so it can be set before the SDK launches this activity; it must be set before any
     * share result arrives, because onResp calls it directly.
     */
    private static PDShareCallback mypdShareCallback;

    public static void setMypdShareCallback(PDShareCallback mypdShareCallback) {
        WXEntryActivity.mypdShareCallback = mypdShareCallback;
    }

    public PDShareCallback getMypdShareCallback() {
        return mypdShareCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // Any exception while creating the API or handling the launch intent is logged, and
            // the activity finishes.
            api = WXAPIFactory.createWXAPI(this, PDManager.getInstance().getPdInfo().getWxKey());
            api.handleIntent(getIntent(), this);
        }catch (Exception e){
            PDLog.e("微信WXEntryActivity oncreate 参数错误");
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so later getIntent calls see the new one before the SDK
        // dispatches it to onReq or onResp.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp)  {
        // Only auth responses enter this branch; the instanceof check guarantees the cast below
        // succeeds.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp instanceof SendAuth.Resp){
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            switch (authResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Holds the auth code only until a successful login overwrites it with the
                    // server's open_id.
                    strOpenId = authResp.code;
                    // Login by WeChat auth code: the code is the credential, and account and
                    // password are sent empty.
                    LoginRequest loginRequest=new LoginRequest();
                    loginRequest.setLoginType("weixin");
                    loginRequest.setAuthCode(authResp.code);
                    loginRequest.setAccount("");
                    loginRequest.setPassword("");
                    LoginApi.login(this, loginRequest, new HttpCallbacks.ResponseListener<LoginResult>() {
                        public void onStart() {}

                        @Override
                        public void onSuccess(int code, LoginResult message) {
                            PDLog.i("weixin open login success");
                            try {
                                // Parses message.getData() through its string form. getString
                                // throws on any missing key, so a response lacking, for example,
                                // idcard ends in a fail result through the catch below; millsec
                                // alone is optional.
                                JSONObject jsonObject = new JSONObject(message.getData().toString());
                                strToken = jsonObject.getString("token");
                                strUserid = jsonObject.getString("userid");
                                strOpenId = jsonObject.getString("open_id");
                                strOpenToken = jsonObject.getString("open_token");
                                UserInfoHolder.idCard = jsonObject.getString("idcard");
                                UserInfoHolder.isRealName = jsonObject.getString("isRealName");
                                UserInfoHolder.create = jsonObject.getString("create");
                                UserInfoHolder.isAdUser = jsonObject.getString("isAdUser");
                                UserInfoHolder.certificate = jsonObject.getString("certificate");
                                UserInfoHolder.aas = jsonObject.getString("aas");
                                UserInfoHolder.idToken = jsonObject.getString("id_token");
                                if (jsonObject.has("millsec")) {
                                    UserInfoHolder.millsec = jsonObject.getString("millsec");
                                }


                            // The nickname request uses the open_id and open_token just stored and
                            // runs with PDSDKMainActivity.instance as its context; its result is
                            // reported independently of the message posted below.
                            LoginApi.requestNick(PDSDKMainActivity.instance, strOpenId, strOpenToken, new HttpCallbacks.ResponseListener<JSONObject>() {
                                public void onStart() {}

                                @Override
                                public void onSuccess(int code, JSONObject message) {
                                    PDLog.i("weixin request nick success");
                                    try {
                                        String weixin_open_nickname = message.getString("nickname");
                                        Bundle bundle2 = new Bundle();
                                        bundle2.putString("token", strToken);
                                        bundle2.putString("userid", strUserid);
                                        // The nickname serves as the account id in the login
                                        // result and as the account name saved by AccountManager.
                                        bundle2.putString("account_id", weixin_open_nickname);
                                        bundle2.putString("nickname", weixin_open_nickname);
                                        bundle2.putString("account_type", "wx_acc_type");
                                        //登录成功同时保存用户信息
                                        AccountManager.getInstance().saveAccount(weixin_open_nickname, strToken, strUserid, "ACCOUNT", "wx_acc_type");
                                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle2);
                                    } catch (Exception exr) {
                                        // A JSON or save error here turns the whole login into a
                                        // fail result with a placeholder token.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("token", "errorToken");
                                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                                    }
                                }

                                public void onFailed(int errorCode, String mesage, Object data){
                                    PDLog.e("weixin request nick failed " + errorCode + " " + mesage);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("token", "errorToken");
                                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                                }
                            });
                            }catch (Exception e){
                                PDLog.e("登录失败，解析json异常");
                                PDLog.e(e);
                                Bundle bundle = new Bundle();
                                bundle.putString("token", "errorToken");
                                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);

                            }
                            // Sent after every successful login response, even when parsing failed
                            // above, and before requestNick has answered.
                            Message msg = new Message();
                            msg.what = 2;
                            PDSDKMainActivity.instance.handler.sendMessage(msg);
                        }

                        public void onFailed(int errorCode, String error, Object data)
                        {
                            Message msg=new Message();
                            Bundle bundle2 = new Bundle();
                            // Login errors are sorted by server code: 10112609 asks the main
                            // activity (what 3) to run certification with the open credentials,
                            // 10112608 passes token and userid (what 4), and any other code
                            // reports failure (what 2).
                            switch (errorCode){
                                case 10112609://用户未实名化
                                    msg.what=3;
                                    try {
                                        // data is parsed from its string form for the open fields
                                        // but cast directly to JSONObject for the certification
                                        // flag, so it must be a JSONObject. On any error the
                                        // method returns without posting a message or reporting a
                                        // result.
                                        JSONObject json=new JSONObject(data.toString());
                                        bundle2.putString("certification_flag", CertificationUtils.getCertificationFlag((JSONObject)data));
                                        bundle2.putString("open_id", json.getString("open_id"));
                                        bundle2.putString("open_token", json.getString("open_token"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PDLog.e("解析微信验证json异常");
                                        return;
                                    }
                                    msg.setData(bundle2);
                                    PDSDKMainActivity.instance.handler.sendMessage(msg);
                                    break;

                                case 10112608:
                                    msg=new Message();
                                    msg.what=4;
                                    // optString yields empty strings instead of throwing when a
                                    // field is absent.
                                    strToken=((JSONObject)data).optString("token");
                                    strUserid=((JSONObject)data).optString("userid");
                                    bundle2.putString("token",strToken);
                                    bundle2.putString("userid",strUserid);
                                    msg.setData(bundle2);
                                    PDSDKMainActivity.instance.handler.sendMessage(msg);
                                    break;
                                default:
                                    Bundle bundle = new Bundle();
                                    bundle.putString("token", "errorToken");
                                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                                    msg.what = 2;
                                    PDSDKMainActivity.instance.handler.sendMessage(msg);
                                    break;
                            }
                        }

                    });
                    break;
                // Cancelling authorization reports failure with the same placeholder token as the
                // other errors.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Bundle bundle = new Bundle();
                    bundle.putString("token", "errorToken");
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle);
                    Message msg = new Message();
                    msg.what = 2;
                    PDSDKMainActivity.instance.handler.sendMessage(msg);
                    break;
                default:
                    Bundle bundle3 = new Bundle();
                    // Other auth errors report failure with an empty bundle that carries no
                    // placeholder token.
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, bundle3);
                    Message msg1 = new Message();
                    msg1.what = 2;
                    PDSDKMainActivity.instance.handler.sendMessage(msg1);
                    break;
            }
        }else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && resp instanceof SendMessageToWX.Resp){
            // Share results map to the callback as follows: success gives 0, cancel gives 2,
            // denial gives 1, and any other error passes the SDK's own code.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    mypdShareCallback.onComplete(0,"分享成功");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    mypdShareCallback.onCancel(2,"分享取消");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    mypdShareCallback.onError(1,"分享拒绝");
                    break;
                default:
                    mypdShareCallback.onError(resp.errCode, "分享失败");
                    break;
            }
        }

        // The activity finishes after every response type, including ones neither branch handles.
        finish();
    }


}
