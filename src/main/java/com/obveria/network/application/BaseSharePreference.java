/*
 * Wraps one private SharedPreferences file that holds the server base address, the saved
 * key-to-address JSON and the update address. Every write uses commit, so each save completes on
 * the calling thread before it returns.
 */
package com.obveria.network.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网络库保存的配置
 */
public class BaseSharePreference {
    private static final String NAME = "base_setting";
    private static final String BASE_URL = "base_url";
    private static final String URL_LIST = "url_list";
    private static final String UPDATE_URL = "update_url";
    /**
     * 服务器的默认地址
     */
    private static final String DEFAULT_BASE_URL = "http://www.shop.example/";
    private SharedPreferences sp;

    public BaseSharePreference(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String readBase_Url() {
        // Falls back to the built-in default until saveBase_Url stores another address.
        return sp.getString(BASE_URL, DEFAULT_BASE_URL);
    }

    /**
     * 换服务器时，旧服务器的请求地址列表作废
     */
    public void saveBase_Url(String url) {
        // Both changes go in a single commit, so BaseAction fetches a fresh list on its next
        // lookup.
        sp.edit().putString(BASE_URL, url).remove(URL_LIST).commit();
    }

    /**
     * 请求地址列表（json：key对应地址），没有时为""
     */
    public String readUrl_List() {
        return sp.getString(URL_LIST, "");
    }

    public void saveUrl_List(String urls) {
        sp.edit().putString(URL_LIST, urls).commit();
    }

    public String readUpdate_Url() {
        return sp.getString(UPDATE_URL, "");
    }

    public void saveUpdate_Url(String url) {
        sp.edit().putString(UPDATE_URL, url).commit();
    }
}
