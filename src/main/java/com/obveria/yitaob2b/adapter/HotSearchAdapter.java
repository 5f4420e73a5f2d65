package com.obveria.yitaob2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.entity.HotSearchEntity;

import java.util.List;

/**
 * 热门搜索, 每格显示搜索词 name.
 */
public class HotSearchAdapter extends BaseAdapter {
    private Context context;
    private List<HotSearchEntity> list;

    public HotSearchAdapter(Context context, List<HotSearchEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_hot_search, null);
            holder = new ViewHolder();
            holder.item_hot_search_name = (TextView) convertView
                    .findViewById(R.id.item_hot_search_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_hot_search_name.setText(list.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        private TextView item_hot_search_name;
    }
}
