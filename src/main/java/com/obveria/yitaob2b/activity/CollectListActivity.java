/*
 * Reuses GoodsListActivity's list and item clicks, changing only the heading, which is set after
 * super.initView, and the source of each page.
 */
package com.obveria.yitaob2b.activity;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.yitaob2b.action.AppAction;

/**
 * 我的收藏: 分页列出登录用户收藏的商品 (my_collect), 点击进入商品详情
 */
public class CollectListActivity extends GoodsListActivity {

    public CollectListActivity() {
        // 标题是固定的, 不取自 extra
        super(null);
    }

    @Override
    protected void initView() {
        super.initView();
        setHeadName("我的收藏");
    }

    @Override
    protected void loadPage(int page, HttpResponseHandler lis) {
        // The page number is forwarded unchanged to postMyCollect.
        AppAction.getInstance().postMyCollect(context, page, lis);
    }
}
