/*
 * List adapter for the user's group-buy orders, with one row per GroupPurchaseEntity in the list
 * passed in. getCount, getItem and getView all index that same list, so the caller changes the
 * list and then notifies this adapter. getView reuses recycled rows through a ViewHolder kept in
 * each row's tag, and fills in the goods name, price, quantity and the server's state text.
 */
package com.obveria.yitaob2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.entity.GroupPurchaseEntity;

import java.util.List;

/**
 * 我的团购订单: 商品名, 价格, 数量, 订单状态 (服务器给的状态文字 state_name).
 */
public class MyGroupPurchaseAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is held by reference. Changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private List<GroupPurchaseEntity> list;

    public MyGroupPurchaseAdapter(Context context, List<GroupPurchaseEntity> list) {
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
        // A new row is inflated and its four text views are looked up once. A recycled row gets
        // its holder from the tag, which skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_my_group_purchase, null);
            holder = new ViewHolder();
            holder.my_group_goods_name = (TextView) convertView
                    .findViewById(R.id.my_group_goods_name);
            holder.my_group_price = (TextView) convertView
                    .findViewById(R.id.my_group_price);
            holder.my_group_num = (TextView) convertView
                    .findViewById(R.id.my_group_num);
            holder.my_group_state = (TextView) convertView
                    .findViewById(R.id.my_group_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupPurchaseEntity entity = list.get(position);
        holder.my_group_goods_name.setText(entity.getGoods_name());
        // Price and quantity get fixed prefixes: price "12.5" and num 3 show as "￥12.5" and "×3".
        holder.my_group_price.setText("￥" + entity.getPrice());
        holder.my_group_num.setText("×" + entity.getNum());
        holder.my_group_state.setText(entity.getState_name());
        return convertView;
    }

    private class ViewHolder {
        private TextView my_group_goods_name;
        private TextView my_group_price;
        private TextView my_group_num;
        private TextView my_group_state;
    }
}
