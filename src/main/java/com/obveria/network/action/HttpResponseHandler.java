/*
 * Turns the HTTP client's text callbacks into three hooks. A received reply is parsed as JSON into
 * code, message and obj. Only code 200 in the body reaches onResponeseSucess; any other code goes
 * to onResponeseFail with a null throwable. A transport failure also goes to onResponeseFail, and
 * onResponesefinish runs after the hook on each of these paths.
 */
package com.obveria.network.action;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求的回调：把服务器的回答解析成BaseJsonEntity
 */
public abstract class HttpResponseHandler extends TextHttpResponseHandler {
    /**
     * 服务器接受请求时的code
     */
    private static final int CODE_SUCCESS = 200;
    /**
     * 缓存的默认有效时间（毫秒）
     */
    private static final long CACHE_VALID_TIME = 10 * 60 * 1000L;

    /**
     * 服务器接受了请求
     */
    public abstract void onResponeseSucess(int statusCode, BaseJsonEntity baseJson);

    /**
     * 服务器拒绝了请求（reason为null）或网络请求失败
     */
    public void onResponeseFail(Throwable reason, String msg) {
        Log.e("HttpResponseHandler", "请求失败：" + msg, reason);
    }

    /**
     * 成功或失败之后都会调用
     */
    public void onResponesefinish() {
    }

    /**
     * Returns 10 × 60 × 1000 = 600000 ms; subclasses may override it.
     */
    public long getCacheValidTimeLong() {
        return CACHE_VALID_TIME;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        BaseJsonEntity baseJson = null;
        try {
            JSONObject json = JSON.parseObject(responseString);
            baseJson = new BaseJsonEntity();
            baseJson.setCode(json.getIntValue("code"));
            baseJson.setMessage(json.getString("message"));
            // A missing obj key is stored as "" rather than null.
            baseJson.setObj(json.containsKey("obj") ? json.getString("obj") : "");
        } catch (Exception e) {
            Log.e("HttpResponseHandler", "数据解析失败", e);
        }
        // The code in the body, not the HTTP status, decides the outcome. For example, HTTP 200
        // with body code 500 goes to onResponeseFail with the body's message.
        if (baseJson == null) {
            onResponeseFail(null, "数据解析失败");
        } else if (baseJson.getCode() == CODE_SUCCESS) {
            onResponeseSucess(statusCode, baseJson);
        } else {
            onResponeseFail(null, baseJson.getMessage());
        }
        // Runs after whichever hook fired, so an override can close a progress dialog once for
        // both outcomes.
        onResponesefinish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The response text and status code are dropped; callers see only the throwable and a
        // fixed message.
        onResponeseFail(throwable, "网络连接失败，请稍后重试");
        onResponesefinish();
    }
}
