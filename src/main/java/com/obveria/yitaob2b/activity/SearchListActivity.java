/*
 * Search results list. The key extra is both the page title and the search term sent with each
 * page request, together with the user's city id and vip value.
 */
package com.obveria.yitaob2b.activity;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.app.ShopApplication;

/**
 * 搜索结果 (extra key), 标题为搜索词
 */
public class SearchListActivity extends GoodsListActivity {

    public SearchListActivity() {
        super("key");
    }

    @Override
    protected void loadPage(int page, HttpResponseHandler lis) {
        AppAction.getInstance().getSerchList(context, getIntent().getStringExtra("key"), page,
                ShopApplication.UserPF.readCity_id(), ShopApplication.UserPF.readVip(), lis);
    }
}
