/*
 * Topic goods list titled by the special_name extra. Each page request sends the special_id extra
 * with the page number and the user's city id and vip value.
 */
package com.obveria.yitaob2b.activity;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.app.ShopApplication;

/**
 * 专题商品 (extras special_id, special_name)
 */
public class SpecialListActivity extends GoodsListActivity {

    public SpecialListActivity() {
        super("special_name");
    }

    @Override
    protected void loadPage(int page, HttpResponseHandler lis) {
        AppAction.getInstance().getSpectalList(context, getIntent().getStringExtra("special_id"), page,
                ShopApplication.UserPF.readCity_id(), ShopApplication.UserPF.readVip(), lis);
    }
}
