/*
 * Sends every POST through one shared asynchronous client. The only change from the library client
 * is a fresh HTTP context per request. The two helpers differ only in whether Base64 encoded
 * parameters are sent, and both take the same handler type.
 */
package com.obveria.network.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.HttpResponseHandler;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 发送网络请求
 */
public class BaseHttpUtil {
    private static AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                                                       HttpUriRequest uriRequest, String contentType,
                                                       ResponseHandlerInterface responseHandler, Context context) {
            // 每个请求用自己的context：同时发出的请求共用一个时，会读到别的请求已释放的连接而失败
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest,
                    contentType, responseHandler, context);
        }
    };

    public static void post(String url, Base64Prarams params, HttpResponseHandler handler) {
        client.post(url, params, handler);
    }

    public static void post(String url, HttpResponseHandler handler) {
        client.post(url, handler);
    }
}
