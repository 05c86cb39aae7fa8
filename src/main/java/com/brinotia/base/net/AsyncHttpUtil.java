/*
 * Sends asynchronous POST requests through one shared static client and adapts the library's
 * response callbacks to the caller's AsyncHttpResponseHandlerWrap. Form posts copy a string map
 * into request parameters and prefix the path with HttpUrlPath, and the cookie variant adds the
 * static cookie as a header. JSON posts send the object as UTF-8 bytes, and byte posts send the
 * raw array. Because the client is shared, a timeout or user agent set by one call stays in force
 * for later requests.
 */
package com.brinotia.base.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AsyncHttpUtil {

	/**
	 * Joined in front of the relative path by plain string concatenation, so it must be set before
	 * post, postJSON or headpost runs.
	 */
	public static String HttpUrlPath;
	/**
	 * Read when headpostToHost builds the header, so a change affects only requests sent
	 * afterwards.
	 */
	public static String cookie;

	// 实例化请求客户端
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * 发送 Post 请求
	 * 
	 * @param urlString
	 *            接口地址
	 * @param params
	 *            请求的参数
	 * @param res
	 *            回调函数
	 */
	public static void post(String urlString, HashMap<String, String> params, final AsyncHttpResponseHandlerWrap res) {
		// Any Throwable from building the handler, converting params or starting the request is
		// printed and not reported to res; a null params map, for example, ends here.
		try {
			AsyncHttpResponseHandler handler = getAsyncHttpResponseHandler(res);
			RequestParams rq = getRequestParams(params);
			postToHost(urlString, rq, handler);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void postJSON(Context context, String urlString, JSONObject jsonObject,
			final AsyncHttpResponseHandlerWrap res) {
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AsyncHttpResponseHandler handler = getAsyncHttpResponseHandler(res);
		client.post(context, HttpUrlPath + urlString, entity, "application/json", handler);

	}

	public static void postByteArr(Context context, String urlString, byte[] byte_arr,
			final AsyncHttpResponseHandlerWrap res) {
		try {

			ByteArrayEntity entity = new ByteArrayEntity(byte_arr);
			entity.setContentType(new BasicHeader("Content-Type", "application/text"));
			AsyncHttpResponseHandler handler = getAsyncHttpResponseHandler(res);
			// The URL is used as given, without HttpUrlPath, and any Throwable is dropped
			// silently.
			client.post(context, urlString, entity, "application/text", handler);

		} catch (Throwable e) {

		}
	}

	private static void postToHost(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
		String url = HttpUrlPath + urlString;
		// These setters change the shared client, so the 8-second timeout and this user agent also
		// apply to later requests from every method.
		client.setTimeout(8000);
		client.setUserAgent("offer_Wall");

		client.post(url, params, res);
	}

	/**
	 * 携带 Cookie 信息发送 Post 请求
	 * 
	 * @param urlString
	 *            接口地址
	 * @param params
	 *            请求参数
	 * @param res
	 *            回调函数
	 */
	public static void headpost(Context context, String urlString, HashMap<String, String> params,
			final AsyncHttpResponseHandlerWrap res) {
		try {

			AsyncHttpResponseHandler handler = getAsyncHttpResponseHandler(res);
			RequestParams rq = getRequestParams(params);
			headpostToHost(context, urlString, rq, handler);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private static void headpostToHost(Context context, String urlString, RequestParams params, AsyncHttpResponseHandler res) {
		String url = HttpUrlPath + urlString;
		client.setTimeout(8000);
		// Only this path attaches the cookie, as the single extra header on a form-encoded body.
		Header header = new BasicHeader("Cookie", cookie);
		Header[] headers = { header };
		client.post(context, url, headers, params, "application/x-www-form-urlencoded", res);
	}

	/**
	 * Copies each entry into RequestParams in the map's iteration order; an empty map gives empty
	 * params.
	 */
	private static RequestParams getRequestParams(HashMap<String, String> params) {
		RequestParams rq = new RequestParams();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			rq.add(entry.getKey(), entry.getValue());
		}
		return rq;
	}

	private static AsyncHttpResponseHandler getAsyncHttpResponseHandler(final AsyncHttpResponseHandlerWrap res) {
		// Each library Header is wrapped in a HeaderWrap before delegating, so res receives only
		// the wrapper type.
		return new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                HeaderWrap[] headerWraps = new HeaderWrap[headers.length];
                for (int i = 0; i < headers.length; i++) {
                    headerWraps[i] = new HeaderWrap(headers[i]);
                }
                res.onSuccess(statusCode, headerWraps, responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                HeaderWrap[] headerWraps = null;
                // When the library passes no headers, res gets null rather than an empty array.
                if (headers != null) {
                    headerWraps = new HeaderWrap[headers.length];
                    for (int i = 0; i < headers.length; i++) {
                        headerWraps[i] = new HeaderWrap(headers[i]);
                    }
                }
                res.onFailure(statusCode, headerWraps, responseBody, error);
            }
        };
	}
    
}
