/*
 * Shows search words in a list view, one row per word, and passes taps to a listener. The list
 * handed to the constructor stays owned by the caller, and getCount and getView read it on every
 * call, so changes appear once the adapter is notified. Each row is inflated once, and its text
 * view is cached in a ViewHolder stored as the view's tag. The listener may be set before or after
 * rows exist, because a tap reads the field only when it happens.
 */
package com.obveria.yitaob2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.yitaob2b.R;

import java.util.List;

/**
 * 搜索历史, 每行一个搜索词. 点击一行时把位置和词交给 onItemClickLis.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Null until setOnItemClick is called; taps are ignored while it is null.
     */
    private onItemClickLis l = null;

    public SearchHistoryAdapter(Context context, List<String> list) {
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
        // The position serves as the id, so ids shift when a word is added or removed earlier in
        // the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its holder
        // attached; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_search_history, null);
            holder = new ViewHolder();
            holder.item_search_history_text = (TextView) convertView
                    .findViewById(R.id.item_search_history_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Kept final so the click listener below captures this row's own word.
        final String text = list.get(position);
        holder.item_search_history_text.setText(text);
        // 每次绑定重设监听, 使复用的行拿到本行的位置和词
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked when the row is tapped, not when it is bound.
                if (l != null) {
                    l.OnItemClick(position, text);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClick(onItemClickLis l) {
        this.l = l;
    }

    /**
     * Caches the row's text view so reused rows skip findViewById.
     */
    private class ViewHolder {
        private TextView item_search_history_text;
    }

    public interface onItemClickLis {
        /**
         * 点击的行位置和该行的搜索词
         */
        public void OnItemClick(int position, String text);
    }
}
