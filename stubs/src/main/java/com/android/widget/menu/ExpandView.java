// Stand-in for the menu library's drop-down panel of one ExpandTabView tab: the fathers in a
// list on the left and the sons of the chosen father on the right.
package com.android.widget.menu;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ExpandView<T extends ExpandItem> extends LinearLayout {
    String title;
    int drawable;
    private List<T> data = new ArrayList<T>();
    private List<String> fatherNames = new ArrayList<String>();
    private List<String> sonNames = new ArrayList<String>();
    private ArrayAdapter<String> fatherAdapter;
    private ArrayAdapter<String> sonAdapter;
    private ListView sonList;
    private int fatherPos;
    // 由 ExpandTabView 设置, 接收选择
    OnPickListener pickListener;

    public ExpandView(Context context, String title, int drawable) {
        super(context);
        this.title = title;
        this.drawable = drawable;
        setOrientation(HORIZONTAL);
        ListView fatherList = new ListView(context);
        sonList = new ListView(context);
        fatherAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fatherNames);
        sonAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, sonNames);
        fatherList.setAdapter(fatherAdapter);
        sonList.setAdapter(sonAdapter);
        sonList.setVisibility(View.GONE);
        addView(fatherList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(sonList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        fatherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pickFather(position);
            }
        });
        sonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pickListener != null) {
                    pickListener.onSonPick(ExpandView.this, fatherPos, position, sonNames.get(position));
                }
            }
        });
    }

    public void setData(List<T> data) {
        this.data = data;
        fatherNames.clear();
        for (T item : data) {
            fatherNames.add(item.getName());
        }
        fatherAdapter.notifyDataSetChanged();
        sonNames.clear();
        sonAdapter.notifyDataSetChanged();
        sonList.setVisibility(View.GONE);
    }

    // 选父项: 有子项时在右边列出子项
    private void pickFather(int position) {
        fatherPos = position;
        T father = data.get(position);
        List<? extends ExpandItem> sons = father.getSon();
        sonNames.clear();
        if (sons != null) {
            for (ExpandItem son : sons) {
                sonNames.add(son.getName());
            }
        }
        sonAdapter.notifyDataSetChanged();
        sonList.setVisibility(sonNames.isEmpty() ? View.GONE : View.VISIBLE);
        if (pickListener != null) {
            pickListener.onFatherPick(this, position, father.getName(), !sonNames.isEmpty());
        }
    }

    interface OnPickListener {
        void onFatherPick(ExpandView<?> view, int fatherPos, String name, boolean hasSon);

        void onSonPick(ExpandView<?> view, int fatherPos, int sonPos, String name);
    }
}
