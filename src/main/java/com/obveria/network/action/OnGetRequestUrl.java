/*
 * Callback for address lookup; onFail only logs unless it is overridden, and overrides that call
 * super keep that log.
 */
package com.obveria.network.action;

import android.util.Log;

/**
 * 获取请求地址的回调
 */
public abstract class OnGetRequestUrl {

    /**
     * @param url 请求地址
     */
    public abstract void onSuccess(String url);

    public void onFail(Throwable obj, String msg) {
        Log.e("OnGetRequestUrl", "获取请求地址失败：" + msg, obj);
    }
}
