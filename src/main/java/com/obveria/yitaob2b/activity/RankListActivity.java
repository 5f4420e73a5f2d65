/*
 * Ranking goods list titled by the cate_title extra. Pages are requested by number, with only the
 * user's city id and vip value from UserPF.
 */
package com.obveria.yitaob2b.activity;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.app.ShopApplication;

/**
 * 排行榜商品 (extra cate_title)
 */
public class RankListActivity extends GoodsListActivity {

    public RankListActivity() {
        super("cate_title");
    }

    @Override
    protected void loadPage(int page, HttpResponseHandler lis) {
        AppAction.getInstance().postChartsProduct(context, page,
                ShopApplication.UserPF.readCity_id(), ShopApplication.UserPF.readVip(), lis);
    }
}
