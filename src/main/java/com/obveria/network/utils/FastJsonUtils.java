/*
 * Thin fastjson helpers that treat null or empty input as "no data" instead of parsing it.
 */
package com.obveria.network.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * json解析工具
 */
public class FastJsonUtils {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * 没有数据或数组为空时返回空的列表
     */
    public static <T> List<T> getObjectsList(String json, Class<T> clazz) {
        // Null or "" skips parsing, and a null result becomes a new empty list, so callers can
        // call addAll directly.
        List<T> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, clazz);
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * 取一个字段的值：文字原样返回，对象或数组返回其json
     */
    public static String getStr(String json, String key) {
        JSONObject object = TextUtils.isEmpty(json) ? null : JSON.parseObject(json);
        // Returns null for empty input, a null parse result or a missing key.
        return object == null ? null : object.getString(key);
    }
}
