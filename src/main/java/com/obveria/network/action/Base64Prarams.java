/*
 * Overrides only the String and int put overloads, so int values become decimal text and are then
 * encoded like any other string.
 */
package com.obveria.network.action;

import android.util.Base64;

import com.loopj.android.http.RequestParams;

import java.nio.charset.Charset;

/**
 * 请求参数，每个文字参数都以Base64(UTF-8)编码后发送
 */
public class Base64Prarams extends RequestParams {

    @Override
    public void put(String key, String value) {
        // A null value skips encoding and is passed on as null.
        if (value != null) {
            value = Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        }
        super.put(key, value);
    }

    @Override
    public void put(String key, int value) {
        // Example: 42 becomes "42", which is stored as "NDI=".
        put(key, String.valueOf(value));
    }
}
