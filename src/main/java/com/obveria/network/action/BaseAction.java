/*
 * Resolves a request key to a full address. The key-to-address map is JSON text kept in
 * BaseSharePreference. When that text is empty, the map is fetched once from the base address plus
 * "url_list" and saved together with the update address, then searched. The answer always reaches
 * the caller through OnGetRequestUrl: at once from the saved map, or later from the network
 * callback.
 */
package com.obveria.network.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.data.cache.DataFormType;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.application.BaseSharePreference;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.network.utils.FastJsonUtils;

/**
 * 根据请求的key获取请求地址：第一次使用时向服务器要地址列表并保存
 */
public class BaseAction {
    private static final String URL_LIST_KEY = "url_list";
    /**
     * A single shared instance, created when the class loads.
     */
    private static BaseAction INSTANCE = new BaseAction();

    public static BaseAction getInstance() {
        return INSTANCE;
    }

    public void getRequestUrl(Context context, final String key, final OnGetRequestUrl lis) {
        final BaseSharePreference setting = BaseApplication.BASE_SHAREPREFERENCE;
        // Any non-empty saved list is used as it is, until saveBase_Url removes it.
        if (!setting.readUrl_List().equals("")) {
            findUrl(setting.readUrl_List(), key, lis);
            return;
        }
        BaseHttpUtil.post(setting.readBase_Url() + URL_LIST_KEY, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int statusCode, BaseJsonEntity baseJson) {
                String urls = FastJsonUtils.getStr(baseJson.getObj(), "urls");
                // The list is saved before the lookup, so later calls skip the network even if
                // this key turns out to be absent.
                setting.saveUrl_List(urls);
                setting.saveUpdate_Url(FastJsonUtils.getStr(baseJson.getObj(), "update_url"));
                findUrl(urls, key, lis);
            }

            @Override
            public void onResponeseFail(Throwable reason, String msg) {
                super.onResponeseFail(reason, msg);
                // Network and server failures reach the caller after the inherited logging.
                lis.onFail(reason, msg);
            }
        });
    }

    /**
     * 数据来源为DataFormType.HTTP时，与上面的方法相同
     */
    public void getRequestUrl(Context context, String key, DataFormType from,
                              HttpResponseHandler handler, OnGetRequestUrl lis) {
        getRequestUrl(context, key, lis);
    }

    private void findUrl(String urls, String key, OnGetRequestUrl lis) {
        JSONObject list = JSON.parseObject(urls);
        // A null parse result and a missing key both end in onFail with a null throwable.
        String url = list == null ? null : list.getString(key);
        if (url == null) {
            lis.onFail(null, "没有找到请求地址：" + key);
        } else {
            lis.onSuccess(url);
        }
    }
}
