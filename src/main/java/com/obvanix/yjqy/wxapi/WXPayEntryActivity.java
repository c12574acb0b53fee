/*
 * Receives WeChat pay results, reports them through PDReflectResult.callBackPay, shows a matching
 * toast and closes. The SDK dispatches the launch or new intent to onResp, which does this work on
 * the UI thread.
 */
package com.obvanix.yjqy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.utils.ResourceUtils;

 public class WXPayEntryActivity extends android.app.Activity implements IWXAPIEventHandler{
    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// Exceptions from creating the API or handling the intent are not caught here.
    	api = WXAPIFactory.createWXAPI(this, PDManager.getInstance().getPdInfo().getWxKey());
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
        // api is set by onCreate, which runs before any new intent is delivered.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// Result reporting, toasts and finishing all run on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX){
						// Success and cancel each get their own result code; auth denial and any
						// other error both report RESULT_CODE_FAIL with the fail toast.
						switch (resp.errCode){
							case BaseResp.ErrCode.ERR_OK:
								PDReflectResult.callBackPay(ResultCode.RESULT_CODE_SUCCESS);
								Toast.makeText(WXPayEntryActivity.this,getString(ResourceUtils.getStringId("pd_sdk_toast_pay_success")),Toast.LENGTH_SHORT).show();
								break;
							case BaseResp.ErrCode.ERR_USER_CANCEL:
								PDReflectResult.callBackPay(ResultCode.RESULT_CODE_CANCEL);
								Toast.makeText(WXPayEntryActivity.this,getString(ResourceUtils.getStringId("pd_sdk_toast_pay_cancel")),Toast.LENGTH_SHORT).show();
								break;
							case BaseResp.ErrCode.ERR_AUTH_DENIED:
								PDReflectResult.callBackPay(ResultCode.RESULT_CODE_FAIL);
								Toast.makeText(WXPayEntryActivity.this,getString(ResourceUtils.getStringId("pd_sdk_toast_pay_fail")),Toast.LENGTH_SHORT).show();
								break;
							default:
								PDReflectResult.callBackPay(ResultCode.RESULT_CODE_FAIL);
								Toast.makeText(WXPayEntryActivity.this,getString(ResourceUtils.getStringId("pd_sdk_toast_pay_fail")),Toast.LENGTH_SHORT).show();
								break;
						}
					}
				// Finishes after every response, including non-pay types, which report nothing.
				WXPayEntryActivity.this.finish();
			}
		});
	}
}
