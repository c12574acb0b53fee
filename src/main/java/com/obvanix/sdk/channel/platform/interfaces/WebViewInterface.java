package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

/**
 * What PlatformBaseWebActivity asks of the page it shows: its view, URL, data, web view, and what
 * back, exit and activity results do.
 */
public interface WebViewInterface {
    View handleUI(Activity activity);

    String handleUrl(Activity activity);

    WebView handleWebView(Activity activity);

    void handleData(Activity activity);

    void handleonBackPressed();

    void handleExit();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
