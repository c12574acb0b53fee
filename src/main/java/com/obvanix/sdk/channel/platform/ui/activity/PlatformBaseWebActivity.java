/*
 * Hosts a web page whose view, URL, WebView, data setup, back handling and exit all come from a
 * WebViewInterface. CreateWebView stores that interface statically and then starts the activity.
 * onCreate runs in a fixed order: handleView builds baseView, initData checks the network and
 * calls handleData, getURL asks for the address, initWebView gets the WebView and loads the URL,
 * and setContentView shows baseView last. Back presses and activity results are forwarded to the
 * same interface.
 */
package com.obvanix.sdk.channel.platform.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

public class PlatformBaseWebActivity extends PdPlatformBaseActivity {

    private Activity mActivity = null;
    private Context mContext = null;
    private boolean mNetWorkStatus = false;
    private String TAG = "PlatformBaseWebActivity";

    public final static int LANDSCAPE_FULLSCREEN = 1;//横屏全屏
    public final static int LANDSCAPE_FULLSCREEN_OLD = 0;//横屏全屏
    public final static int LANDSCAPE_HALFSCREEN = 2;//横屏半屏
    public final static int TITLE_OFF = 2;//标题关
    public final static int TITLE_ON = 1;//标题开
    public final static int TITLE_ON_OLD = 0;//标题开
    public final static int TITLE_CLOSE = 3;
    public final static int WITHOUT_TITLE = 4;

    private String mURL = "";

    /**
     * Static, set by CreateWebView just before the activity starts. A later call replaces it for
     * any running instance. An activity recreated in a new process finds it null and closes.
     */
    private static WebViewInterface mWebViewInterface;


    private View baseView;
    private WebView mWebView;

    /**
     * 创建web视图
     */
    public static void CreateWebView(Context context, WebViewInterface webViewInterface) {
        PlatformLog.d("CreateWebView ->start");
        // The interface is stored before startActivity, because onCreate reads it and finishes at
        // once if it is null.
        mWebViewInterface = webViewInterface;
        Intent intent = new Intent(context, PlatformBaseWebActivity.class);
        context.startActivity(intent);
        PlatformLog.d("CreateWebView ->finish");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        mContext = this;
        // The no-title feature must be requested before any content is set, so it comes before
        // super.onCreate and setContentView.
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (mWebViewInterface == null) {
            finish();
            return;
        }
        PlatformLog.d("CreateWebView  onCreate->start");
        mActivity.setVisible(false);
        // baseView must exist before initWebView and setContentView, which both use it.
        handleView();
        initData();
        getURL();
        initWebView(baseView);
        setContentView(baseView);
        PlatformLog.d("CreateWebView  onCreate->finish");
    }

    private void handleView() {
        if (mWebViewInterface != null) {
            baseView = mWebViewInterface.handleUI(mActivity);
        }
    }

    private void getURL() {
        if (mWebViewInterface != null) {
            mURL = mWebViewInterface.handleUrl(mActivity);
        }
    }

    private void initWebView(View baseView) {
        // The interface is not null-checked here; onCreate has already returned when it is null.
        // An empty URL is still passed to loadUrl.
        mWebView = mWebViewInterface.handleWebView(mActivity);
        if (mURL != null && mWebView != null) {
            PlatformLog.d("webview url is " + mURL);
            mWebView.loadUrl(mURL);
        }
    }


    private void initData() {
        mNetWorkStatus = getNetWorkStatus();
        // When offline, handleExit is called but onCreate continues with handleData and URL
        // loading; whether the page closes depends on the interface.
        if (!mNetWorkStatus) {
            PlatformLog.d("网络未连接,不做问卷了囧");
            doquit();
        }
        if (mWebViewInterface != null) {
            mWebViewInterface.handleData(mActivity);
        }
    }

    /**
     * Returns true on the first network whose state is CONNECTED; a null manager or a null or
     * empty list yields false.
     */
    private boolean getNetWorkStatus() {
        boolean netAvaliable = false;
        ConnectivityManager cm = (ConnectivityManager) mActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] ns = cm.getAllNetworkInfo();
            if (ns != null && ns.length > 0) {
                for (int i = 0; i < ns.length; i++) {
                    if (ns[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            } else {
                return netAvaliable;
            }
        } else {
            return netAvaliable;
        }
        return netAvaliable;
    }


    @Override
    public void onBackPressed() {
        // super is not called, so the back key closes the page only if the interface does so
        // itself.
        if (mWebViewInterface != null) {
            mWebViewInterface.handleonBackPressed();
        }
    }

    /**
     * 退出回调
     */
    private void doquit() {
        if (mWebViewInterface != null) {
            mWebViewInterface.handleExit();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the interface; super.onActivityResult is not called.
        if (mWebViewInterface != null) {
            mWebViewInterface.onActivityResult(requestCode, resultCode, data);
        }
    }
}
