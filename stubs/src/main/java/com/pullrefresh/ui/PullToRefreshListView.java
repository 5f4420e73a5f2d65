// Stand-in for the pull-to-refresh library's list: a PullToRefreshBase around a ListView it
// owns. When the last row is on screen it asks for the next page (pull-up).
// In a layout: <com.pullrefresh.ui.PullToRefreshListView android:id="@+id/..." ... />
package com.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        final ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int total) {
                // 最后一行已显示, 且除头尾视图外有数据; 只有头视图时须已滚到头视图的底
                int rows = total - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
                boolean headEnd = listView.canScrollVertically(-1) && !listView.canScrollVertically(1);
                if ((rows > 0 || headEnd) && visibleCount > 0 && first + visibleCount >= total) {
                    startPullUp();
                }
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }
}
