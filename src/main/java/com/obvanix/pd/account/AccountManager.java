/*
 * Stores signed-in accounts in a private SharedPreferences file: one JSON entry is keyed by each
 * user id, and a last_userid key names the most recent save.
 */
package com.obvanix.pd.account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signed-in accounts kept on the device, one entry per user id; the last one is remembered.
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();
    private SharedPreferences preferences;

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * Must run before saveAccount, which otherwise finds preferences null; PDSDKMainActivity calls
     * it in onCreate.
     */
    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("pd_sdk_accounts", Context.MODE_PRIVATE);
    }

    public void saveAccount(String account, String token, String userid, String loginType, String accountType) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("account", account);
        json.put("token", token);
        json.put("userid", userid);
        json.put("login_type", loginType);
        json.put("account_type", accountType);
        // Saving the same userid again overwrites its entry and moves last_userid to it; apply
        // writes in the background.
        preferences.edit().putString(userid, json.toString()).putString("last_userid", userid).apply();
    }
}
