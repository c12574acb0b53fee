/*
 * Wraps Volley for plain GET, form POST, JSON POST, UTF-8 decoded POST and an encrypted form POST,
 * all queued on one static RequestQueue created from the first Context passed in. Every public
 * method makes sure the queue exists, builds a request subclass whose overrides supply headers,
 * form fields or body decoding, and adds it to the queue; results reach the caller only through
 * the listeners. postByEncrypt uses sortParams to flatten its map into a key-sorted string before
 * NativeUtils encrypts it.
 */
package com.obvanix.utils.http;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.NativeUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VolleyRequestHelper {
	
	/**
	 * Shared by every method and created once, on first use; after it exists, the Context passed
	 * to later calls is not used.
	 */
	private static RequestQueue queue;

	/**
	 * Joins entries as key=value pairs in ascending key order separated by &, skipping keys listed
	 * in ignores (null skips none). Example: {b=2, a=1, c=3} with ignores [c] gives "a=1&b=2". A
	 * null value is written as "null" by string concatenation, and an empty map gives an empty
	 * string.
	 */
	public static String sortParams(Map<String, String> postData,
			List<String> ignores) {
		String[] keyArray = new String[postData.size()];
		StringBuilder sBuilder = new StringBuilder();
		keyArray = postData.keySet().toArray(keyArray);
		Arrays.sort(keyArray);
		for (String key : keyArray) {
			Object object = postData.get(key);
			if (ignores != null && ignores.contains(key)) {
				continue;
			}
			sBuilder.append(key + "=" + object + "&");
		}
		// Removes the single trailing & the loop leaves after the last kept pair; if nothing was
		// appended, the empty string is returned unchanged.
		String result = sBuilder.toString().endsWith("&") ? sBuilder.toString()
				.substring(0, sBuilder.toString().length() - 1) : sBuilder
				.toString();

		return result;
	}
	
   /**
    * 通用Get请求
    * @param context
    * @param url
    * @param Listener
    * @param errorListener
    */
	public static void get(Context context, final String url, final Response.Listener<String> Listener,final Response.ErrorListener errorListener)
	{
		
		if (queue == null) queue=Volley.newRequestQueue(context);
		// StringRequest's default parsing decodes the body using the charset named in the response
		// headers.
		StringRequest loginRequest = new StringRequest(Request.Method.GET,url, Listener,errorListener);
		queue.add(loginRequest);

	}

   /**通用POST请求
    * @param context
    * @param url
    * @param params
    * @param responseListener
    * @param errorListener
    * @throws Exception
    */
	@SuppressWarnings("static-access")
	public static void post(Context context,final String url, final Map<String, String> params,
			Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {
	      
			  try{
		        if (queue == null) queue=Volley.newRequestQueue(context);
		        StringRequest request=new StringRequest(Request.Method.POST,url,responseListener,errorListener) {
		        @Override
				protected Map<String, String> getParams() throws AuthFailureError {
					
		        	 // Volley form-encodes the returned map into the request body; the caller's
		        	 // own map is returned, not a copy.
		        	 return params;
				}  
		       };
		      queue.add(request);
			   }catch(Exception e){
								
			   throw e;
						}
	}
	
	
	/**
     * 通用popst请求
     * @param context
     * @param url
     * @param Listener
     * @param errorListener
	 * @throws Exception 
     */
	public static void jsonPost(Context context, final String url, JSONObject json, Response.Listener<JSONObject> Listener,final Response.ErrorListener errorListener) throws Exception {

		try {
			if (queue == null) queue=Volley.newRequestQueue(context);
			// The JSON object becomes the request body, and the listener receives the response
			// parsed as a JSONObject.
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, json, Listener, errorListener) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// These headers replace Volley's defaults for this request and declare JSON
					// with UTF-8 in both directions.
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Accept", "application/json");
					headers.put("Content-Type", "application/json; charset=UTF-8");

					return headers;
				}

			};
			queue.add(request);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/** 对请求进行加密
	 * @param context
	 * @param url
	 * @param key
	 * @param data
	 * @param postData
	 * @param headerParams
	 * @param responseListener
	 * @param errorListener
	 * @throws Exception
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@SuppressWarnings("static-access")
	public static void postByEncrypt(Context context,final String url,final byte[] key,final String data,
			final Map<String, String> postData, final Map<String, String> headerParams, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
		try{
			
			if (queue == null) queue=Volley.newRequestQueue(context);
			// Fields are flattened in sorted key order with no ignored keys, for example {uid=7,
			// a=1} becomes "a=1&uid=7", so the same fields always give the same plaintext.
			String plainText=sortParams(postData, new ArrayList()); //参数排序,参数选出
	        String endata="";
			final Map<String, String> newParams=new HashMap<String, String>();
			byte [] rsaEnkey= null;
			try {
		        // plainText.getBytes() uses the platform default charset. If either native call
		        // throws, the error is only printed and building continues with the values set so
		        // far, so endata stays empty if encryptData failed.
		        endata=NativeUtils.encryptData(key,plainText.getBytes()); //组合参数加密
		        rsaEnkey=NativeUtils.encryptKey(data,key);
			} catch (Exception e) {
				e.printStackTrace();
			}
	        // The encrypted key bytes are Base64-encoded so they can travel as the enkey form
	        // field.
	        String enkey=Base64Utils.encode(rsaEnkey);
	        newParams.put("endata",endata);
	        newParams.put("enkey", enkey);
	        PDLog.d("BODY:"+newParams.toString());
			StringRequest request=new StringRequest(Request.Method.POST,url,responseListener,errorListener) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String,String> headers=new HashMap<String,String>();
					// The fixed headers go in first, so any entry in headerParams with the same
					// name overrides them.
					headers.put("Content-Type", "application/x-www-form-urlencoded");
					headers.put("zl-enc","1");
					if (headerParams!=null) {
						headers.putAll(headerParams);
					}
                    return headers;
				} 

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					
					return newParams;
				}
				
				@Override
				protected String getParamsEncoding() {
					
					return super.getParamsEncoding();
				}
			};
			queue.add(request);
		}catch(Exception e){
		throw e;
			}
	}
	
	/** UTF8 post处理
	 * @param context
	 * @param url
	 * @param params
	 * @param responseListener
	 * @param errorListener
	 * @throws Exception
	 */
	@SuppressWarnings("static-access")
	public static void utf8post(Context context,final String url, final Map<String, String> params,
			Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {
	      
			  try{
		        if (queue == null) queue=Volley.newRequestQueue(context);
		        StringRequest request=new StringRequest(Request.Method.POST,url,responseListener,errorListener) {
		        	@Override
			    	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		                String parsed;
		                try {
		                    parsed = new String(response.data, "UTF-8");
		                } catch (UnsupportedEncodingException e) {
		                    parsed = new String(response.data);
		                }
		                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			    	}
		        	
			        @Override
					protected Map<String, String> getParams() throws AuthFailureError {
						
			        	 return params;
					}  
			       };
			      queue.add(request);
			   }catch(Exception e){
								
			   throw e;
						}
	}
	
}
