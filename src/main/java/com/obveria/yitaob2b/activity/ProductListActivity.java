/*
 * Category goods list titled by the cate_title extra. Each page request sends the cate_id and
 * cate_type extras, the fixed order "0", four empty filter values, and the user's city id and vip
 * value.
 */
package com.obveria.yitaob2b.activity;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.app.ShopApplication;

/**
 * 分类商品 (extras cate_id, cate_type, cate_title), 默认排序 (order "0"), 不筛选
 */
public class ProductListActivity extends GoodsListActivity {

    public ProductListActivity() {
        super("cate_title");
    }

    @Override
    protected void loadPage(int page, HttpResponseHandler lis) {
        AppAction.getInstance().getProductList(context, getIntent().getStringExtra("cate_id"), page,
                "0", getIntent().getStringExtra("cate_type"), "", "", "", "",
                ShopApplication.UserPF.readCity_id(), ShopApplication.UserPF.readVip(), lis);
    }
}
