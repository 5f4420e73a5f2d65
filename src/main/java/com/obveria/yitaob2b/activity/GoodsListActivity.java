/*
 * Adds IndexGoodsAdapter over the inherited rows. A tap on a goods row opens
 * GoodsDetailsWebActivity with four extras read from that goods entry.
 */
package com.obveria.yitaob2b.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.obveria.yitaob2b.adapter.IndexGoodsAdapter;
import com.obveria.yitaob2b.entity.GoodsEntity;

/**
 * 商品列表: 分页列出商品 (PagedListActivity), 点击进入商品详情。
 * 子类只给出标题所在的 extra 名, 并实现 loadPage 去请求某一页。
 */
public abstract class GoodsListActivity extends PagedListActivity<GoodsEntity> implements
        AdapterView.OnItemClickListener {

    protected GoodsListActivity(String titleKey) {
        super(titleKey, GoodsEntity.class);
    }

    @Override
    protected void initView() {
        super.initView();
        listView.setOnItemClickListener(this);
    }

    @Override
    protected BaseAdapter newAdapter() {
        // The third argument is 0, as in CollectShopListActivity's adapter.
        return new IndexGoodsAdapter(context, rows, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 头部或底部的行不是商品
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof GoodsEntity)) {
            return;
        }
        GoodsEntity goods = (GoodsEntity) item;
        // "title" and "message_url" are the extra names GoodsDetailsWebActivity gives
        // WebViewActivity; "img" and "name" are sent along with them.
        Intent intentDetail = new Intent(context, GoodsDetailsWebActivity.class);
        intentDetail.putExtra("title", goods.getGoods_name());
        intentDetail.putExtra("message_url", goods.getMessage_url());
        intentDetail.putExtra("img", goods.getGoods_img());
        intentDetail.putExtra("name", goods.getGoods_name());
        startActivity(intentDetail);
    }
}
