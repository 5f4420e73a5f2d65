/*
 * Fills the inherited rows with ShopItemEntity pages from postCollectShoplis for the user id held
 * in UserPF. Rows are shown through IndexShopAdapter, and a tap opens MerchantDetailsActivity for
 * the tapped row.
 */
package com.obveria.yitaob2b.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.adapter.IndexShopAdapter;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.entity.ShopItemEntity;

/**
 * 关注的店铺: 分页列出登录用户关注的店铺 (collect_shop_list), 点击进入店铺页
 */
public class CollectShopListActivity extends PagedListActivity<ShopItemEntity> implements
        AdapterView.OnItemClickListener {

    public CollectShopListActivity() {
        // 标题是固定的, 不取自 extra
        super(null, ShopItemEntity.class);
    }

    @Override
    protected void initView() {
        super.initView();
        setHeadName("关注的店铺");
        listView.setOnItemClickListener(this);
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new IndexShopAdapter(context, rows, 0);
    }

    @Override
    protected void loadPage(int page, HttpResponseHandler lis) {
        // The user id is read on each page load, and the page is sent as text; for example, page 2
        // becomes "2".
        AppAction.getInstance().postCollectShoplis(context, ShopApplication.UserPF.readUserId(),
                String.valueOf(page), lis);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as the index into rows.
        startActivity(MerchantDetailsActivity.newIntent(context, rows.get(position)));
    }
}
