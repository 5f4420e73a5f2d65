/*
 * Base adapter for lists whose rows show a single line of text. A subclass turns each item into
 * its text through getText, and getView writes that text into item_text_name. The caller keeps
 * ownership of the list, and a null list counts as empty.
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
 * 每格只显示一行字的 adapter, 子类给出每一项显示的字. 列表由调用方持有, 刷新后 notify 即可.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;

    public TextListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /** 这一项显示的字 */
    protected abstract String getText(T item);

    @Override
    public int getCount() {
        // 列表可能为空 (如没有下级分类时的 son)
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The list view only asks for positions below getCount, so this is never reached when the
        // list is null.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Its text view is looked up on every bind because no
        // holder is cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text, null);
        }
        ((TextView) convertView.findViewById(R.id.item_text_name)).setText(getText(list.get(position)));
        return convertView;
    }
}
