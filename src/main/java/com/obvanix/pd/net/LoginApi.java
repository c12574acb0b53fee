/*
 * Posts account requests as JSON to gateway URLs built from a path and routes each reply to a
 * ResponseListener. login and requestNick differ only in their path, their parameters and how the
 * reply's data object becomes the listener's type. post does the shared work: it calls onStart
 * first, then either onSuccess or onFailed.
 */
package com.obvanix.pd.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvanix.pd.bean.LoginResult;
import com.obvanix.pd.request.LoginRequest;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.utils.http.AsyncHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Account requests (JSON bodies) to the game's gateway. A reply is {"code", "message", "data"}; code 0 is success,
 * any other code goes to onFailed with the reply's data.
 */
public class LoginApi {
    public static final String LOGIN = "/account/login.json";
    public static final String NICK = "/account/nick.json";

    public static void login(Context context, LoginRequest request, final HttpCallbacks.ResponseListener<LoginResult> listener) {
        // The data object is wrapped as it is; when the reply has no data object, the LoginResult
        // holds null.
        post(context, LOGIN, request.toParams(), listener, new Reply<LoginResult>() {
            public LoginResult of(JSONObject data) {
                return new LoginResult(data);
            }
        });
    }

    /** The WeChat nickname of the open id the login reply gave. */
    public static void requestNick(Context context, String openId, String openToken, final HttpCallbacks.ResponseListener<JSONObject> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("open_id", openId);
        params.put("open_token", openToken);
        post(context, NICK, params, listener, new Reply<JSONObject>() {
            public JSONObject of(JSONObject data) {
                return data;
            }
        });
    }

    /**
     * Turns a successful reply's data object into the type the listener expects.
     */
    private interface Reply<T> {
        T of(JSONObject data);
    }

    private static <T> void post(Context context, String path, Map<String, String> params,
                                 final HttpCallbacks.ResponseListener<T> listener, final Reply<T> reply) {
        listener.onStart();
        try {
            AsyncHttpUtils.jsonPost(context, UrlParser.getInstance().getGatewayURL(path), new JSONObject(params), new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject json) {
                    // A reply without a numeric code reads as -1 and so fails; for example,
                    // {"code":5,"message":"x"} calls onFailed(5, "x", null).
                    int code = json.optInt("code", -1);
                    if (code != 0) {
                        listener.onFailed(code, json.optString("message"), json.optJSONObject("data"));
                        return;
                    }
                    listener.onSuccess(code, reply.of(json.optJSONObject("data")));
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors report code -1 with the error's text and no data.
                    listener.onFailed(-1, String.valueOf(error), null);
                }
            });
        } catch (Exception e) {
            // A failure while building or sending the request is reported the same way, after
            // onStart has already run.
            listener.onFailed(-1, String.valueOf(e), null);
        }
    }
}
