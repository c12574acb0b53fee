package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.account.AccountManager;

/**
 * The account screen: asks WeChat to sign in; WXEntryActivity answers it through {@link #handler}.
 */
public class PDSDKMainActivity extends Activity {
    public static PDSDKMainActivity instance;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    finish();
                    break;
                case 3: // not real-named: certification_flag, open_id and open_token for the game's real-name step
                case 4: // the account the server held back: its token and userid
                    PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, msg.getData());
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AccountManager.getInstance().init(this);
        String wxKey = PDManager.getInstance().getPdInfo().getWxKey();
        IWXAPI api = WXAPIFactory.createWXAPI(this, wxKey);
        api.registerApp(wxKey);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "pd_wx_login";
        api.sendReq(req);
    }
}
