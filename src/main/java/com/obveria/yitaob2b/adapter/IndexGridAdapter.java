/*
 * Adapter with no rows, for a list view whose content lives in header views. getCount returns 0,
 * so the list shows only its headers and never asks getItem or getView for a row.
 */
package com.obveria.yitaob2b.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 团购列表页 listview 自身的适配器: 内容都在九宫格头部里, 列表本身没有行.
 */
public class IndexGridAdapter extends BaseAdapter {
    public IndexGridAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, though with a count of zero no position is ever
        // requested.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 没有行, 不会被调用
        return convertView;
    }
}
