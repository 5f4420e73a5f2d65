/*
 * Hot-search word adapter. TextListAdapter provides the cells, and getText picks each item's name
 * as the cell text.
 */
package com.obveria.yitaob2b.adapter;

import android.content.Context;

import com.obveria.yitaob2b.entity.HotSearchEntity;

import java.util.List;

/**
 * 热门搜索, 每格显示搜索词 name.
 */
public class HotSearchAdapter extends TextListAdapter<HotSearchEntity> {

    public HotSearchAdapter(Context context, List<HotSearchEntity> list) {
        super(context, list);
    }

    @Override
    protected String getText(HotSearchEntity item) {
        return item.getName();
    }
}
