/*
 * Flash-sale goods list titled by the cate_title extra. Pages are requested by number, with only
 * the user's city id and vip value and no category.
 */
package com.obveria.yitaob2b.activity;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.app.ShopApplication;

/**
 * 秒杀商品 (extra cate_title)
 */
public class SpikeListActivity extends GoodsListActivity {

    public SpikeListActivity() {
        super("cate_title");
    }

    @Override
    protected void loadPage(int page, HttpResponseHandler lis) {
        AppAction.getInstance().getSpikelist(context, page,
                ShopApplication.UserPF.readCity_id(), ShopApplication.UserPF.readVip(), lis);
    }
}
