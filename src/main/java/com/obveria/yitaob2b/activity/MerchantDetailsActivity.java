/*
 * Shop page: a header built from the launching intent's extras shows the shop's image, address and
 * distance above a paged list of that shop's goods. newIntent writes the five extras that the
 * title key, initView and loadPage later read.
 */
package com.obveria.yitaob2b.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.entity.ShopItemEntity;

/**
 * 店铺页 (extras shop_id, shop_img, shop_name, shop_address, long_me):
 * 头部显示图片、地址、距离, 下面分页列出该店商品
 */
public class MerchantDetailsActivity extends GoodsListActivity {

    public MerchantDetailsActivity() {
        // "shop_name" names the extra whose value becomes the page title.
        super("shop_name");
    }

    /** 打开 shop 的店铺页 */
    public static Intent newIntent(Context context, ShopItemEntity shop) {
        Intent intentShop = new Intent(context, MerchantDetailsActivity.class);
        intentShop.putExtra("shop_id", shop.getShop_id());
        intentShop.putExtra("shop_img", shop.getShop_img());
        intentShop.putExtra("shop_name", shop.getShop_name());
        intentShop.putExtra("shop_address", shop.getShop_address());
        intentShop.putExtra("long_me", shop.getLong_me());
        return intentShop;
    }

    @Override
    protected void initView() {
        super.initView();
        // The header is inflated with no parent and filled once from the intent. Its values are
        // not reloaded when more pages load.
        View head = getLayoutInflater().inflate(R.layout.merchant_details_head, null);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("shop_img"),
                (ImageView) head.findViewById(R.id.merchant_img), ImageLoaderUtil.getPoints());
        ((TextView) head.findViewById(R.id.merchant_address)).setText(getIntent().getStringExtra("shop_address"));
        ((TextView) head.findViewById(R.id.merchant_distance)).setText(getIntent().getStringExtra("long_me"));
        // 头部要在 setAdapter 之前加
        listView.addHeaderView(head);
    }

    /**
     * Each page request sends the shop_id extra, the page number, two fixed "0" arguments and the
     * user's vip value from UserPF.
     */
    @Override
    protected void loadPage(int page, HttpResponseHandler lis) {
        // 全部分类, 默认排序
        AppAction.getInstance().getShopGoods(context, getIntent().getStringExtra("shop_id"), page,
                "0", "0", ShopApplication.UserPF.readVip(), lis);
    }
}
