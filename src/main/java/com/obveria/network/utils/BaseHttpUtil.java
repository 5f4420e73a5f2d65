package com.obveria.network.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.HttpResponseHandler;

/**
 * 发送网络请求
 */
public class BaseHttpUtil {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, Base64Prarams params, HttpResponseHandler handler) {
        client.post(url, params, handler);
    }

    public static void post(String url, HttpResponseHandler handler) {
        client.post(url, handler);
    }
}
