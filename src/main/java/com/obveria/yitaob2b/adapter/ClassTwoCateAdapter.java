package com.obveria.yitaob2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.entity.ClassTwoCate;

import java.util.List;

/**
 * 分类页右侧二级分类下的九宫格, 每格显示一个下级分类的名字 cat_name.
 */
public class ClassTwoCateAdapter extends BaseAdapter {
    private Context context;
    private List<ClassTwoCate> list;

    public ClassTwoCateAdapter(Context context, List<ClassTwoCate> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // 没有下级分类时 son 可能为空
        return list == null ? 0 : list.size();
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
                    R.layout.item_class_two_cate, null);
            holder = new ViewHolder();
            holder.item_class_two_cate_name = (TextView) convertView
                    .findViewById(R.id.item_class_two_cate_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_class_two_cate_name.setText(list.get(position).getCat_name());
        return convertView;
    }

    private class ViewHolder {
        private TextView item_class_two_cate_name;
    }
}
