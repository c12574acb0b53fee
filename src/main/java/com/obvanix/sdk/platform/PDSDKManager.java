package com.obvanix.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;

// SKELETON (signatures fixed by SuperZlong); area B fills the bodies.
public class PDSDKManager {
    private static final PDSDKManager instance = new PDSDKManager();
    public static PDSDKManager getInstance() { return instance; }
    public void init(Activity activity, boolean isDebug, OnGameHandleCallback callback) { }
    public String GetDeviceID() { return null; }
    public String getChannelID(Activity activity) { return null; }
    public String getECID(Activity activity) { return null; }
    public void doShare(String shareJson) { }
    public void login(String customParams) { }
    public void logout(String customParams) { }
    public void userCenter(Activity activity) { }
    public void openStickFaceWebView() { }
    public void pay(String goodsName, String goodsDescribe, int goodsCount, String goodsId, String goodsRegisterId, double price, String sdkOrderId) { }
    public void getProductsList() { }
    public void exit() { }
    public void getNoticeNodeState(Activity activity, int mode, String noticeId) { }
    public void doSetExtData(String data, String type) { }
    public void gameStarted(String roleId, String gameUid, String roleLevel, String serverId, String serverName, String roleName, int balance, String partyName, int vipLevel, String userInfo, long roleCreateTime) { }
    public void doOpenRequestReview(Activity activity) { }
    public void printGameEventLog(String eventId, String remark) { }
    public void callWebView(Activity activity, String title, int fullscreenFlag, int titleFlag, String action, String customParams) { }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
    public void onConfigurationChanged(Configuration configuration) { }
    public void onDestroy(Activity activity) { }
    public void onNewIntent(Intent intent) { }
    public void onPause(Activity activity) { }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
    public void onRestart(Activity activity) { }
    public void onResume(Activity activity) { }
    public void onSaveInstanceState(Bundle bundle) { }
    public void onStart(Activity activity) { }
    public void onStop(Activity activity) { }
}
