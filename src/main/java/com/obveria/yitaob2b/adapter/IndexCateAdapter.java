package com.obveria.yitaob2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.entity.ShopCateEntity;

import java.util.List;

/**
 * 首页分类九宫格, 每格显示分类名 cate_name. 列表由调用方持有, 刷新后 notify 即可.
 */
public class IndexCateAdapter extends BaseAdapter {
    private Context context;
    private List<ShopCateEntity> list;

    public IndexCateAdapter(Context context, List<ShopCateEntity> list) {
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
                    R.layout.item_index_cate, null);
            holder = new ViewHolder();
            holder.item_index_cate_name = (TextView) convertView
                    .findViewById(R.id.item_index_cate_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_index_cate_name.setText(list.get(position).getCate_name());
        return convertView;
    }

    private class ViewHolder {
        private TextView item_index_cate_name;
    }
}
