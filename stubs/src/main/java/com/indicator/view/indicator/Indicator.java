// Stand-in for the tab indicator view of the indicator library: a row of tab views of equal
// width; the chosen tab is setSelected(true) so its selector draws the selected state.
// In a layout: <com.indicator.view.indicator.Indicator android:id="@+id/tabmain_indicator" ... />
package com.indicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class Indicator extends LinearLayout {

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** 加一个等宽的 tab, 点击交给 lis */
    void addTab(View tab, OnClickListener lis) {
        tab.setOnClickListener(lis);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /** 选中第 position 个 tab, 其余不选中 */
    void setCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
