// Stand-in for the pull-to-refresh library's base view: a small "last updated" label over the
// refreshable view. Pull-down (a downward drag from the top, or doPullRefreshing) and pull-up
// (reaching the end, see PullToRefreshListView) are reported to an OnRefreshListener until the
// caller calls the matching ...RefreshComplete.
package com.pullrefresh.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private Handler handler = new Handler(Looper.getMainLooper());
    private T refreshableView;
    private TextView labelView;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean pullDownPending;
    private boolean pullDownRefreshing;
    private boolean pullUpLoading;
    // 按下时若在顶部, 记下的 y; 否则 -1
    private float downY = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        labelView.setTextSize(12);
        labelView.setGravity(Gravity.CENTER);
        labelView.setVisibility(View.GONE);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** 建被刷新的视图(不带 XML 属性, 免得拿到本控件的 id) */
    protected abstract T createRefreshableView(Context context);

    /** 被刷新的视图是否在最顶部 */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        labelView.setText("最后更新：" + label);
        labelView.setVisibility(View.VISIBLE);
    }

    /** delayMillis 后开始下拉刷新; 已在等待中的不再重复 */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // smoothScroll is ignored, and no refreshing header appears; after the delay only the
        // listener is called. The library's view first scrolls its header into sight.
        if (pullDownPending) {
            return;
        }
        pullDownPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullDownPending = false;
                startPullDown();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        pullDownRefreshing = false;
    }

    public void onPullUpRefreshComplete() {
        pullUpLoading = false;
    }

    // 下拉刷新: 关闭时或正在刷新时不做; 刷新后重新允许加载更多
    private void startPullDown() {
        if (!pullRefreshEnabled || pullDownRefreshing || listener == null) {
            return;
        }
        pullDownRefreshing = true;
        hasMoreData = true;
        listener.onPullDownToRefresh(this);
    }

    /** 到了末尾时由子类调用: 开了滚动加载、还有数据且没在加载时, 通知一次上拉加载 */
    protected void startPullUp() {
        if (!scrollLoadEnabled || !hasMoreData || pullUpLoading || pullDownRefreshing
                || pullDownPending || listener == null) {
            return;
        }
        pullUpLoading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPullUpToRefresh(PullToRefreshBase.this);
            }
        });
    }

    // 在顶部向下拖过 60dp 再松手 = 下拉刷新
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = isReadyForPullDown() ? ev.getY() : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // No header follows the finger. The drag counts only when the finger lifts, and only
            // if it moved more than 60 dp down from a touch-down at the top. The library's view
            // pulls its header along with the finger as it drags.
            float min = 60 * getResources().getDisplayMetrics().density;
            if (downY >= 0 && ev.getY() - downY > min) {
                startPullDown();
            }
            downY = -1;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
