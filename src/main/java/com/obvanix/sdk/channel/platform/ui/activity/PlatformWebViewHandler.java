/*
 * Builds and drives the web page screen for PlatformBaseWebActivity: handleUI makes the WebView
 * and layout, handleData collects the query, handleUrl joins it to the page address, and back,
 * offline and file picking come through the other hooks. Results go to
 * PlatformCallbackHandle.callBackWebView, with mLoaded and mClosed allowing at most one load
 * report and one close report. handleData must run before handleUrl or the URL has no query, and
 * handleUI before close, which finishes the saved activity.
 */
package com.obvanix.sdk.channel.platform.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The page PDSDKManager opens in PlatformBaseWebActivity: a title bar as the title flag says, the page full or half
 * screen, the URL with the page's data, and its results: 1600 once the page has loaded, 1601 when offline or the page
 * fails, 1602 when the player closes it.
 */
public class PlatformWebViewHandler implements WebViewInterface {
    /**
     * Request code for the file picker; onActivityResult only acts on this code.
     */
    private static final int REQUEST_FILE_CHOOSER = 1610;
    private final String mTitle;
    private final int mFullscreenFlag;
    private final int mTitleFlag;
    private final String mAction;
    private final String mParams;
    private final StringBuilder mQuery = new StringBuilder();
    private Activity mActivity;
    private WebView mWebView;
    private ValueCallback<Uri[]> mFileCallback;
    /**
     * mLoaded keeps the success report to the first finished page; mClosed lets close report only
     * once and stops any load report after a close.
     */
    private boolean mLoaded = false;
    private boolean mClosed = false;

    public PlatformWebViewHandler(String title, int fullscreenFlag, int titleFlag, String action, String params) {
        mTitle = title;
        mFullscreenFlag = fullscreenFlag;
        mTitleFlag = titleFlag;
        mAction = action;
        mParams = params;
    }

    @Override
    public View handleUI(final Activity activity) {
        mActivity = activity;
        mWebView = new WebView(activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The activity stays hidden until its page is there.
                activity.setVisible(true);
                // onPageFinished fires for every page the player navigates to, so only the first
                // one is reported, and not once the screen has closed.
                if (!mLoaded && !mClosed) {
                    mLoaded = true;
                    PlatformCallbackHandle.callBackWebView(Result.SUCCESS);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of images, scripts and other subresources are ignored; only a failed main
                // page closes the screen as FAILED.
                if (request.isForMainFrame()) {
                    close(Result.FAILED);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                try {
                    // The callback is kept only after the picker started; returning false when no
                    // app can pick tells WebView the request was not taken.
                    activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                    mFileCallback = callback;
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        });

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // TITLE_ON and TITLE_ON_OLD show the title and a close button, TITLE_CLOSE only the close
        // button; any other flag shows no bar.
        if (mTitleFlag == PlatformBaseWebActivity.TITLE_ON || mTitleFlag == PlatformBaseWebActivity.TITLE_ON_OLD
                || mTitleFlag == PlatformBaseWebActivity.TITLE_CLOSE) {
            LinearLayout bar = new LinearLayout(activity);
            bar.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            if (mTitleFlag != PlatformBaseWebActivity.TITLE_CLOSE) {
                TextView title = new TextView(activity);
                title.setText(mTitle);
                title.setGravity(Gravity.CENTER);
                bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            Button close = new Button(activity);
            close.setText("X");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(Result.CANCEL);
                }
            });
            bar.addView(close);
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (mFullscreenFlag == PlatformBaseWebActivity.LANDSCAPE_HALFSCREEN) {
            // Half screen: the page takes the right half, the game stays visible beside it.
            activity.getWindow().setLayout(activity.getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            // END puts the half-width window on the right side, or the left in right-to-left
            // layouts.
            activity.getWindow().setGravity(Gravity.END);
        }
        return root;
    }

    /** The action when it is an address, else the action under the settings' web_url; the page's data as query. */
    @Override
    public String handleUrl(Activity activity) {
        // Anything with a scheme is used as is; otherwise e.g. action pay/index.html with web_url
        // B/ becomes B/pay/index.html.
        String url = mAction.contains("://") ? mAction : UrlParser.getInstance().join("web_url", mAction);
        if (mQuery.length() > 0) {
            // Joins with & when the address already has a query, e.g. page?x=1 plus app_key=a
            // gives page?x=1&app_key=a.
            url += (url.contains("?") ? "&" : "?") + mQuery;
        }
        return url;
    }

    @Override
    public WebView handleWebView(Activity activity) {
        return mWebView;
    }

    /** The page's data: the platform's ids, the role when the game has started, and the game's own parameters. */
    @Override
    public void handleData(Activity activity) {
        PlatformConfig config = InstanceCore.getConfig();
        // Ids come first, then role fields only when InstanceCore has game info, then the game's
        // parameters; a key repeated in the parameters is appended again, not replaced.
        addQuery("app_key", config.getAppKey());
        addQuery("channel_id", config.getChannelId());
        addQuery("device_id", config.getDeviceId());
        ChannelGameInfo gameInfo = InstanceCore.getGameInfo();
        if (gameInfo != null) {
            addQuery("uid", gameInfo.getGameUid());
            addQuery("role_id", gameInfo.getRoleId());
            addQuery("server_id", gameInfo.getServerId());
        }
        // An empty string adds nothing; mParams must not be null, since isEmpty is called on it
        // directly.
        if (mParams.isEmpty()) {
            return;
        }
        try {
            JSONObject params = new JSONObject(mParams);
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each top-level value becomes its string form via optString, so a nested object
                // is sent as JSON text, e.g. {"a":{"b":1}} gives a=%7B%22b%22%3A1%7D.
                addQuery(key, params.optString(key));
            }
        } catch (Exception e) {
            // Text that is not a JSON object is sent whole, URL-encoded, under customparams.
            addQuery("customparams", mParams);
        }
    }

    private void addQuery(String key, String value) {
        try {
            // Key and value are both URL-encoded and a null value is sent empty; e.g. key role id
            // with value a&b gives role+id=a%26b.
            mQuery.append(mQuery.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (Exception e) {
            PlatformLog.e(e);
        }
    }

    @Override
    public void handleonBackPressed() {
        // Back walks the page history first and only closes, reporting CANCEL, from its first
        // page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            close(Result.CANCEL);
        }
    }

    /** Offline: the page closes as failed. */
    @Override
    public void handleExit() {
        close(Result.FAILED);
    }

    /** The files the page asked for (the only activity the page starts), null when none was picked. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && mFileCallback != null) {
            Uri[] picked = null;
            // Multiple picks arrive as clip data and take precedence, a single pick comes as data;
            // a cancel or empty result passes null, which WebView takes as no file chosen.
            if (resultCode == Activity.RESULT_OK && data != null && data.getClipData() != null) {
                picked = new Uri[data.getClipData().getItemCount()];
                for (int i = 0; i < picked.length; i++) {
                    picked[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                picked = new Uri[]{data.getData()};
            }
            mFileCallback.onReceiveValue(picked);
            mFileCallback = null;
        }
    }

    private void close(Result result) {
        // Only the report is guarded, not finish: a second close still finishes the activity
        // without reporting again.
        if (!mClosed) {
            mClosed = true;
            PlatformCallbackHandle.callBackWebView(result);
        }
        mActivity.finish();
    }
}
