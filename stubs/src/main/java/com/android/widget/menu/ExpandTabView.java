// Stand-in for the menu library's tab bar with drop-down menus: one toggle per ExpandView
// (its title); a toggle opens that menu under the bar. Choosing a father reports onFatherSelect;
// a father without sons, or a son (onSonSelect), then ends with onFinish, closes the menu and
// shows the chosen name on the toggle. "type" is the menu's index in setData.
// In a layout: <com.android.widget.menu.ExpandTabView android:id="@+id/group_head_tab" ... />
package com.android.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ExpandTabView extends LinearLayout {
    private LinearLayout tabRow;
    private FrameLayout panel;
    private List<ExpandView<?>> views = new ArrayList<ExpandView<?>>();
    private List<TextView> toggles = new ArrayList<TextView>();
    private int openIndex = -1;
    private onSelectListerer selectLis;

    // 接收各菜单的选择, type 为菜单在 setData 中的位置
    private ExpandView.OnPickListener pickListener = new ExpandView.OnPickListener() {
        @Override
        public void onFatherPick(ExpandView<?> view, int fatherPos, String name, boolean hasSon) {
            int type = views.indexOf(view);
            if (selectLis != null) {
                selectLis.onFatherSelect(type, fatherPos);
            }
            if (!hasSon) {
                finish(type, name);
            }
        }

        @Override
        public void onSonPick(ExpandView<?> view, int fatherPos, int sonPos, String name) {
            int type = views.indexOf(view);
            if (selectLis != null) {
                selectLis.onSonSelect(type, fatherPos, sonPos);
            }
            finish(type, name);
        }
    };

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabRow = new LinearLayout(context);
        panel = new FrameLayout(context);
        panel.setVisibility(View.GONE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(ExpandView<?>... expandViews) {
        close();
        tabRow.removeAllViews();
        panel.removeAllViews();
        views.clear();
        toggles.clear();
        for (int i = 0; i < expandViews.length; i++) {
            final int index = i;
            ExpandView<?> view = expandViews[i];
            view.pickListener = pickListener;
            view.setVisibility(View.GONE);
            panel.addView(view);
            views.add(view);
            TextView toggle = new TextView(getContext());
            toggle.setText(view.title);
            toggle.setGravity(Gravity.CENTER);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            toggle.setPadding(pad, pad, pad, pad);
            toggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, view.drawable, 0);
            toggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openIndex == index) {
                        close();
                    } else {
                        open(index);
                    }
                }
            });
            tabRow.addView(toggle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            toggles.add(toggle);
        }
    }

    public void setOnSelectLis(onSelectListerer selectLis) {
        this.selectLis = selectLis;
    }

    private void open(int index) {
        close();
        openIndex = index;
        views.get(index).setVisibility(View.VISIBLE);
        toggles.get(index).setSelected(true);
        panel.setVisibility(View.VISIBLE);
    }

    private void close() {
        if (openIndex >= 0) {
            views.get(openIndex).setVisibility(View.GONE);
            toggles.get(openIndex).setSelected(false);
        }
        openIndex = -1;
        panel.setVisibility(View.GONE);
    }

    // 关闭菜单, tab 上显示选中的名字, 然后通知结束
    private void finish(int type, String name) {
        close();
        toggles.get(type).setText(name);
        if (selectLis != null) {
            selectLis.onFinish();
        }
    }

    public interface onSelectListerer {
        void onSonSelect(int type, int fatherPos, int sonPos);

        void onFatherSelect(int type, int fatherPos);

        void onFinish();
    }
}
