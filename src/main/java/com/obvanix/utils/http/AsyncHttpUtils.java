/*
 * Static pass-through over VolleyRequestHelper: each method hands its arguments unchanged to the
 * helper method of the same name. All requests therefore share that helper's single lazily created
 * Volley queue, and results arrive only through the listeners given here.
 */
package com.obvanix.utils.http;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

public class AsyncHttpUtils {
	public static void get(Context context,String url,Response.Listener<String> Listener,Response.ErrorListener errorListener)
	{
		VolleyRequestHelper.get(context,url,Listener,errorListener);
	}
	
	/**
	 * Declares Exception only so that whatever the helper's post rethrows reaches the caller;
	 * params are sent as form fields exactly as given.
	 */
	public static void post(Context context,String url,final Map<String,String> params,Response.Listener<String> responseListener,Response.ErrorListener errorListener) throws Exception
	{
		VolleyRequestHelper.post(context,url,params,responseListener,errorListener);
	}
	
	public static void jsonPost(Context context,String url,JSONObject json,Response.Listener<JSONObject> responseListener,Response.ErrorListener errorListener) throws Exception
	{
		VolleyRequestHelper.jsonPost(context, url, json, responseListener, errorListener);
	}
	
	/**
	 * Does no work itself. key, data and signParams go to the helper, where signParams are
	 * flattened into a sorted string and encrypted before sending.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void postByEncrypt(Context context,String url,byte[] key,String data,Map<String,String> signParams,Map<String, String> headerParams,Response.Listener<String> responseListener,Response.ErrorListener errorListener)
	{
		VolleyRequestHelper.postByEncrypt(context, url, key, data, signParams, headerParams, responseListener, errorListener);
	}
	
	public static void utf8post(Context context, String url, final Map<String, String> params,
			Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {
		VolleyRequestHelper.utf8post(context, url, params, responseListener, errorListener);
	}
	
}
