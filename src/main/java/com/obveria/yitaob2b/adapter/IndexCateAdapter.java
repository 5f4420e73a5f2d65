/*
 * Home-page category grid adapter. TextListAdapter provides the cells, and getText picks each
 * item's cate_name as the cell text.
 */
package com.obveria.yitaob2b.adapter;

import android.content.Context;

import com.obveria.yitaob2b.entity.ShopCateEntity;

import java.util.List;

/**
 * 首页分类九宫格, 每格显示分类名 cate_name.
 */
public class IndexCateAdapter extends TextListAdapter<ShopCateEntity> {

    public IndexCateAdapter(Context context, List<ShopCateEntity> list) {
        super(context, list);
    }

    @Override
    protected String getText(ShopCateEntity item) {
        return item.getCate_name();
    }
}
